package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Single-choice practice: one fixed question whose options check one at a time. */
@RunWith(RobolectricTestRunner.class)
public class PlayTurnAnswerActivityTest extends LoggedIn {

	/** The options checked, A to H. */
	private List<String> checked() {
		List<String> letters = new ArrayList<>();
		for (String letter : "abcdefgh".split("")) {
			if (((CheckBox) mDevice.view("chbox_" + letter)).isChecked()) {
				letters.add(letter.toUpperCase());
			}
		}
		return letters;
	}

	private void choose(String letter) {
		mDevice.step("tap chbox_" + letter.toLowerCase());
		assertEquals(Arrays.asList(letter), checked());
		assertEquals(letter, text("select_txt"));
	}

	@Test
	public void choosesOneOptionAndGoesBack() {
		mDevice.step("start ui.PlayTurnAnswerActivity");
		assertTrue(opened(PlayTurnAnswerActivity.class));
		assertEquals("第一题：单选题", text("title_name"));
		assertTrue(((ViewGroup) mDevice.view("question_lin")).getChildAt(0).getHeight() > 0);
		assertEquals(Arrays.asList(), checked());
		choose("A");
		choose("C");
		mDevice.step("tap back");
		assertTrue(opened(LoginActivity.class));
	}

	/** The option that fired always ends checked: choosing the chosen one again keeps it. */
	@Test
	public void choosingTheChosenOptionKeepsIt() {
		mDevice.step("start ui.PlayTurnAnswerActivity");
		choose("H");
		choose("H");
	}
}
