/*
 * Tests of the message center, each starting from student1's login in logIn. They wait on
 * NIMClient's status for the IM login, read lists through Messaging.rows, and use ImCloud both to
 * deliver a message and to reset the IM side. Beyond the login itself, they cover the session and
 * team lists with their search and a refused IM login. They also cover a notification intent
 * handled by an open center, a stored token being replaced, and the notices pane with its paging.
 */
package com.yu.wktflipcourse.yunxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message center opened after student1's login: IM login, its left pane, its notices. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest extends Messaging {

	@Before
	public void logIn() {
		// Every test here begins logged in as student1, before any screen of the center is
		// started.
		login("student1", "123456");
	}

	@Test
	public void opensWithTheServersImAccountAndListsSessionsAndGroups() {
		mDevice.step("start yunxin.MsgCenterActivity");
		// The IM login completes asynchronously, so until polls the SDK status; the account then
		// stored in Preferences must match the app's.
		assertTrue(until(() -> NIMClient.getStatus() == StatusCode.LOGINED));
		assertEquals("student1", Preferences.getUserAccount());
		assertTrue(shows("recent_empty", "暂无会话"));

		// A message sent from teacher1 shows in the recent list as the sender's name and the text,
		// with its unread count.
		assertTrue(ImCloud.send("teacher1", "student1", "明天交作业"));
		assertTrue(until(() -> rows("recent_list_view").equals(List.of("王老师 | 明天交作业（1条未读）"))));

		mDevice.step("tap yunxin_team_tab");
		assertEquals(List.of("初一(1)班交流群(4人)", "初一(1)班数学小组(3人)"), rows("group_list_view"));
		mDevice.step("type yunxin_search_edit 小组");
		mDevice.step("tap yunxin_search_bnt");
		assertEquals(List.of("初一(1)班数学小组(3人)"), rows("group_list_view"));
		// back first clears the search
		mDevice.step("back");
		assertTrue(mDevice.current() instanceof MsgCenterActivity);
		assertEquals(List.of("初一(1)班交流群(4人)", "初一(1)班数学小组(3人)"), rows("group_list_view"));
	}

	@Test
	public void anImLoginRefusedWithTheServersCredentialsTooStopsAndSaysSo() {
		// After ImCloud.reset the IM side refuses the credentials, and the activity gives up with
		// a toast instead of logging in.
		ImCloud.reset();
		mDevice.step("start yunxin.MsgCenterActivity");
		assertTrue(toasted("登录失败，请检查网络后重试"));
	}

	@Test
	public void aNotificationOfOneMessageOpensItsChatInTheOpenMessageCenter() {
		mDevice.step("start yunxin.MsgCenterActivity");
		assertTrue(until(() -> NIMClient.getStatus() == StatusCode.LOGINED));
		// Only the session id, session type, sender, content and time are given; a single P2P
		// message is what makes the center open its chat.
		IMMessage message = new IMMessage() {
			public String getSessionId() { return "teacher1"; }
			public SessionTypeEnum getSessionType() { return SessionTypeEnum.P2P; }
			public String getFromAccount() { return "teacher1"; }
			public String getContent() { return "明天交作业"; }
			public long getTime() { return 0; }
		};
		// CLEAR_TOP with SINGLE_TOP delivers the intent to the center already on top instead of
		// stacking a new one, and the list of one message under the notify extra leads to that
		// chat.
		mDevice.current().startActivity(new Intent(mDevice.current(), MsgCenterActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", new ArrayList<>(List.of(message))));
		assertTrue(opened(P2PMessageActivity.class));
		assertTrue(shows("title_name", "王老师"));
	}

	@Test
	public void aStoredTokenTheImServiceRefusesIsReplacedByTheServers() {
		// The stored token is refused by the IM service, so the center fetches the server's token,
		// saves it and logs in with that.
		Preferences.saveUserAccount("student1");
		Preferences.saveUserToken("expired");
		mDevice.step("start yunxin.MsgCenterActivity");
		assertTrue(until(() -> NIMClient.getStatus() == StatusCode.LOGINED));
		assertNotEquals("expired", Preferences.getUserToken());
		assertTrue(shows("recent_empty", "暂无会话"));
	}

	@Test
	public void theNoticesPaneShowsTheNewestSystemMessageAndOpensThemAll() {
		// The fromFlag extra opens the center on its notices pane, whose header shows only the
		// newest system message.
		mDevice.step("start yunxin.MsgCenterActivity fromFlag=isLocation");
		assertTrue(shows("tv_msg_content", "系统将于12月20日凌晨2:00至4:00升级维护，届时暂停服务。"));
		assertEquals("2026-12-15", text("tv_msg_time"));

		mDevice.step("tap sys_msg_header");
		assertTrue(opened(P2PMessageActivity.class));
		assertEquals("系统消息", text("title_name"));
		// The list runs newest first, and each row joins text1 and text2 with a bar.
		assertEquals(List.of("系统将于12月20日凌晨2:00至4:00升级维护，届时暂停服务。 | 系统消息  2026-12-15 10:00",
				"你已加入班级 初一(1)班。 | 系统消息  2026-09-01 09:00", "欢迎使用微课堂，祝你学习进步！ | 系统消息  2026-09-01 08:00"),
				rows("id_notify_lv"));
	}

	@Test
	public void notificationsComeTwentyAPageUntilAllAreLoaded() {
		// With noticeCode=2 the chat screen lists notifications: a first page of 20 with the
		// footer shown, then a short page of 3 that hides it.
		mDevice.step("start yunxin.P2PMessageActivity noticeCode=2");
		assertTrue(until(() -> rows("id_notify_lv").size() == 20));
		assertEquals(View.VISIBLE, footer("id_notify_lv").getVisibility());
		mDevice.step("pick id_notify_lv 20");
		assertTrue(until(() -> rows("id_notify_lv").size() == 23));
		assertEquals(View.GONE, footer("id_notify_lv").getVisibility());
	}
}
