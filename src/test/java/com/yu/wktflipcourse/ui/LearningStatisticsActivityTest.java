package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.yu.mobile.MainActivityGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import host.ShadowScriptWebView;

/** The learning statistics tab: the statistics page shows the figures the server computes from the stored answers. */
@RunWith(RobolectricTestRunner.class)
public class LearningStatisticsActivityTest extends LoggedIn {

	/** What the statistics page shows. */
	private List<String> page() {
		ShadowScriptWebView web = Shadow.extract(((ViewGroup) mDevice.view("statics_view")).getChildAt(0));
		return web.pageTexts();
	}

	/** Opens the third tab and waits for the page to show that text. */
	private boolean openStatistics(String text) {
		mDevice.step("tap activity_group_radioButton2");
		return until(() -> page().contains(text));
	}

	@Test
	public void showsMyFigures() {
		login("student1", "123456");
		assertTrue(openStatistics("已答题数：6 题"));
		assertEquals(List.of("学情统计", "学生编号：1001", "作答情况", "已答题数：6 题",
				"客观题：答对 2 题，答错 2 题，正确率 50%", "主观题：已批阅 2 题，待批阅 0 题，平均分 7", "错题集：1 题",
				"各学科", "数学：已答 6 题，答对 2 题，正确率 50%"), page());
	}

	@Test
	public void figuresFollowTheStoredAnswers() {
		login("student1", "123456");
		assertTrue(openStatistics("客观题：答对 2 题，答错 2 题，正确率 50%"));
		// 几何图形初步 (初一(1)班, 数学, the newest course) answered wrongly: B, then C
		openMathsCourse(0);
		mDevice.step("tap answer_bnt");
		assertTrue(opened(AnswerActivity.class));
		assertTrue(until(() -> answerPage().contains("B. 5")));
		mDevice.step("page B");
		mDevice.step("page 下一题");
		assertTrue(until(() -> answerPage().contains("C. 圆")));
		mDevice.step("page C");
		mDevice.step("tap publish_bnt");
		assertTrue(until(() -> mDevice.openDialog() != null));
		mDevice.step("tap button1");
		assertTrue(toasted("提交答案成功"));
		// the tab's page loads once a login: log out and in again
		mDevice.step("back");
		mDevice.step("back");
		mDevice.step("back");
		assertTrue(opened(MainActivityGroup.class));
		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap exit_current_txt");
		assertTrue(opened(LoginActivity.class));
		login("student1", "123456");
		assertTrue(openStatistics("已答题数：8 题"));
		assertTrue(page().containsAll(List.of("客观题：答对 2 题，答错 4 题，正确率 33%",
				"数学：已答 8 题，答对 2 题，正确率 33%")));
	}

	@Test
	public void aStudentWithNoAnswers() {
		// newbie has not verified its e-mail: the login reminds it first
		mDevice.step("type user_edit newbie");
		mDevice.step("type pass_edit 123456");
		mDevice.step("tap login_bnt");
		assertTrue(until(() -> mDevice.openDialog() != null));
		mDevice.step("tap button1");
		assertTrue(opened(MainActivityGroup.class));
		assertTrue(openStatistics("已答题数：0 题"));
		assertEquals(List.of("学情统计", "学生编号：1003", "作答情况", "已答题数：0 题",
				"客观题：答对 0 题，答错 0 题，正确率 —", "主观题：已批阅 0 题，待批阅 0 题，平均分 —", "错题集：0 题",
				"还没有作答记录，完成课程练习后再来查看。"), page());
	}

	/** What the answer screen's question page shows. */
	private List<String> answerPage() {
		ShadowScriptWebView web = Shadow.extract(((ViewGroup) mDevice.view("question_view")).getChildAt(0));
		return web.pageTexts();
	}
}
