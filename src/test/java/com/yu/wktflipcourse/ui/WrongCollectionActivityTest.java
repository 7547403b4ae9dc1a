package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadow.api.Shadow;

import host.ShadowScriptWebView;

/**
 * The wrong-answer collection (the main screen's second tab) and a question's detail. student1's
 * seeded wrong questions: 整式的加减 第8题 (a written answer he put into his wrong titles), 整式的加减
 * 第1题 and 合并同类项 第1题 (wrong choices); 21 questions of his courses and activities are
 * unanswered.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongCollectionActivityTest extends LoggedIn {

	private static final List<String> WRONG = List.of("整式的加减 第8题", "整式的加减 第1题", "合并同类项 第1题");

	/** The wrong list, the unanswered list page by page, and a wrong answer I send joining the first. */
	@Test
	public void listsWrongAndUnansweredQuestions() {
		openCollection("student1");
		assertTrue(until(() -> rows().equals(WRONG)));

		mDevice.step("tap noanswer_radio_bnt");
		assertTrue(until(() -> rows().size() == 20));
		assertEquals("几何图形 第1题", rows().get(0));
		mDevice.step("pick class_list 20");
		assertTrue(until(() -> rows().size() == 21));
		assertEquals("分数乘法 第1题", rows().get(20));

		// answering 几何图形 第1题 wrong (B; C is right) moves it from 未作答 to 错题
		openMathsCourse(0);
		mDevice.step("tap answer_bnt");
		assertTrue(opened(AnswerActivity.class));
		assertTrue(until(() -> page().contains("1.长方体有几个面？")));
		mDevice.step("page B");
		mDevice.step("tap publish_bnt");
		assertTrue(until(() -> mDevice.openDialog() != null));
		mDevice.step("tap button1");
		assertTrue(toasted("提交答案成功"));
		mDevice.step("back");
		mDevice.step("back");
		mDevice.step("back");
		assertTrue(opened(com.yu.mobile.MainActivityGroup.class));
		mDevice.step("tap activity_group_radioButton1");
		mDevice.step("tap noanswer_radio_bnt");
		mDevice.step("tap wrong_radio_bnt");
		assertTrue(until(() -> rows().size() == 4 && rows().get(0).equals("几何图形 第1题")));
		mDevice.step("tap noanswer_radio_bnt");
		assertTrue(until(() -> rows().size() == 20 && !rows().contains("几何图形 第1题")));
	}

	/** A question's detail shows my answer, shows and hides the right one, plays its course. */
	@Test
	public void showsAWrongQuestionsDetail() {
		openCollection("student1");
		assertTrue(until(() -> rows().equals(WRONG)));
		mDevice.step("pick class_list 0");
		assertTrue(opened(WrongDetailActivity.class));
		assertTrue(until(() -> page().contains("作答=[5a - 3b - 2a + 2b = 3a - 5b]")));
		assertEquals("整式的加减", text("course_name_txt"));
		assertFalse(page().contains("正确答案：3a - b"));
		mDevice.step("tap visible_answer_box");
		assertTrue(page().contains("正确答案：3a - b"));
		mDevice.step("tap visible_answer_box");
		assertFalse(page().contains("正确答案：3a - b"));
		mDevice.step("tap player_logo");
		assertTrue(opened(PlayerAnswerActivity.class));
	}

	/** The filter: each level lists what my questions have; a choice with no wrong question empties the list. */
	@Test
	public void filterNarrowsTheList() {
		openCollection("student1");
		assertTrue(until(() -> rows().equals(WRONG)));
		filter(2, 1, 1, 1); // 初中 初一 数学 单选题
		assertTrue(until(() -> rows().equals(WRONG.subList(1, 3))));
		filter(1, 0, 0, 0); // 小学: none wrong
		assertTrue(until(() -> rows().isEmpty()));
		mDevice.step("tap eidt_box");
		assertTrue(toasted("没有内容"));
		filter(0, 0, 0, 0); // 全部 again
		assertTrue(until(() -> rows().equals(WRONG)));
	}

	/** Deleting: nothing chosen is refused; the chosen rows go from the list and the server. */
	@Test
	public void deletesTheChosenQuestions() {
		openCollection("student1");
		assertTrue(until(() -> rows().equals(WRONG)));
		mDevice.step("tap eidt_box");
		mDevice.step("tap delete_bnt");
		assertTrue(toasted("请选择要删除的内容"));
		mDevice.step("pick class_list 0");
		mDevice.step("pick class_list 2");
		assertEquals("删除(2)", text("delete_bnt"));
		mDevice.step("tap delete_bnt");
		mDevice.step("tap button1");
		assertTrue(until(() -> rows().equals(List.of("整式的加减 第1题"))));
		assertEquals("选择", text("eidt_box"));
		// the server has them no more: the list, loaded again, lacks them
		mDevice.step("tap noanswer_radio_bnt");
		assertTrue(until(() -> rows().size() == 20));
		mDevice.step("tap wrong_radio_bnt");
		assertTrue(until(() -> rows().equals(List.of("整式的加减 第1题"))));
	}

	/** Leaving the list in selection mode ends it; back on the list, 选择 starts it again at once. */
	@Test
	public void selectionStartsAgainAfterLeavingTheList() {
		openCollection("student1");
		assertTrue(until(() -> rows().equals(WRONG)));
		mDevice.step("tap eidt_box");
		assertEquals("完成", text("eidt_box"));
		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap activity_group_radioButton1");
		assertEquals("选择", text("eidt_box"));
		mDevice.step("tap eidt_box");
		assertEquals("完成", text("eidt_box"));
	}

	/** An account in no class (teacher1, a student here) has empty lists; the filter still opens. */
	@Test
	public void emptyLists() {
		openCollection("teacher1");
		mDevice.step("tap noanswer_radio_bnt");
		mDevice.settle(1000);
		assertTrue(rows().isEmpty());
		mDevice.step("tap eidt_box");
		assertTrue(toasted("没有内容"));
		mDevice.step("tap screen_bnt");
		assertTrue(until(() -> mDevice.openPopup() != null && rowCount("question_type_list") == 1));
		mDevice.step("tap screen_bnt");
		mDevice.settle(1000);
		assertTrue(rows().isEmpty());
	}

	private void openCollection(String account) {
		login(account, "123456");
		mDevice.step("tap activity_group_radioButton1");
	}

	/** Opens the filter, picks those rows of stage, grade, subject and question type, confirms. */
	private void filter(int stage, int grade, int subject, int type) {
		mDevice.step("tap screen_bnt");
		assertTrue(until(() -> mDevice.openPopup() != null && rowCount("stage_list") > 1));
		mDevice.step("pick stage_list " + stage);
		mDevice.step("pick grade_list " + grade);
		mDevice.step("pick subject_list " + subject);
		mDevice.step("pick question_type_list " + type);
		mDevice.step("tap screen_bnt");
	}

	/** The question names the list holds, in order. */
	private List<String> rows() {
		ListView list = (ListView) mDevice.view("class_list");
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.course_name)).getText().toString());
		}
		return names;
	}

	private int rowCount(String listId) {
		return ((ListView) mDevice.view(listId)).getAdapter().getCount();
	}

	/** What the question page shows. */
	private List<String> page() {
		ShadowScriptWebView web = Shadow.extract(((ViewGroup) mDevice.view("question_view")).getChildAt(0));
		return web.pageTexts();
	}
}
