/*
 * Drives the classes tab of a logged-in account and checks the class list, the join form's
 * refusals, and the grade popup that comes before a class opens. Every check polls through until,
 * because the list and the server replies arrive asynchronously. classRows is the one measure
 * these tests share.
 */
package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.yu.wktflipcourse.bean.CommonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** The classes tab: my classes, joining a class, choosing my grade in a class. */
@RunWith(RobolectricTestRunner.class)
public class StudentClassActivityTest extends LoggedIn {

	/** The rows of the class list, less its pull-to-refresh header. */
	private int classRows() {
		// The count leaves out header and footer views. For example, an adapter count of 4 with
		// one header and one footer gives 2 rows. With no adapter set it returns -1, which tells a
		// list that never loaded apart from one that loaded empty.
		ListView list = (ListView) mDevice.view("class_list");
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount();
	}

	@Test
	public void myClassesAreListed() {
		login("student1", "123456");

		assertTrue(until(() -> classRows() == 2));
		assertTrue(shows("tv_tips", "初一(1)班"));
		assertTrue(shows("classid_text", "100102"));
	}

	@Test
	public void aListThatFailedToLoadComesBackOnAPull() {
		login("student1", "123456");
		// The port is kept so the backend can be restarted on the same address the app already
		// calls.
		int port = mServer.port();
		mServer.stop();
		mDevice.step("start ui.StudentClassActivity");
		// Waiting for the error toast ensures the failed request has finished before the empty
		// state is checked.
		assertTrue(until(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals(-1, classRows());

		mServer = Backend.start(port);
		mDevice.step("pull class_list");
		assertTrue(until(() -> classRows() == 2));
	}

	@Test
	public void anAccountInNoClassSeesAnEmptyList() {
		login("teacher1", "123456");

		assertTrue(until(() -> classRows() == 0));
	}

	@Test
	public void aClassIsJoinedByItsNumberOnly() {
		login("student1", "123456");
		assertTrue(until(() -> classRows() == 2));
		mDevice.step("tap aplly_class_bnt");

		// The inputs are tried in order: empty, unknown number, a class already joined, then a new
		// one. Each refusal's toast is checked before the next number is typed.
		mDevice.step("tap commite_bnt");
		assertTrue(toasted("班级号不能为空"));
		mDevice.step("type class_id 999999");
		mDevice.step("tap commite_bnt");
		assertTrue(toasted("班级编号不存在"));
		mDevice.step("type class_id 100101");
		mDevice.step("tap commite_bnt");
		assertTrue(toasted("您已经在该班级中"));
		mDevice.step("type class_id 100103");
		mDevice.step("tap commite_bnt");

		assertTrue(until(() -> classRows() == 3));
		assertTrue(shows("tv_tips", "英语兴趣班"));
		// After a successful join no popup is left open.
		assertEquals(null, mDevice.openPopup());
	}

	@Test
	public void aClassWithoutMyGradeAsksForItBeforeItOpens() {
		login("student1", "123456");
		assertTrue(until(() -> classRows() == 2));
		// Row 1 is the class with no grade chosen yet, so a grade popup opens instead of the
		// class.
		mDevice.step("pick class_list 1");
		assertTrue(until(() -> mDevice.openPopup() != null));
		assertEquals("数学提高班", text("text_main"));

		mDevice.step("pick grade_grid 1");
		mDevice.step("tap save");
		assertEquals("初二", text("text_content"));
		// Cancel returns to the popup's first screen and does not open the class.
		mDevice.step("tap cancel");
		assertEquals("数学提高班", text("text_main"));
		assertFalse(mDevice.current() instanceof StudentClassDetailActivity);
		mDevice.step("tap save");
		mDevice.step("tap ok");

		assertTrue(opened(StudentClassDetailActivity.class));
		// Confirming records the chosen class's id in the static CommonModel field.
		assertEquals(100102, CommonModel.sStudentClassId);
		mDevice.step("back");
		// The grade is now saved, so the same row opens the class directly.
		mDevice.step("pick class_list 1");
		assertTrue(opened(StudentClassDetailActivity.class));
	}
}
