package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import host.ShadowScriptWebView;

/** Answering a course's questions on the answer screen, and seeing the answers afterwards. */
@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest extends LoggedIn {

	/** The answers the course's detail lists, in the order of its questions. */
	private List<String> listedAnswers() {
		ListView list = (ListView) mDevice.view("class_list");
		List<String> answers = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView result = list.getAdapter().getView(i, null, list).findViewById(R.id.result);
			if (result != null) {
				answers.add(result.getText().toString());
			}
		}
		return answers;
	}

	/** Waits until the course's detail lists those answers. */
	private boolean lists(String... answers) {
		return until(() -> mDevice.current() instanceof StudentClassCourseDetailActivity
				&& listedAnswers().equals(Arrays.asList(answers)));
	}

	/** What the question page shows. */
	private List<String> page() {
		ShadowScriptWebView web = Shadow.extract(((ViewGroup) mDevice.view("question_view")).getChildAt(0));
		return web.pageTexts();
	}

	private boolean pageShows(String text) {
		return until(() -> mDevice.current() instanceof AnswerActivity && page().contains(text));
	}

	/** Logs in as student1 and opens the detail of the course in that row of 初一(1)班's 数学. */
	private void openCourse(int row) {
		login("student1", "123456");
		openMathsCourse(row);
	}

	/** Opens the answer screen on question 1 of 几何图形初步 and waits for its stem. */
	private void startAnswering() {
		openCourse(0);
		mDevice.step("tap answer_bnt");
		assertTrue(pageShows("1.长方体有几个面？"));
	}

	private void submit() {
		mDevice.step("tap publish_bnt");
		assertTrue(until(() -> mDevice.openDialog() != null));
		mDevice.step("tap button1");
	}

	@Test
	public void answersACoursesQuestions() {
		startAnswering();
		assertTrue(page().containsAll(List.of("A. 4", "B. 5", "C. 6", "D. 8", "下一题")));
		mDevice.step("page C");
		assertTrue(page().contains("C. 6 (已选)"));
		mDevice.step("page 下一题");
		assertTrue(pageShows("1.圆柱的侧面展开图是？"));
		assertEquals("第2题", text("current_position_num"));
		mDevice.step("page A");
		submit();
		assertTrue(toasted("提交答案成功"));
		assertTrue(lists("C", "A"));
	}

	@Test
	public void photoAnswer() {
		// 解一元一次方程（二）: a written answer, given as a picture from the gallery
		openCourse(3);
		mDevice.step("tap answer_bnt");
		assertTrue(pageShows("作答=[]"));
		mDevice.step("page 从相册选择");
		List<Intent> asked = mDevice.systemIntents();
		Intent pick = asked.get(asked.size() - 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(mDevice.current()).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		assertTrue(pageShows("[图片]"));
		submit();
		assertTrue(toasted("提交答案成功"));
		assertTrue(lists("已作答"));
		// the package went up with the picture: read-only, the page shows it again
		mDevice.step("pick class_list 0");
		assertTrue(pageShows("[图片]"));
		assertFalse(page().contains("从相册选择"));
	}

	@Test
	public void unansweredQuestionsAndGrading() {
		startAnswering();
		// nothing answered: publishing closes the screen and sends nothing
		mDevice.step("tap publish_bnt");
		assertTrue(lists("未作答", "未作答"));
		// one of two answered: the app names the other and lets me go back to it
		mDevice.step("tap answer_bnt");
		assertTrue(pageShows("1.长方体有几个面？"));
		mDevice.step("page B");
		mDevice.step("tap publish_bnt");
		assertTrue(until(() -> mDevice.openDialog() != null));
		assertTrue(((TextView) mDevice.openDialog().findViewById(android.R.id.message)).getText().toString()
				.startsWith("仍有第 2题未作答"));
		mDevice.step("tap button1");
		assertTrue(toasted("提交答案成功"));
		// the server keeps the wrong choice; the list marks it wrong and question 2 unanswered
		assertTrue(lists("B", "未作答"));
		assertEquals(R.drawable.student_answer_icon_wrong,
				shadowOf(mDevice.view("img", 0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void questionNotCachedAndAnswerNotUploaded() {
		openCourse(0);
		String questionFiles = CommonModel.sQuestionFileUrl;
		String fileServer = CommonModel.sFileServicesUrl;
		// a question not cached yet is downloaded; when that fails the page stays empty
		CommonModel.sQuestionFileUrl = questionFiles + "missing/";
		mDevice.step("tap answer_bnt");
		assertTrue(toasted("下载失败"));
		assertTrue(page().contains("暂无试题"));
		mDevice.step("back");
		CommonModel.sQuestionFileUrl = questionFiles;
		mDevice.step("tap answer_bnt");
		assertTrue(pageShows("1.长方体有几个面？"));
		mDevice.step("back");
		// once cached it is shown without a download
		CommonModel.sQuestionFileUrl = questionFiles + "missing/";
		mDevice.step("tap answer_bnt");
		assertTrue(pageShows("1.长方体有几个面？"));
		CommonModel.sQuestionFileUrl = questionFiles;
		// an answer package that does not go up stops the submission; publishing again resumes it
		mDevice.step("page C");
		mDevice.step("page 下一题");
		assertTrue(pageShows("1.圆柱的侧面展开图是？"));
		mDevice.step("page A");
		CommonModel.sFileServicesUrl = fileServer + "nowhere/";
		submit();
		assertTrue(toasted("网络连接异常，请检查网路"));
		assertTrue(mDevice.current() instanceof AnswerActivity);
		assertTrue(mDevice.view("publish_bnt").isEnabled());
		CommonModel.sFileServicesUrl = fileServer;
		submit();
		assertTrue(toasted("提交答案成功"));
		assertTrue(lists("C", "A"));
	}

	@Test
	public void readOnlyAfterAnswering() {
		// 实际问题与一元一次方程: its one question, a written answer, is answered and marked
		openCourse(1);
		assertTrue(shows("result", "已批阅"));
		assertEquals("8分", text("flag"));
		mDevice.step("pick class_list 0");
		assertTrue(pageShows("作答=[3x = 12，x = 4]"));
		assertEquals(View.GONE, mDevice.current().findViewById(R.id.publish_bnt).getVisibility());
		assertEquals(View.GONE, mDevice.current().findViewById(R.id.duration_txt).getVisibility());
		assertFalse(page().contains("拍照"));
		// "add to wrong set" keeps the question once
		mDevice.step("tap add_to_wrongcollection_bnt");
		assertTrue(toasted("添加成功"));
		mDevice.step("tap add_to_wrongcollection_bnt");
		assertTrue(toasted("添加失败该题已在错题集中"));
	}
}
