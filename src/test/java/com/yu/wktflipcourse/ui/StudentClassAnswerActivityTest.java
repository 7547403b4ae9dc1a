package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvelio.wktkernel.Classroom;
import com.yu.mobile.MainActivityGroup;
import com.yu.wktflipcourse.bean.CommonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Live in-class answering: the teacher (the engine's classroom connection, Classroom) begins the
 * class, puts a question, ends it and the class; the student waits, answers and submits.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentClassAnswerActivityTest extends LoggedIn {

	/** Logged in on the classes tab, a class begun: the waiting screen. */
	private void inClass() {
		login("student1", "123456");
		Classroom.begin();
		assertTrue(opened(StudentWaitingActivity.class));
	}

	/** The teacher puts a seeded question; the answer screen opens. */
	private void question(String id) {
		Classroom.question(mServer.questionPackage(id));
		assertTrue(opened(StudentClassAnswerActivity.class));
	}

	private boolean shown(String id) {
		try {
			return mDevice.view(id).isShown();
		} catch (IllegalArgumentException notShown) {
			return false;
		}
	}

	@Test
	public void aQuestionPutInClassIsAnsweredAndReachesTheTeacher() {
		inClass();
		question("7001");

		mDevice.step("page B");
		mDevice.step("tap publish_bnt");
		assertTrue(mDevice.openDialog() != null);
		mDevice.step("tap button1");
		assertTrue(toasted("提交测试成功"));
		assertEquals(1, Classroom.answers().size());
		assertEquals(1001, Classroom.answers().get(0).studentId);
		assertEquals("No 1 B (right)", Classroom.answers().get(0).summary);

		Classroom.endQuestion();
		assertTrue(toasted("测试结束"));
		mDevice.step("tap backBnt");
		assertTrue(opened(StudentWaitingActivity.class));
		Classroom.end();
		assertTrue(shows("defult_text", "教师端已离开"));
		mDevice.step("tap back_bnt");
		assertTrue(opened(MainActivityGroup.class));
	}

	@Test
	public void anAnswerIsRequiredAndTheQuestionsEndClosesTheAnswering() {
		inClass();
		question("7002");

		mDevice.step("tap publish_bnt");
		assertTrue(toasted("请作答后再提交"));
		mDevice.step("back");
		assertTrue(mDevice.current() instanceof StudentClassAnswerActivity);

		Classroom.endQuestion();
		assertTrue(toasted("测试结束"));
		assertTrue(until(() -> shown("backBnt")));
		assertFalse(shown("publish_bnt"));
		assertTrue(Classroom.answers().isEmpty());
	}

	@Test
	public void beingSqueezedOutOfTheClassGoesBackToLogin() {
		inClass();
		Classroom.squeezeOut();

		assertTrue(opened(LoginActivity.class));
		assertTrue(toasted("您已经被挤下线！"));
		assertEquals(0, CommonModel.sStudentId);
		// The session was closed: the next class does not reach this device.
		Classroom.begin();
		mDevice.settle(500);
		assertTrue(mDevice.current() instanceof LoginActivity);
	}
}
