package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Streamed videos of class 100101's 数学: 一元一次方程 (5002, a 6 s video, rated with a text) and
 * 实际问题与一元一次方程 (5219, whose video the server lacks), played from the course list's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoViewPlayingActivityTest extends LoggedIn {

	/** The play buttons of the list's rows: 5220 (a micro-course), 5219, 5002. */
	private static final int LACKING = 1;
	private static final int EQUATION = 2;

	private void play(int row) {
		// A phone of today: the default 320x470 screen shows only the first two rows.
		RuntimeEnvironment.setQualifiers("w360dp-h640dp");
		login("student1", "123456");
		mDevice.step("pick class_list 0");
		assertTrue(opened(StudentClassDetailActivity.class));
		mDevice.step("pick class_list 0");
		assertTrue(opened(StudentClassSubjectActivity.class));
		assertTrue(shows("tv_tips", "一元一次方程"));
		mDevice.step("tap iv_image_playloge " + row);
		assertTrue(opened(VideoViewPlayingActivity.class));
	}

	private boolean at(String time) {
		return shows("controller_time", time);
	}

	private boolean playing() {
		return "暂停".equals(text("controller_play"));
	}

	/** The job: a video plays to its end; back asks for the rating, which closes the player. */
	@Test
	public void watchesAVideoToItsEndAndRatesIt() {
		play(EQUATION);
		assertTrue(at("00:01/00:06"));
		assertTrue(playing());
		mDevice.step("seek controller_seek 5000");
		assertTrue(at("00:06/00:06"));
		assertFalse(playing());
		mDevice.step("back");
		assertTrue(opened(RatingActivity.class));
		mDevice.step("rate popup_ui_make_rating_bar 0 5");
		mDevice.step("rate popup_ui_make_rating_bar 1 4");
		mDevice.step("rate popup_ui_make_rating_bar 2 4");
		mDevice.step("type comment_content_edit 讲得很清楚");
		mDevice.step("tap complete_bnt");
		assertTrue(toasted("评价成功"));
		assertTrue(opened(StudentClassSubjectActivity.class));
		assertTrue(until(() -> Collections.singleton(5002).equals(mServer.watchLogs("student1"))));
	}

	/**
	 * A pause holds the position and a seek moves it; leaving for the rating page and coming back
	 * plays on from there, and 《《 plays again from the start, the end too.
	 */
	@Test
	public void pauseAndSeekHoldAcrossTheRatingPageAndRestartStartsOver() {
		play(EQUATION);
		assertTrue(at("00:02/00:06"));
		mDevice.step("tap controller_play");
		mDevice.settle(1000);
		assertTrue(at("00:02/00:06"));
		assertFalse(playing());
		mDevice.step("seek controller_seek 4000");
		assertTrue(at("00:04/00:06"));
		mDevice.step("back");
		assertTrue(opened(RatingActivity.class));
		mDevice.step("back");
		assertTrue(opened(VideoViewPlayingActivity.class));
		assertTrue(until(this::playing));
		assertTrue(at("00:05/00:06"));
		assertTrue(at("00:06/00:06"));
		mDevice.step("tap controller_pre");
		assertTrue(at("00:01/00:06"));
		mDevice.step("tap controller_pre");
		assertTrue(at("00:00/00:06"));
		assertTrue(at("00:01/00:06"));
	}

	/**
	 * A video the server lacks never plays, yet opening it is logged; a course the server does not
	 * know is refused.
	 */
	@Test
	public void aVideoTheServerLacksDoesNotPlay() {
		play(LACKING);
		mDevice.settle(1500);
		assertTrue(at("00:00/00:00"));
		assertFalse(playing());
		mDevice.current().finish();
		assertTrue(opened(StudentClassSubjectActivity.class));
		assertTrue(until(() -> Collections.singleton(5219).equals(mServer.watchLogs("student1"))));

		Intent intent = new Intent(mDevice.current(), VideoViewPlayingActivity.class);
		intent.putExtra("guid", "6f1c0000-0000-4000-8000-000000009999");
		intent.putExtra("course_id", 9999);
		mDevice.current().startActivity(intent);
		assertTrue(opened(VideoViewPlayingActivity.class));
		// the client reads no Message here: a refused request is its own network-error text
		assertTrue(toasted("网络连接异常，请检查网路"));
		assertTrue(at("00:00/00:00"));
	}
}
