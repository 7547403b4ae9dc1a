/*
 * Robolectric test of the product introduction screen. After login the screen is started with a
 * guide list built from 44 as its extra; it must list both guides and fetch the first thumbnail
 * from the server. Tapping the second guide's play image opens the player, which streams that
 * guide's video and shows its 4-second length, and back returns to the list.
 */
package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product introduction, opened with the guide list of the app's code 44 as its extra. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionActivityTest extends LoggedIn {

	@Test
	public void listsTheGuidesWithTheirThumbnailsAndStreamsOnesVideo() {
		login("student1", "123456");
		mDevice.step("start ui.IntroductionActivity uGuideViewModels=bean.UserGuideViewModels(44)");
		assertTrue(opened(IntroductionActivity.class));
		assertEquals("产品介绍", text("title_name"));
		assertTrue(shows("content_text", "如何加入班级"));
		assertTrue(shows("content_text", "如何观看微课并答题"));
		assertTrue(until(() -> mServer.served().contains("files/thumb/course/1_guide1.png")));

		mDevice.step("tap iv_image_playloge 1");
		assertTrue(opened(PlayerAnswerActivity.class));
		assertTrue(until(() -> "00:04".equals(text("duration"))));
		assertEquals("如何观看微课并答题", text("course_name_title"));
		assertTrue(mServer.served().contains("files/stream/guide2.mp4"));
		mDevice.step("back");
		assertTrue(opened(IntroductionActivity.class));
	}
}
