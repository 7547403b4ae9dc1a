package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.annotation.GraphicsMode;

/**
 * A subject's courses in a class: class 100101, 数学, where student1 studies in 初一. The seed
 * has 22 初一 math courses there (two pages of 20), 3 of 小学六年级 (finished), 4 of them videos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudentClassSubjectActivityTest extends LoggedIn {

	private static final String NEWEST = "几何图形初步";
	private static final String OLDEST = "正数和负数";

	/** The job: from the start to the subject's courses, then the second page and its end. */
	@Test
	public void showsTheSubjectsCoursesPageByPage() {
		openMath();
		assertEquals(NEWEST, rows().get(0));
		assertTrue(shows("stage_grade_text", "初中初一"));

		loadMore();
		assertTrue(until(() -> rows().size() == 22));
		assertEquals(OLDEST, rows().get(21));
		loadMore();
		assertTrue(toasted("没有更多的内容了！"));

		mDevice.step("pick class_list 0");
		assertTrue(opened(StudentClassCourseDetailActivity.class));
	}

	/** Load more keeps the pages already shown; pulling down starts again from page 1. */
	@Test
	public void pagesAddUpAndRefreshStartsOver() {
		openMath();
		loadMore();
		assertTrue(until(() -> rows().size() == 22));
		assertEquals(NEWEST, rows().get(0));

		pullDown();
		assertTrue(until(() -> rows().size() == 20));
		assertEquals(NEWEST, rows().get(0));
		loadMore();
		assertTrue(until(() -> rows().size() == 22));
	}

	/** 学习中 lists the grade the student studies in, 已学完 the earlier grades, each tab its own search. */
	@Test
	public void studyingAndFinishedTabs() {
		openMath();
		search("方程");
		assertTrue(until(() -> rows().size() == 4));

		mDevice.step("tap study_over_radio");
		assertTrue(until(() -> rows().equals(List.of("圆的面积", "比和比例", "分数乘法"))));
		assertEquals("", text("search_content_edit"));

		mDevice.step("tap study_ing_radio");
		assertEquals("方程", text("search_content_edit"));
		assertTrue(until(() -> rows().size() == 4 && rows().get(0).equals("实际问题与一元一次方程")));
	}

	/** The filter offers the student's grade and its course types; a type narrows the list. */
	@Test
	public void filterByGradeAndType() {
		openMath();
		mDevice.step("tap screen_bnt");
		assertTrue(until(() -> mDevice.openPopup() != null && rowCount("course_type_list") == 4));
		assertEquals(1, rowCount("grade_list"));
		mDevice.step("pick grade_list 0");
		mDevice.step("pick course_type_list 2"); // 视频课程
		mDevice.step("tap screen_bnt");
		assertTrue(until(() -> rows().equals(List.of("等式的性质", "多项式", "有理数的乘法", "绝对值"))));
		assertEquals(View.VISIBLE, mDevice.current().findViewById(R.id.screen_over_linear).getVisibility());

		mDevice.step("tap screen_over_linear");
		assertTrue(until(() -> mDevice.openPopup() != null && rowCount("course_type_list") == 4));
		mDevice.step("pick course_type_list 0"); // 全部
		mDevice.step("tap screen_bnt");
		assertTrue(until(() -> rows().size() == 20));
		assertEquals(View.VISIBLE, mDevice.current().findViewById(R.id.screen_bnt).getVisibility());
	}

	/** A date range keeps the courses published in it; an end before the start is refused. */
	@Test
	public void dateRange() {
		openMath();
		pickDates("2026-11-30", "2026-11-01");
		assertTrue(toasted("结束时间不能早于开始时间，请重新选择"));
		assertEquals(20, rows().size());

		pickDates("2026-11-01", "2026-11-30");
		assertTrue(until(() -> rows().size() == 6));
		assertEquals("实际问题与一元一次方程", rows().get(0));
		assertEquals("整式的加减", rows().get(5));
		assertEquals("2026.11.01-2026.11.30", text("date_over_text"));

		mDevice.step("tap date_select_over_linear");
		mDevice.step("date cancel"); // 全部
		assertTrue(until(() -> rows().size() == 20));
	}

	/** The keyword goes URL-encoded and matches course names; no match leaves the list empty. */
	@Test
	public void searchWithAndWithoutMatch() {
		openMath();
		search("解一元一次方程（一）");
		assertTrue(until(() -> rows().equals(List.of("解一元一次方程（一）"))));
		search("三角函数");
		assertTrue(until(() -> rows().isEmpty()));
		search("");
		assertTrue(until(() -> rows().size() == 20));
	}

	// ---------------------------------------------------------------- steps

	/** Logs in, opens class 初一(1)班 and its subject 数学, and waits for the first page. */
	private void openMath() {
		login("student1", "123456");
		mDevice.step("pick class_list 0");
		assertTrue(opened(StudentClassDetailActivity.class));
		assertTrue(shows("subject", "数学"));
		mDevice.step("pick class_list 0");
		assertTrue(opened(StudentClassSubjectActivity.class));
		assertTrue(until(() -> rows().size() == 20));
	}

	/** Taps the list's footer ("查看更多"), the row after the courses. */
	private void loadMore() {
		mDevice.step("pick class_list " + rows().size());
	}

	/** Drags the list down from its top by more than the refresh header's height. */
	private void pullDown() {
		ListView list = (ListView) mDevice.view("class_list");
		long t = SystemClock.uptimeMillis();
		list.setSelection(0);
		mDevice.settle(100);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 50; y <= 450; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
	}

	/** Types the keyword and presses the keyboard's action key. */
	private void search(String keyWord) {
		mDevice.step("type search_content_edit " + keyWord);
		mDevice.step("key search_content_edit");
	}

	/** Touches the date box and picks a start, then an end date (YYYY-MM-DD). */
	private void pickDates(String start, String end) {
		mDevice.step("touch datespinner");
		mDevice.step("date " + start);
		mDevice.step("date " + end);
	}

	/** The course names the list holds, in order (all its rows, not only the visible ones). */
	private List<String> rows() {
		ListView list = (ListView) mDevice.current().findViewById(R.id.class_list);
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.tv_tips)).getText().toString());
		}
		return names;
	}

	private int rowCount(String listId) {
		return ((ListView) mDevice.view(listId)).getAdapter().getCount();
	}
}
