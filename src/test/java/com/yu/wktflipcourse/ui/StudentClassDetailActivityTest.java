/*
 * Opens student1's classes from the classes tab and checks the class detail screen, the expiry
 * dialog with its top-up link, and the paged notice lists. rows reads each adapter row by building
 * its view, so rows that are off the screen count too. A view that is not text is reported by its
 * visibility. notices and listed build on rows to poll a notice list until it reaches a given
 * size.
 */
package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yu.mobile.MainActivityGroup;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A class's detail and its notices, from the classes tab of the logged-in student1. */
@RunWith(RobolectricTestRunner.class)
public class StudentClassDetailActivityTest extends LoggedIn {

	/** Logs in as student1 and taps that row of my classes (0 初一(1)班, 1 the expired 数学提高班). */
	private void openClass(int row) {
		login("student1", "123456");
		// The adapter count includes the list's header and footer views. Waiting for at least four
		// means the class rows have loaded before one is picked.
		assertTrue(until(() -> ((ListView) mDevice.view("class_list")).getAdapter().getCount() >= 4));
		mDevice.step("pick class_list " + row);
	}

	/** The texts of that view in each row a list holds (not only the rows on the screen). */
	private List<String> rows(String list, int textId) {
		ListView view = (ListView) mDevice.view(list);
		ListAdapter adapter = view.getAdapter();
		// A list with headers wraps its data adapter. Unwrapping keeps the indexes on the data
		// rows and keeps header views out of the row layout lookup.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> texts = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Passing null as the convert view inflates a fresh row for every index, so nothing
			// depends on which rows are on screen.
			View row = adapter.getView(i, null, view);
			View shown = row.findViewById(textId);
			// Row views without text, such as the subject's "new" mark, become "shown" or "hidden"
			// so they can be compared as strings.
			texts.add(shown instanceof TextView ? ((TextView) shown).getText().toString()
					: shown.getVisibility() == View.VISIBLE ? "shown" : "hidden");
		}
		return texts;
	}

	/** The notices the open notice list holds, in its order. */
	private List<String> notices() {
		return rows("notice_list", R.id.notify_content_text);
	}

	private boolean listed(int count) {
		return until(() -> notices().size() == count);
	}

	@Test
	public void classDetailShowsMembersGradeSubjectsAndNewestNotice() {
		openClass(0);
		assertTrue(opened(StudentClassDetailActivity.class));
		assertTrue(shows("class_name_txt", "初一(1)班"));
		assertEquals("2", text("class_memberNum_txt"));
		assertEquals("初一", text("text_my_grade"));
		assertEquals("2026-09-01 ", text("creat_time_txt"));
		assertEquals("寒假放假安排将于下周公布。", text("first_notify_content"));
		assertTrue(until(() -> rows("class_list", R.id.subject).size() == 2));
		assertEquals(Arrays.asList("数学", "英语"), rows("class_list", R.id.subject));
		assertEquals(Arrays.asList("王老师", "赵老师"), rows("class_list", R.id.name));
		assertEquals(Arrays.asList("26节课", "1节课"), rows("class_list", R.id.subject_num));
		// no course watched yet: both subjects are marked new
		assertEquals(Arrays.asList("shown", "shown"), rows("class_list", R.id.subject_update_state));
		// a valid class neither warns nor asks to renew
		assertEquals("", text("expirationTime_text"));
		// A class that has not expired opens no dialog at all.
		assertNull(mDevice.openDialog());

		// the newest notice shows once: opened again, the class shows no banner
		mDevice.step("back");
		assertTrue(opened(MainActivityGroup.class));
		mDevice.step("pick class_list 0");
		assertTrue(opened(StudentClassDetailActivity.class));
		// The newest notice banner is shown only on the first visit, so on reopening it is polled
		// until it is gone.
		assertTrue(until(() -> mDevice.current().findViewById(R.id.first_notify).getVisibility() == View.GONE));
	}

	@Test
	public void expiredClassOffersTheTopUpPageAndStaysExpired() {
		openClass(1);
		// This class has no grade yet, so the grade popup must be answered before the detail
		// opens.
		assertTrue(until(() -> mDevice.openPopup() != null));
		mDevice.step("pick grade_grid 1");
		mDevice.step("tap save");
		mDevice.step("tap ok");
		assertTrue(opened(StudentClassDetailActivity.class));
		assertTrue(until(() -> mDevice.openDialog() != null));
		// After two more seconds exactly one dialog is still showing, so the expiry warning is not
		// stacked twice.
		mDevice.step("wait 2000");
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
		assertTrue(shows("message", "您好，您购买的数学提高班服务已于2026-11-30 过期,请即时续费"));
		assertEquals("", ((TextView) mDevice.current().findViewById(R.id.expirationTime_text)).getText().toString());

		mDevice.step("tap button1");
		assertTrue(until(() -> !mDevice.systemIntents().isEmpty()));
		// The last system intent is the one button1 fired. It must be a view action on the
		// server's top-up page.
		Intent web = mDevice.systemIntents().get(mDevice.systemIntents().size() - 1);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(mServer.baseUrl() + "files/web/topup.html", web.getDataString());

		// nothing was paid: opened again, the class is still expired, and 返回 closes it
		mDevice.step("back");
		assertTrue(opened(MainActivityGroup.class));
		mDevice.step("pick class_list 1");
		assertTrue(opened(StudentClassDetailActivity.class));
		assertTrue(until(() -> mDevice.openDialog() != null));
		Dialog expired = mDevice.openDialog();
		// button2 dismisses the expiry dialog and also leaves the class, returning to the main
		// screen.
		mDevice.step("tap button2");
		assertFalse(expired.isShowing());
		assertTrue(opened(MainActivityGroup.class));
	}

	@Test
	public void noticesComePageByPageNewestFirst() {
		openClass(0);
		assertTrue(opened(StudentClassDetailActivity.class));
		mDevice.step("tap look_more_bnt");
		assertTrue(opened(LookNoticeActivity.class));
		assertTrue(listed(20));
		assertEquals("寒假放假安排将于下周公布。", notices().get(0));

		// The list holds 20 notices after the first load, so position 20 lies past them. Picking
		// it asks for the next page, which brings 3 more for 23 in all.
		mDevice.step("pick notice_list 20");
		assertTrue(listed(23));
		List<String> all = notices();
		assertEquals(Arrays.asList("本周五数学单元测验，请复习有理数。", "欢迎加入初一(1)班！"), all.subList(21, 23));
		// Twenty-three distinct texts show that no notice was repeated across the two pages.
		assertEquals(23, all.stream().distinct().count());

		// A further pick past the last notice only toasts that nothing more is available, and the
		// count stays at 23.
		mDevice.step("pick notice_list 23");
		assertTrue(toasted("没有更多的内容了！"));
		assertEquals(23, notices().size());
	}

	@Test
	public void aSubjectListsOnlyItsOwnNotices() {
		openClass(0);
		assertTrue(opened(StudentClassDetailActivity.class));
		assertTrue(until(() -> rows("class_list", R.id.subject).size() == 2));
		mDevice.step("pick class_list 1");
		assertTrue(opened(StudentClassSubjectActivity.class));
		mDevice.step("tap look_more_linear");
		assertTrue(opened(LookNoticeActivity.class));
		// The subject's notice list holds only its own four notices, newest first.
		assertTrue(listed(4));
		assertEquals(Arrays.asList("英语周测安排在周四。", "英语口语练习：朗读课文三遍。", "请观看 Unit 1 Hello 微课并完成练习。",
				"英语听写：Unit 1 单词。"), notices());
	}
}
