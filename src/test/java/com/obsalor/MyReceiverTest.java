/*
 * Robolectric tests of how the app reacts to pushed messages after logging in. Each push goes
 * through PushService.message, which must report one delivery, and the device then settles for 300
 * ms. A message carrying the device's current session shows an alert; accepting it logs in again,
 * and the server then records the new token for the device. A message with another token only
 * shows the alert, and after logout further pushes show nothing while the badge count keeps
 * growing.
 */
package com.obsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.jpush.android.api.JPushInterface;

import com.yu.mobile.MainActivityGroup;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.ui.LoggedIn;
import com.yu.wktflipcourse.ui.LoginActivity;
import com.yu.wktflipcourse.ui.StudentClassDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.PushService;

/** Push messages, delivered by the push service's stand-in to the receiver the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest extends LoggedIn {

	/** A message about this device's session, as the server would push it. */
	private void push(String text) {
		// Uses the session the server holds for this device's push alias, so the message is
		// addressed to the current login.
		push(text, mServer.deviceSession(JPushInterface.alias()));
	}

	private void push(String text, String token) {
		assertEquals(1, PushService.message(text, token));
		mDevice.settle(300);
	}

	@Test
	public void aMessageAsksToLogInAgainAndAnOpenedNotificationOpensTheMainScreen() {
		login("student1", "123456");
		String token = CommonModel.sToken;
		push("请重新登录");
		assertEquals(Integer.valueOf(1), mDevice.badge());
		assertEquals("请重新登录", text("message"));
		mDevice.step("tap button1");
		// Polls until the re-login replaces the token; comparing it with the saved copy proves
		// that it changed.
		assertTrue(until(() -> CommonModel.sToken != null && !CommonModel.sToken.equals(token)));
		assertEquals(CommonModel.sToken, mServer.deviceSession(JPushInterface.alias()));

		mDevice.step("pick class_list 0");
		assertTrue(opened(StudentClassDetailActivity.class));
		PushService.notification();
		PushService.opened();
		assertTrue(opened(MainActivityGroup.class));
		assertEquals(Integer.valueOf(3), mDevice.badge());
	}

	@Test
	public void anotherTokenSkipsTheReLoginAndNoSecondOrLoggedOutAlertShows() {
		login("student1", "123456");
		String token = CommonModel.sToken;
		push("旧会话", "0123456789abcdef");
		Dialog alert = mDevice.openDialog();
		push("又一条");
		// A second push while the first alert is open reuses that dialog instead of stacking a new
		// one.
		assertSame(alert, mDevice.openDialog());
		assertEquals("旧会话", text("message"));
		mDevice.step("tap button1");
		assertNull(mDevice.openDialog());
		assertEquals(token, CommonModel.sToken);

		push("请退出");
		mDevice.step("tap button2");
		assertTrue(opened(LoginActivity.class));
		assertNull(CommonModel.sToken);
		push("已退出");
		assertNull(mDevice.openDialog());
		assertEquals(Integer.valueOf(4), mDevice.badge());
	}
}
