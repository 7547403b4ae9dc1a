/*
 * Logs in as teacher1 and opens the class-creation form from tab four, waiting for the school name
 * to load. choose opens a row's list, picks an item and saves it; submit taps commit and waits for
 * the expected toast. One test creates a class and has student1 join it by the number the Backend
 * reports, and the other walks the form's checks one empty field at a time.
 */
package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An authenticated teacher creates a class from tab four's class row. */
@RunWith(RobolectricTestRunner.class)
public class MakeClassActivityTest extends LoggedIn {

	private void openAsTeacher() {
		login("teacher1", "123456");
		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap make_class_relative");
		// Polled because the school name arrives after the form opens.
		assertTrue(shows("shcool_name_text", "实验中学"));
	}

	private void choose(String row, int item) {
		mDevice.step("tap " + row);
		mDevice.step("pick data_list " + item);
		mDevice.step("tap save_bnt");
	}

	private void submit(String toast) {
		mDevice.step("tap makeclass_commite_relative");
		assertTrue(toasted(toast));
	}

	@Test
	public void aCreatedClassIsJoinedByAStudentByItsNumber() {
		openAsTeacher();
		mDevice.step("type class_name_edit 初一(2)班");
		choose("class_level_relative", 0);
		choose("class_year_relative", 0);
		choose("class_type_relative", 0);
		mDevice.step("tap end_date_relative");
		mDevice.step("date 2027-01-15");
		// The date 2027-01-15 is shown without zero padding.
		assertEquals("2027-1-15", text("end_date_text"));
		mDevice.step("tap makeclass_class_logo_relative");
		mDevice.step("gallery stubs/start/photos/class.png");
		submit("创建班级成功！");
		assertTrue(opened(com.yu.mobile.MainActivityGroup.class));

		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap exit_current_txt");
		assertTrue(opened(LoginActivity.class));
		login("student1", "123456");
		mDevice.step("tap aplly_class_bnt");
		// newestClass gives the number of the class just created, which the student types to
		// apply.
		mDevice.step("type class_id " + mServer.newestClass());
		mDevice.step("tap commite_bnt");
		assertTrue(shows("tv_tips", "初一(2)班"));
		// The logo uploaded at creation is later fetched from the Backend as a thumbnail under
		// files/thumb/class/.
		assertTrue(until(() -> mServer.served().stream().anyMatch(f -> f.startsWith("files/thumb/class/1_c"))));
	}

	@Test
	public void theChecksToastInTurnAndTheServerRefusesAGradeOfAnotherStage() {
		openAsTeacher();
		submit("班级名称不能为空！");
		mDevice.step("type class_name_edit 初一(2)班");
		submit("学段不能为空！");
		choose("class_level_relative", 0);
		submit("学届不能为空！");
		// Year item 3 stays set and is what the server rejects at the end.
		choose("class_year_relative", 3);
		submit("班级类型不能为空！");
		choose("class_type_relative", 0);
		submit("截止日期不能为空！");
		// With class type item 1 the date check no longer stops the submit, so the request reaches
		// the server, which refuses year item 3 for stage item 0.
		choose("class_type_relative", 1);
		submit("学届不属于所选学段");
		// The refusal leaves the form open.
		assertTrue(mDevice.current() instanceof MakeClassActivity);
	}
}
