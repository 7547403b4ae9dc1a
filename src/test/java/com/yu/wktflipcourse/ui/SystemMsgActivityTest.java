/*
 * Tests of the system messages screen, started by an explicit step after login. The messages
 * helper reads the rows through the ListView's wrapped adapter, so header and footer views are
 * never counted. One test pages through 22 messages at 20 a page. The other checks a short first
 * page and an account with none.
 */
package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The system messages screen (code 130), opened by an explicit Intent after login. */
@RunWith(RobolectricTestRunner.class)
public class SystemMsgActivityTest extends LoggedIn {

	/** The contents of the messages the list holds, in order. */
	private List<String> messages() {
		// The cast assumes the list adapter is a HeaderViewListAdapter; unwrapping it leaves only
		// the message rows.
		ListView list = (ListView) mDevice.view("system_notice_list");
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			// getView with a null convertView inflates a fresh row for every index, so each text
			// is read from its own view.
			texts.add(((TextView) rows.getView(i, null, list).findViewById(R.id.notice_content)).getText().toString());
		}
		return texts;
	}

	@Test
	public void messagesComeTwentyAPageUntilTheLastPageCameBackShort() {
		login("teacher1", "123456");
		mDevice.step("start ui.SystemMsgActivity");
		// The first page holds 20 of teacher1's 22 messages, newest first, so the week-22 notice
		// comes first and week 1 lands at index 21.
		assertTrue(until(() -> messages().size() == 20));
		assertEquals("第22周教学周报已生成，请登录网页端查看。", messages().get(0));
		assertEquals("2027-02-01 08:00", text("send_time"));
		// Position 20 is the footer after rows 0 to 19; picking it loads a second page of only 2,
		// and picking the footer again at 22 finds nothing more.
		mDevice.step("pick system_notice_list 20");
		assertTrue(until(() -> messages().size() == 22));
		assertEquals("第1周教学周报已生成，请登录网页端查看。", messages().get(21));
		mDevice.step("pick system_notice_list 22");
		assertTrue(toasted("没有更多的内容了！"));
		assertEquals(22, messages().size());
	}

	/** A first page under 20 hides the footer; an account without messages is told so. */
	@Test
	public void aShortFirstPageEndsTheListAndAnEmptyOneIsToldSo() {
		login("student1", "123456");
		mDevice.step("start ui.SystemMsgActivity");
		assertTrue(until(() -> messages().size() == 3));
		ListView list = (ListView) mDevice.view("system_notice_list");
		// The footer is the last item of the outer adapter, since the wrapped adapter holds only
		// the three messages.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(View.GONE, footer.findViewById(R.id.popup_ui_xlistview_footer_content).getVisibility());
		// Back to the main screen and logging out through tab four switches to teacher2, the
		// account without messages.
		mDevice.step("back");
		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap exit_current_txt");
		assertTrue(opened(LoginActivity.class));
		login("teacher2", "123456");
		mDevice.step("start ui.SystemMsgActivity");
		assertTrue(toasted("没有内容"));
		assertEquals(0, messages().size());
	}
}
