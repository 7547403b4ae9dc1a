/*
 * Reuses the player screen and sets up its answer, rating and back buttons from intent extras
 * after the base onCreate. "fromClassName" decides whether rating is needed. Without an "answer"
 * extra nothing else changes. "answered" picks the answer button's label, "false" hides both
 * buttons, and "true" wires the answer button to open AnswerActivity, or to show a toast when
 * there are no questions.
 */
package com.yu.wktflipcourse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yu.wktflipcourse.common.ErrorToast;

public class PlayerAnswerActivity extends PlayerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String flag = intent.getStringExtra("answer");

		final String fromClassName = intent.getStringExtra("fromClassName");
		if (fromClassName != null) {
			// Rating is needed only when launched from the two class course screens; their class
			// names are compared case-insensitively.
			mIsNeedRating = (StudentClassCourseDetailActivity.class
					.getName().equalsIgnoreCase(fromClassName) || StudentClassSubjectActivity.class
					.getName().equalsIgnoreCase(fromClassName));
		}
		
		if (flag == null) {
			// With no "answer" extra, the buttons are left exactly as PlayerActivity set them.
			return;
		}

		mAnswerBnt.setVisibility(View.VISIBLE);
		// flag is reused for different extras, so "answer" is read again further down rather than
		// trusting its current value.
		flag = intent.getStringExtra("answered");
		if(flag != null && "true".equalsIgnoreCase(flag)) {
			mAnswerBnt.setText("查看");
		} else {
			mAnswerBnt.setText("答题");
			mRatingBnt.setVisibility(View.VISIBLE);
		}
		flag = intent.getStringExtra("answer");
		if ("false".equalsIgnoreCase(flag)) {
			mAnswerBnt.setVisibility(View.GONE);
			mRatingBnt.setVisibility(View.GONE);
		}
		mBackBnt.setText("完成");

		flag = intent.getStringExtra("answer");
		if ("true".equalsIgnoreCase(flag)) {
			final int answerNum = intent.getIntExtra("answerNum", 0);
			final String classId = intent.getStringExtra("classId");
			final int courseId = intent.getIntExtra("courseId", 0);
			// A missing "answerNum" defaults to 0, which takes this toast branch.
			if (answerNum <= 0) {
				mAnswerBnt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ErrorToast.showToast(PlayerAnswerActivity.this, "暂无测验题!");
					}
				});
			} else {
				mAnswerBnt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent alowTestCinemaWhite = new Intent();
						alowTestCinemaWhite.setClass(PlayerAnswerActivity.this,
								AnswerActivity.class);
						Bundle bundleData = new Bundle();
						bundleData.putInt("questionId", 1);
						// classId is parsed only when the button is tapped; a null or non-numeric
						// value throws NumberFormatException at that point.
						bundleData.putInt("classId", Integer.parseInt(classId));
						bundleData.putInt("courseId", courseId);
						bundleData.putString("fromKey", "fromPlayer");
						bundleData.putString("flag", "false");
						alowTestCinemaWhite.putExtras(bundleData);
						PlayerAnswerActivity.this.startActivity(alowTestCinemaWhite);
					}
				});
			}
		}
	}
}
