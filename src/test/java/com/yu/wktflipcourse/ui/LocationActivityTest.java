package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.yu.mobile.LocationActivityGroup;
import com.yu.mobile.MainActivityGroup;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.Backend;

/**
 * Tab four's cache (清除缓存, 缓存服务器) and the courses kept for offline use (本地课件, also reached
 * from the login screen's 离线浏览 without logging in). Class 100101, 数学: the server holds the
 * packages of 几何图形初步 (c5220.wkt) and 解一元一次方程（二） (c5218.wkt).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationActivityTest extends LoggedIn {

	private static final String QUESTION_7001 = "6f1c0000-0000-4000-8000-000000007001";
	private static final String ANSWER_B001 = "6f1c0000-0000-4000-8000-00000000b001";

	/** 清除缓存 empties the stored courses, questions and answers; 本地课件 then lists nothing. */
	@Test
	public void clearingTheCacheEmptiesTheStoredCoursesQuestionsAndAnswers() {
		login("student1", "123456");
		openSubject();
		mDevice.step("tap download_bnt 0");
		assertTrue(toasted("几何图形初步下载完成！"));
		// an activity's question and my answer to it are fetched and stored
		mDevice.step("back");
		mDevice.step("tap class_active_bnt");
		assertTrue(opened(ActiveRecordActivity.class));
		assertTrue(shows("active_record_name_text", "有理数课堂练习"));
		mDevice.step("pick class_active_listview 2");
		assertTrue(opened(ActiveRecordDetailActivity.class));
		assertTrue(shows("position_text", "第1题"));
		mDevice.step("pick class_list1 0");
		assertTrue(opened(StudentActiveRecordQuestionActivity.class));
		assertTrue(until(() -> "我的作答".equals(text("title_box"))));
		assertNotNull(CommonModel.getQuestionManagerInstance().Find(QUESTION_7001));
		assertNotNull(CommonModel.getAnswerPackageManagerInstance().Find(ANSWER_B001));

		backToTabFour(4);
		mDevice.step("tap turn_relative1");
		mDevice.step("tap clear_bnt");
		assertTrue(toasted("缓存清除完成"));
		assertNull(mDevice.openPopup());
		assertEquals(0, CommonModel.getCacheManagerInstance().getCount());
		assertNull(CommonModel.getQuestionManagerInstance().Find(QUESTION_7001));
		assertNull(CommonModel.getAnswerPackageManagerInstance().Find(ANSWER_B001));
		mDevice.step("tap location_cache_relative");
		assertTrue(opened(LocationActivity.class));
		assertEquals(Arrays.asList(), listed());
	}

	/**
	 * While 缓存服务器 is on, the school's cache server (at its own address, the app's
	 * server's port) serves the downloads; unticked, the app's server does again.
	 */
	@Test
	public void theCacheServerServesTheDownloadsWhileItIsOn() {
		Backend school = Backend.start("127.0.0.2", mServer.port());
		try {
			login("student1", "123456");
			setCacheServer("127", "0", "0", "2");
			mDevice.step("tap activity_group_radioButton0");
			openSubject();
			mDevice.step("tap download_bnt 0");
			assertTrue(toasted("几何图形初步下载完成！"));
			assertTrue(school.served().contains("files/src/c5220.wkt"));
			assertFalse(mServer.served().contains("files/src/c5220.wkt"));

			backToTabFour(2);
			mDevice.step("tap cache_server_relative");
			assertEquals("2", text("ip_edit_4"));
			mDevice.step("tap cache_checkBox");
			mDevice.step("tap ok_bnt");
			mDevice.step("tap activity_group_radioButton0");
			openSubject();
			mDevice.step("tap download_bnt 0");
			assertTrue(toasted("几何图形初步下载完成！"));
			assertTrue(mServer.served().contains("files/src/c5220.wkt"));
			assertEquals(1, school.served().size());
		} finally {
			school.stop();
		}
	}

	/** A cache server that is not there fails the download and nothing is kept. */
	@Test
	public void aCacheServerThatIsNotThereFailsTheDownload() {
		login("student1", "123456");
		setCacheServer("127", "0", "0", "3");
		mDevice.step("tap activity_group_radioButton0");
		openSubject();
		mDevice.step("tap download_bnt 0");
		assertTrue(toasted("几何图形初步下载失败"));
		assertEquals(0, CommonModel.getCacheManagerInstance().getCount());
		assertFalse(mServer.served().contains("files/src/c5220.wkt"));
	}

	/**
	 * After a logout, 离线浏览 opens the offline screen; its 本地课件 lists the courses
	 * downloaded before, deletes the one selected and plays the other, with no token.
	 */
	@Test
	public void offlineListsDeletesAndPlaysTheCoursesKeptWithoutLoggingIn() {
		login("student1", "123456");
		openSubject();
		mDevice.step("tap cancle_bnt");
		mDevice.step("tap screen_bnt");
		assertTrue(until(() -> mDevice.openPopup() != null));
		mDevice.step("pick course_type_list 1");
		mDevice.step("tap screen_bnt");
		assertTrue(shows("tv_tips", "解一元一次方程（二）"));
		mDevice.step("tap download_bnt 0");
		assertTrue(toasted("几何图形初步下载完成！"));
		mDevice.step("tap download_bnt 1");
		assertTrue(toasted("解一元一次方程（二）下载完成！"));
		backToTabFour(2);
		mDevice.step("tap exit_current_txt");
		assertTrue(opened(LoginActivity.class));

		openOfflineCourses();
		assertNull(CommonModel.sToken);
		assertEquals(Arrays.asList("解一元一次方程（二）", "几何图形初步"), listed());
		mDevice.step("tap eidt_box");
		mDevice.step("pick list_view 1");
		assertEquals("删除(1)", text("delete_bnt"));
		mDevice.step("tap delete_bnt");
		mDevice.step("tap button1");
		assertEquals(Arrays.asList("解一元一次方程（二）"), listed());
		assertEquals(1, CommonModel.getCacheManagerInstance().getCount());

		mDevice.step("tap iv_image_playloge 0");
		assertTrue(opened(PlayerAnswerActivity.class));
		assertTrue(shows("course_name_title", "解一元一次方程（二）"));
		assertTrue(until(() -> "00:05".equals(text("duration")) && !"00:00".equals(text("media_time"))));
	}

	/**
	 * 本地课件's selection: with nothing kept, 选择 only says so; 删除 needs a selection; 否 keeps
	 * the selected course, and leaving 完成 drops the selection.
	 */
	@Test
	public void deletingNeedsASelectionAndItsConfirmation() {
		openOfflineCourses();
		mDevice.step("tap eidt_box");
		assertTrue(toasted("没有内容"));
		assertEquals("选择", text("eidt_box"));
		mDevice.step("back");
		mDevice.step("tap activity_group_radioButton0");
		assertTrue(opened(LoginActivity.class));

		login("student1", "123456");
		openSubject();
		mDevice.step("tap download_bnt 0");
		assertTrue(toasted("几何图形初步下载完成！"));
		backToTabFour(2);
		mDevice.step("tap location_cache_relative");
		assertTrue(opened(LocationActivity.class));
		mDevice.step("tap eidt_box");
		assertEquals("完成", text("eidt_box"));
		mDevice.step("tap delete_bnt");
		assertTrue(toasted("请选择要删除的内容"));
		assertNull(mDevice.openDialog());
		mDevice.step("pick list_view 0");
		mDevice.step("tap delete_bnt");
		mDevice.step("tap button2");
		assertEquals(Arrays.asList("几何图形初步"), listed());
		assertEquals("删除(1)", text("delete_bnt"));
		mDevice.step("tap eidt_box");
		mDevice.step("tap eidt_box");
		assertEquals("删除(0)", text("delete_bnt"));
		assertEquals(1, CommonModel.getCacheManagerInstance().getCount());
	}

	/** The offline screen: the back key asks for a second one to exit; 登录 goes to the login screen. */
	@Test
	public void theOfflineScreenAsksBeforeExitingAndLeadsToLogin() {
		mDevice.step("tap location");
		assertTrue(opened(LocationActivityGroup.class));
		// its page is tab four's
		Activity page = ((LocationActivityGroup) mDevice.current()).getCurrentActivity();
		assertTrue(page instanceof SystemMoreActivity);
		assertEquals(View.VISIBLE, page.findViewById(R.id.location_cache_relative).getVisibility());
		mDevice.step("back");
		assertTrue(toasted("再按一次退出程序"));
		assertTrue(mDevice.current() instanceof LocationActivityGroup);
		// the second press within 2 s ends the process (System.exit), which would end this test too
		mDevice.step("tap activity_group_radioButton0");
		assertTrue(opened(LoginActivity.class));
	}

	/** From the login screen: 离线浏览, then its 更多 page's 本地课件. */
	private void openOfflineCourses() {
		mDevice.step("tap location");
		assertTrue(opened(LocationActivityGroup.class));
		mDevice.step("tap location_cache_relative");
		assertTrue(opened(LocationActivity.class));
	}

	/** From the classes tab: 初一(1)班, then 数学 (the notice left open). */
	private void openSubject() {
		mDevice.step("pick class_list 0");
		assertTrue(opened(StudentClassDetailActivity.class));
		assertTrue(shows("subject", "数学"));
		mDevice.step("pick class_list 0");
		assertTrue(opened(StudentClassSubjectActivity.class));
		assertTrue(shows("tv_tips", "几何图形初步"));
	}

	/** Back that many screens to the main screen, then tab four. */
	private void backToTabFour(int screens) {
		for (int i = 0; i < screens; i++) {
			mDevice.step("back");
		}
		assertTrue(opened(MainActivityGroup.class));
		mDevice.step("tap activity_group_radioButton3");
		assertTrue(shows("email_txt", "student1"));
	}

	/** Tab four's 缓存服务器, with the box ticked (as it starts), set to that address. */
	private void setCacheServer(String... octets) {
		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap cache_server_relative");
		assertNotNull(mDevice.openPopup());
		for (int i = 0; i < 4; i++) {
			mDevice.step("type ip_edit_" + (i + 1) + " " + octets[i]);
		}
		mDevice.step("tap ok_bnt");
		assertNull(mDevice.openPopup());
	}

	/** The course names 本地课件 lists, top to bottom. */
	private List<String> listed() {
		List<String> names = new ArrayList<>();
		try {
			for (int i = 0;; i++) {
				names.add(((TextView) mDevice.view("tv_tips", i)).getText().toString());
			}
		} catch (IllegalArgumentException noMore) {
			return names;
		}
	}
}
