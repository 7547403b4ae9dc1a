package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcoursephone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A course's detail in class 100101 and rating a course, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudentClassCourseDetailActivityTest extends LoggedIn {

	/**
	 * Opens the course as its row in the subject's course list does (StudentClassActivity sets
	 * the class, StudentClassSubjectActivity the extras), student1 logged in.
	 */
	private void openCourse(int courseId, int type) {
		Intent intent = new Intent(mDevice.current(), StudentClassCourseDetailActivity.class);
		intent.putExtra("answerCount", 0);
		intent.putExtra("subjectId", "2");
		intent.putExtra("position", 1);
		intent.putExtra("classId", "100101");
		intent.putExtra("courseId", courseId);
		intent.putExtra("guid", "6f1c0000-0000-4000-8000-00000000" + courseId);
		intent.putExtra("type", type);
		mDevice.current().startActivity(intent);
		assertTrue(opened(StudentClassCourseDetailActivity.class));
		// the detail, its rating status and the answers come one after the other
		assertTrue(until(() -> mDevice.current().findViewById(R.id.progress_center).getVisibility() != View.VISIBLE));
	}

	private void loginToClass() {
		// A phone of today: on the default 320x470 screen the course card leaves the list no room.
		RuntimeEnvironment.setQualifiers("w360dp-h640dp");
		login("student1", "123456");
		CommonModel.sStudentClassId = 100101;
		CommonModel.sClassTypeCode = 1;
	}

	private boolean visible(int id) {
		return mDevice.current().findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Rates the three comment types on the open rating form. */
	private void rate(int first, int second, int third) {
		assertTrue(shows("popup_ui_make_rating_name", "趣味"));
		mDevice.step("rate popup_ui_make_rating_bar 0 " + first);
		mDevice.step("rate popup_ui_make_rating_bar 1 " + second);
		mDevice.step("rate popup_ui_make_rating_bar 2 " + third);
	}

	@Test
	public void courseDetailShowsAnswersAndExtensionFiles() {
		loginToClass();
		openCourse(5001, 1);
		assertEquals("有理数的加法", text("course_name_txt"));
		assertTrue(shows("question_id", "第2题"));
		assertEquals("共2题", text("havelook_txt"));
		assertTrue(shows("type_name", "学习要点"));
		assertEquals("3个", text("extends_num_text"));
		// a micro-course is only looked at, not rated, from here
		assertTrue(visible(R.id.look_rating_button));
		mDevice.step("tap moreturn_relative");
		assertTrue(opened(MoreInformationActivity.class));
		assertTrue(shows("info_content", "有理数加法练习.pdf"));
		assertTrue(shows("type_name", "一元一次方程"));
		mDevice.step("tap download_bnt");
		assertTrue(toasted("请使用Windows设备下载附件"));
		// the linked course plays from the cloud
		mDevice.step("tap iv_image_playloge");
		assertTrue(opened(PlayerAnswerActivity.class));
	}

	@Test
	public void ratedCourseShowsTheCompositeWithTheNewRatingAndCannotBeRatedAgain() {
		loginToClass();
		openCourse(5002, 2);
		mDevice.step("tap make_rating_button");
		assertTrue(opened(RatingActivity.class));
		rate(5, 3, 4);
		mDevice.step("type comment_content_edit 例题讲得清楚");
		mDevice.step("tap complete_bnt");
		assertTrue(toasted("评价成功"));
		assertTrue(opened(StudentClassCourseDetailActivity.class));
		mDevice.step("tap make_rating_button");
		assertTrue(opened(RatingActivity.class));
		// the averages of 李华's 4/5/3 and this 5/3/4, and both ratings listed
		assertTrue(shows("title_name", "查看评价"));
		assertFalse(visible(R.id.rating_linear));
		assertTrue(shows("popup_ui_rating_score", "4.5"));
		assertTrue(shows("popup_ui_rating_score", "4.0"));
		assertTrue(shows("popup_ui_rating_score", "3.5"));
		assertTrue(shows("commond_content_text", "例题讲得清楚"));
		assertTrue(shows("commond_account_name_text", "李华"));
		mDevice.step("back");
		mDevice.step("back");
		openCourse(5002, 2);
		assertTrue(visible(R.id.look_rating_button));
		assertFalse(visible(R.id.make_rating_button));
	}

	@Test
	public void ratingFollowsTheCoursesCommentMode() {
		loginToClass();
		// 2: text required; the form refuses it empty, and so does the server
		openCourse(5002, 2);
		mDevice.step("tap make_rating_button");
		assertTrue(opened(RatingActivity.class));
		rate(4, 4, 4);
		assertFalse(mDevice.view("complete_bnt").isClickable());
		mDevice.step("tap complete_bnt");
		assertTrue(toasted("请填写评价内容"));
		mDevice.step("type comment_content_edit 好");
		assertTrue(mDevice.view("complete_bnt").isClickable());
		mDevice.step("back");
		mDevice.step("back");
		// 3: templates only, no text box
		openCourse(5003, 2);
		mDevice.step("tap make_rating_button");
		assertTrue(opened(RatingActivity.class));
		assertFalse(visible(R.id.comment_content_edit));
		rate(2, 3, 4);
		assertTrue(mDevice.view("complete_bnt").isClickable());
		mDevice.step("back");
		mDevice.step("back");
		// 0: off, no rating button at all
		openCourse(5101, 1);
		assertFalse(visible(R.id.look_rating_button));
		assertFalse(visible(R.id.make_rating_button));
	}
}
