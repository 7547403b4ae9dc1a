/*
 * Tests of the message center's contacts tab, read through Messaging.rows. openContacts logs in,
 * starts MsgCenterActivity and opens the contacts tab. openClassContacts then waits for the single
 * class group and unfolds it. The number in a group's label follows the members it lists.
 */
package com.yu.wktflipcourse.yunxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.yu.mobile.MainActivityGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The contacts tab of the message center: classes and talk groups, and a chat from a contact. */
@RunWith(RobolectricTestRunner.class)
public class FriendsListFragmentTest extends Messaging {

	/** Opens the contacts tab of that account's message center and waits for its first list. */
	private void openContacts(String account) {
		login(account, "123456");
		mDevice.step("start yunxin.MsgCenterActivity");
		mDevice.step("tap yunxin_contact_tab");
	}

	/** Opens student1's contacts with 初一(1)班 unfolded. */
	private void openClassContacts() {
		openContacts("student1");
		// Folded, the list shows only the class group, whose label counts its three members.
		assertTrue(until(() -> rows("content_view").equals(List.of("初一(1)班(3)"))));
		mDevice.step("pick content_view 0");
	}

	@Test
	public void aContactOfMyClassOpensAChatWithHim() {
		openClassContacts();
		// Unfolded, the group row comes first, so its three members sit at positions 1 to 3.
		assertEquals(List.of("初一(1)班(3)", "王老师", "赵老师", "李华"), rows("content_view"));
		mDevice.step("pick content_view 1");
		assertTrue(opened(P2PMessageActivity.class));
		assertTrue(shows("title_name", "王老师"));
	}

	@Test
	public void aContactWhoseChatIsOffIsTakenOffUntilTheListIsPulledAgain() {
		openClassContacts();
		// The contact at position 3 has chat turned off; picking him toasts, stays in the center
		// and drops him locally, so the count falls from 3 to 2.
		mDevice.step("pick content_view 3");
		assertTrue(toasted("与该用户的交流权限已关闭，不能发送消息！"));
		assertTrue(opened(MsgCenterActivity.class));
		assertEquals(List.of("初一(1)班(2)", "王老师", "赵老师"), rows("content_view"));

		// Pulling the list reloads it from the server, which still has all three members, and the
		// dropped contact returns.
		mDevice.step("pull refresh_view");
		assertTrue(until(() -> rows("content_view").equals(List.of("初一(1)班(3)", "王老师", "赵老师", "李华"))));
	}

	@Test
	public void talkGroupsAndASearchWithoutHits() {
		openClassContacts();
		mDevice.step("tap yunxin_groups_radio_bnt");
		// Five rows means two groups plus the first one's three unfolded members; collapsing it on
		// the view leaves the two group rows.
		assertTrue(until(() -> rows("content_view").size() == 5));
		((ExpandableListView) mDevice.view("content_view")).collapseGroup(0);
		assertEquals(List.of("初一(1)班交流群(3)", "初一(1)班数学小组(2)"), rows("content_view"));

		mDevice.step("type yunxin_search_edit 张三");
		mDevice.step("tap yunxin_search_bnt");
		assertTrue(toasted("没有找到内容"));
	}

	@Test
	public void anAccountInNoChatClassIsToldSo() {
		// The login is typed by hand because this account gets a dialog after login that must be
		// dismissed with button1 before the main screen opens.
		mDevice.step("type user_edit newbie");
		mDevice.step("type pass_edit 123456");
		mDevice.step("tap login_bnt");
		assertTrue(until(() -> mDevice.openDialog() != null));
		mDevice.step("tap button1");
		assertTrue(opened(MainActivityGroup.class));
		mDevice.step("start yunxin.MsgCenterActivity");
		mDevice.step("tap yunxin_contact_tab");
		// the empty list's own message, then the one for any empty reply
		assertTrue(until(() -> ShadowToast.showedToast("您还没有开通班级或班级没有开通交流权限")));
		assertTrue(toasted("没有找到内容"));
	}
}
