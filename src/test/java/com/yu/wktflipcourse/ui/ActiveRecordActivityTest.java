package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import host.ShadowScriptWebView;

/** A class's activities: the list, one activity's questions, and the student's answers to them. */
@RunWith(RobolectricTestRunner.class)
public class ActiveRecordActivityTest extends LoggedIn {

	/** The names of the activities listed, top to bottom. */
	private List<String> listed() {
		List<String> names = new ArrayList<>();
		try {
			for (int i = 0;; i++) {
				names.add(((TextView) mDevice.view("active_record_name_text", i)).getText().toString());
			}
		} catch (IllegalArgumentException noMore) {
			return names;
		}
	}

	/** The scripts the question screen's page was given so far. */
	private List<String> page() {
		ShadowScriptWebView web = Shadow.extract(((ViewGroup) mDevice.view("question_view")).getChildAt(0));
		return web.scripts();
	}

	private boolean pageGot(String call, String text) {
		return until(() -> page().stream().anyMatch(script -> script.startsWith(call) && script.contains(text)));
	}

	/** From the classes tab to the activity records of 初一(1)班. */
	private void openActivities() {
		login("student1", "123456");
		mDevice.step("pick class_list 0");
		assertTrue(opened(StudentClassDetailActivity.class));
		mDevice.step("tap class_active_bnt");
		assertTrue(opened(ActiveRecordActivity.class));
		assertTrue(shows("active_record_name_text", "有理数课堂练习"));
	}

	/** Opens the activity in that row, waits for its questions, then opens the question in that row. */
	private void openQuestion(int activityRow, int questionRow) {
		mDevice.step("pick class_active_listview " + activityRow);
		assertTrue(opened(ActiveRecordDetailActivity.class));
		assertTrue(shows("position_text", "第" + (questionRow + 1) + "题"));
		mDevice.step("pick class_list1 " + questionRow);
		assertTrue(opened(StudentActiveRecordQuestionActivity.class));
	}

	@Test
	public void showsAnActivityAndMyAnswer() {
		openActivities();
		assertEquals("方程课后讨论", text("active_record_name_text"));
		openQuestion(2, 0);
		assertTrue(until(() -> "我的作答".equals(text("title_box"))));
		assertTrue(pageGot("loadQuestions(", "(-3) + 5"));
		assertTrue(pageGot("loadAnswer(", "00000000b001"));
		mDevice.step("back");
		assertTrue(opened(ActiveRecordDetailActivity.class));
		assertEquals("有理数课堂练习", text("active_name"));
		assertEquals("王老师", text("teacher_name_txt"));
		assertEquals("数学", text("subject_txt"));
		assertEquals("2", text("exam_sum_txt"));
	}

	/** Only the class's own activities are listed, and only to its members. */
	@Test
	public void listsOnlyTheClassesActivities() {
		openActivities();
		assertEquals(Arrays.asList("方程课后讨论", "方程随堂测", "有理数课堂练习"), listed());
		// a class the student is not in lists nothing
		Activity mine = mDevice.current();
		mine.startActivity(new Intent(mine, ActiveRecordActivity.class).putExtra("classId", 100103));
		assertTrue(until(() -> mDevice.current() != mine
				&& mDevice.current().findViewById(com.yu.wktflipcoursephone.R.id.progress_right).getVisibility() == View.GONE));
		assertEquals(Arrays.asList(), listed());
	}

	/** A question the student did not answer offers no answer; one whose package is missing fails. */
	@Test
	public void unansweredQuestionAndFailedDownload() {
		openActivities();
		openQuestion(2, 1);
		assertTrue(until(() -> mDevice.current().findViewById(
				com.yu.wktflipcoursephone.R.id.title_box).getVisibility() == View.GONE));
		assertTrue(pageGot("loadQuestions(", "(-7) + (-1)"));
		// no commented answer: the screen asks for none, not for a teacher's review it does not have
		assertFalse(toasted("加载数据失败"));
		assertFalse(page().stream().anyMatch(script -> script.startsWith("loadAnswer(")));
		mDevice.step("back");
		mDevice.step("back");
		openQuestion(0, 0);
		assertTrue(toasted("下载失败"));
	}
}
