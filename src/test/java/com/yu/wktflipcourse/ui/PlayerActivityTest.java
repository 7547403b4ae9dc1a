package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.yu.mobile.MainActivityGroup;
import com.yu.wktflipcourse.bean.CommonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import host.ShadowSurface;

/**
 * Downloading and playing courses: class 100101, 数学, where student1 studies in 初一. The server
 * holds packages of 几何图形初步 (three pages of 2 s: blue, green, orange), 解一元一次方程（二）
 * and 有理数的加法; it streams 几何图形初步 and 有理数的加法 only. Only 有理数的加法 is rated
 * (its rating is open and student1 has not rated it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerActivityTest extends LoggedIn {

	private static final String GUID_5220 = "6f1c0000-0000-4000-8000-000000005220";
	private static final int BLUE = Color.parseColor("#1E88E5");
	private static final int GREEN = Color.parseColor("#43A047");
	private static final int ORANGE = Color.parseColor("#FB8C00");

	/** A course's download button keeps the course, which 本地课件 then lists. */
	@Test
	public void downloadsACourse() {
		openFreeCourses();
		mDevice.step("tap download_bnt 0");
		assertTrue(toasted("几何图形初步下载完成！"));
		openLocalCourses();
		assertTrue(shows("tv_tips", "几何图形初步"));
		assertEquals("00:06", text("duration_text"));
	}

	/**
	 * A class course streams and its frames change as it plays; it pauses, seeks, plays on
	 * and stops at its end; going back sends what was watched.
	 */
	@Test
	public void playsAClassCourse() {
		openFreeCourses();
		mDevice.step("tap iv_image_playloge 0");
		assertTrue(opened(PlayerAnswerActivity.class));
		assertTrue(shows("course_name_title", "几何图形初步"));
		assertTrue(until(() -> "00:06".equals(text("duration")) && pixel() == BLUE));
		assertTrue(until(() -> pixel() == GREEN));

		mDevice.step("tap play_control_box");
		String paused = text("media_time");
		mDevice.settle(1000);
		assertEquals(paused, text("media_time"));
		drag("player_seekbar", 4);
		assertTrue(until(() -> pixel() == ORANGE && "00:04".equals(text("media_time"))));
		mDevice.step("tap play_control_box");
		assertTrue(until(() -> "00:05".equals(text("media_time"))));

		CheckBox play = (CheckBox) mDevice.current().findViewById(com.yu.wktflipcoursephone.R.id.play_control_box);
		assertTrue(until(() -> play.isChecked() && "00:00".equals(text("media_time"))));
		assertTrue(mDevice.current() instanceof PlayerAnswerActivity);

		mDevice.step("tap back_bnt");
		assertTrue(until(() -> mServer.watchRecords("student1").size() == 1));
		assertTrue(mServer.watchRecords("student1").get(0).contains(GUID_5220));
	}

	/** A course's link opens the player for it; a link the screen refuses says so. */
	@Test
	public void opensACourseFromAWebLink() {
		login("student1", "123456");
		mDevice.step("open m://com.yu.wktflipcourse?data={\"guid\":\"" + GUID_5220 + "\",\"course_type\":1}");
		assertTrue(opened(PlayerAnswerActivity.class));
		assertTrue(shows("course_name_title", "几何图形初步"));
		assertTrue(until(() -> pixel() == BLUE));
		mDevice.step("tap back_bnt");
		assertTrue(opened(MainActivityGroup.class));

		mDevice.step("open m://COM.YU.WKTFLIPCOURSE?data={\"guid\":\"" + GUID_5220 + "\",\"course_type\":1}");
		assertTrue(toasted("播放出错"));
		assertTrue(mDevice.current() instanceof OpenPlayerFromWeb);
	}

	/** A package the server lacks: the download fails and nothing is kept. */
	@Test
	public void aFailedDownloadKeepsNothing() {
		openFreeCourses();
		mDevice.step("tap study_over_radio");
		assertTrue(shows("tv_tips", "圆的面积"));
		mDevice.step("tap download_bnt 0");
		assertTrue(toasted("圆的面积下载失败"));
		assertEquals(0, CommonModel.getCacheManagerInstance().getCount());
	}

	/**
	 * A course the server does not stream fails to open with the player's toast; downloaded, it
	 * plays from the device.
	 */
	@Test
	public void aCourseWithoutAStreamFailsToOpenButPlaysOnceDownloaded() {
		openFreeCourses();
		mDevice.step("tap iv_image_playloge 2");
		assertTrue(opened(PlayerAnswerActivity.class));
		assertTrue(toasted("打开文件失败"));
		assertEquals("00:00", text("duration"));
		mDevice.step("tap back_bnt");
		assertTrue(opened(StudentClassSubjectActivity.class));

		mDevice.step("tap download_bnt 1");
		assertTrue(toasted("解一元一次方程（二）下载完成！"));
		openLocalCourses();
		mDevice.step("tap iv_image_playloge 0");
		assertTrue(opened(PlayerAnswerActivity.class));
		assertTrue(until(() -> "00:05".equals(text("duration")) && !"00:00".equals(text("media_time"))));
	}

	/** The end of a course open to rating opens the rating page (see above for one closed to it). */
	@Test
	public void theEndOfACourseOpensTheRatingPage() {
		openFreeCourses();
		mDevice.step("pick class_list 8");
		assertTrue(opened(StudentClassCourseDetailActivity.class));
		assertTrue(shows("course_name_txt", "有理数的加法"));
		mDevice.step("tap player_logo");
		assertTrue(opened(PlayerAnswerActivity.class));
		assertTrue(until(() -> "00:03".equals(text("media_time"))));
		assertTrue(mDevice.current() instanceof PlayerAnswerActivity);
		assertTrue(opened(RatingActivity.class));
	}

	/** A play record not sent when the player closed (the session was taken) goes up at the next login. */
	@Test
	public void thePlayRecordIsUploadedAfterTheNextLogin() {
		openFreeCourses();
		mDevice.step("tap iv_image_playloge 0");
		assertTrue(opened(PlayerAnswerActivity.class));
		assertTrue(until(() -> "00:02".equals(text("media_time"))));
		mServer.login("student1", "123456", "another-device");
		mDevice.step("tap back_bnt");
		assertTrue(until(() -> mDevice.openDialog() != null));
		mDevice.step("tap button2");
		assertTrue(opened(LoginActivity.class));
		assertTrue(mServer.watchRecords("student1").isEmpty());

		login("student1", "123456");
		assertTrue(until(() -> mServer.watchRecords("student1").size() == 1));
		String record = mServer.watchRecords("student1").get(0);
		assertTrue(record, record.contains(GUID_5220) && record.contains("\"PlaySeconds\":2"));
	}

	/** Logs in and opens 数学 of 初一(1)班, filtered to 免费课程, with the notice closed. */
	private void openFreeCourses() {
		login("student1", "123456");
		mDevice.step("pick class_list 0");
		assertTrue(opened(StudentClassDetailActivity.class));
		assertTrue(shows("subject", "数学"));
		mDevice.step("pick class_list 0");
		assertTrue(opened(StudentClassSubjectActivity.class));
		assertTrue(shows("tv_tips", "几何图形初步"));
		mDevice.step("tap cancle_bnt");
		mDevice.step("tap screen_bnt");
		assertTrue(until(() -> mDevice.openPopup() != null));
		mDevice.step("pick course_type_list 1");
		mDevice.step("tap screen_bnt");
		assertTrue(shows("tv_tips", "解一元一次方程（二）"));
	}

	/** From the subject's courses back to the main screen, then 更多, 本地课件. */
	private void openLocalCourses() {
		mDevice.step("back");
		mDevice.step("back");
		assertTrue(opened(MainActivityGroup.class));
		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap location_cache_relative");
		assertTrue(opened(LocationActivity.class));
	}

	/** Drags a seek bar to progress, as the user's finger does. */
	private void drag(String id, int progress) {
		SeekBar bar = (SeekBar) mDevice.view(id);
		SeekBar.OnSeekBarChangeListener listener = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		listener.onStopTrackingTouch(bar);
		mDevice.settle(100);
	}

	/** The colour the player's surface shows in the middle of the frame. */
	private int pixel() {
		ShadowSurface surface = Shadow.extract(mDevice.view("mypalyer"));
		Bitmap shown = surface.surface();
		return shown == null ? 0 : shown.getPixel(shown.getWidth() / 2, 60);
	}
}
