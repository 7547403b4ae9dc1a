/*
 * Robolectric tests that drive the chat screens as student1. Each test starts in the message
 * center after login and moves the device by text step commands. Other accounts send through
 * ImCloud, and the tests check lists read back from the views. messages() reads the open chat
 * through its adapter, so the whole history is checked, not only what is on screen.
 */
package com.yu.wktflipcourse.yunxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.ImCloud;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chats of student1, one to one and in a group, after the message center has logged him in. */
@RunWith(RobolectricTestRunner.class)
public class P2PMessageActivityTest extends Messaging {

	/**
	 * The start step passes these as the session type, so a test can open a team or one-to-one
	 * chat directly.
	 */
	private static final String TEAM = "type=com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.Team";
	private static final String P2P = "type=com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P";

	@Before
	public void openMessageCenter() {
		login("student1", "123456");
		mDevice.step("start yunxin.MsgCenterActivity");
		// The tests need ImCloud to have an account, meaning the login reached the IM service,
		// before any chat is touched.
		assertTrue(until(() -> ImCloud.account() != null));
	}

	/** The open chat's messages as "sender: text". */
	private List<String> messages() {
		ListView view = (ListView) mDevice.view("message_list_view");
		ListAdapter adapter = view.getAdapter();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as the recycled row makes the adapter inflate and bind a fresh row for
			// every position.
			View row = adapter.getView(i, null, view);
			texts.add(((TextView) row.findViewById(R.id.message_item_head)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.message_item_content)).getText());
		}
		return texts;
	}

	@Test
	public void aChatWithATeacherSendsAndReceives() {
		mDevice.step("tap yunxin_contact_tab");
		assertTrue(until(() -> rows("content_view").size() == 1));
		mDevice.step("pick content_view 0");
		mDevice.step("pick content_view 1");
		assertTrue(opened(P2PMessageActivity.class));

		// A send with an empty box must list nothing, so the chat is still empty here.
		mDevice.step("tap message_send");
		assertEquals(List.of(), messages());
		mDevice.step("type message_edit 王老师好，第三题我不会。");
		mDevice.step("tap message_send");
		assertTrue(ImCloud.send("teacher1", "student1", "放学后来办公室找我。"));
		assertTrue(until(() -> messages().equals(List.of("小明: 王老师好，第三题我不会。", "王老师: 放学后来办公室找我。"))));
		// After a successful send the text box is cleared.
		assertEquals("", text("message_edit"));

		mDevice.step("tap history_message_bnt");
		mDevice.step("type search_message_edit 办公室");
		mDevice.step("tap search_message_bnt");
		assertEquals(List.of("王老师 | 放学后来办公室找我。"), rows("search_message_list"));

		// read while the chat was open: the session has no unread
		mDevice.step("back");
		mDevice.step("back");
		mDevice.step("tap yunxin_session_tab");
		assertEquals(List.of("王老师 | 放学后来办公室找我。"), rows("recent_list_view"));
	}

	@Test
	public void aGroupMessageCountsAsUnreadUntilTheGroupChatShowsIt() {
		assertTrue(ImCloud.send("teacher2", "t100101", "请预习第三单元。"));
		// The message arrives while no chat is open, so the session row shows it as one unread.
		assertTrue(until(() -> rows("recent_list_view").equals(List.of("初一(1)班交流群 | 请预习第三单元。（1条未读）"))));

		mDevice.step("start yunxin.P2PMessageActivity account=t100101 " + TEAM);
		assertTrue(shows("title_name", "初一(1)班交流群(4人)"));
		assertEquals(List.of("赵老师: 请预习第三单元。"), messages());

		mDevice.step("tap message_item_head");
		mDevice.step("tap sendMessage_bnt");
		assertTrue(until(() -> "赵老师".equals(text("title_name"))));
		mDevice.step("back");
		// Showing the message in the group chat counted it as read, so the unread note is gone
		// from the row.
		assertEquals(List.of("初一(1)班交流群 | 请预习第三单元。"), rows("recent_list_view"));
	}

	@Test
	public void aChatWithSomeoneWhoseChatIsOffCloses() {
		// Opening a chat with this account ends with a toast and a return to the message center.
		mDevice.step("start yunxin.P2PMessageActivity account=orgstu1 " + P2P);
		assertTrue(toasted("与该用户的交流权限已关闭，不能发送消息！"));
		assertTrue(opened(MsgCenterActivity.class));
	}
}
