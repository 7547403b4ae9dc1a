package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An activity's question, one at a time, opened (start step) once the activity's detail downloaded it. */
@RunWith(RobolectricTestRunner.class)
public class ActiveSubQuestionActivityTest extends LoggedIn {

	/** The question packages the server handed out so far. */
	private List<String> questionsServed() {
		return mServer.served().stream().filter(file -> file.startsWith("files/question/")).collect(Collectors.toList());
	}

	/** Opens the detail of the activity in that row of 初一(1)班's records, then its first question. */
	private void openFirstQuestion(int row, String activityGuid) {
		login("student1", "123456");
		mDevice.step("pick class_list 0");
		mDevice.step("tap class_active_bnt");
		assertTrue(opened(ActiveRecordActivity.class));
		mDevice.step("pick class_active_listview " + row);
		assertTrue(opened(ActiveRecordDetailActivity.class));
		assertTrue(shows("position_text", "第1题"));
		mDevice.step("start ui.ActiveSubQuestionActivity position=0 activityGuid=" + activityGuid + " classId=100101");
		assertTrue(opened(ActiveSubQuestionActivity.class));
	}

	@Test
	public void switchesQuestionsAndGoesBack() {
		openFirstQuestion(2, "6f1c0000-0000-4000-8000-000000009001");
		assertEquals("第1题", text("question_id"));
		assertEquals(2, ((ViewGroup) mDevice.view("radioGroup")).getChildCount());
		assertTrue(until(() -> questionsServed().equals(Arrays.asList("files/question/q7001.wkq"))));
		mDevice.step("pick radioGroup 1");
		assertEquals("第2题", text("question_id"));
		assertTrue(until(() -> questionsServed().size() == 2));
		// question 1 is stored by now: switching back downloads nothing
		mDevice.step("pick radioGroup 0");
		mDevice.step("wait 500");
		assertEquals("第1题", text("question_id"));
		assertEquals(Arrays.asList("files/question/q7001.wkq", "files/question/q7002.wkq"), questionsServed());
		mDevice.step("tap backBnt");
		assertTrue(opened(ActiveRecordDetailActivity.class));
	}

	/** 方程课后讨论's question has no package on the server: its download fails. */
	@Test
	public void missingPackageFails() {
		openFirstQuestion(0, "6f1c0000-0000-4000-8000-000000009004");
		assertTrue(toasted("下载失败"));
		assertEquals("第1题", text("question_id"));
	}
}
