/*
 * Extends PlayerActivity with answer and rating buttons controlled by intent extras. When "answer"
 * is absent, the buttons are left as PlayerActivity set them. Otherwise "answered" chooses between
 * a view label and an answer label plus the rating button, "false" hides both buttons, and "true"
 * wires the answer button to either a no-questions toast or AnswerActivity with the class and
 * course ids.
 */
package com.yu.wktflipcourse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yu.wktflipcourse.common.ErrorToast;

public class PlayerAnswerActivity extends PlayerActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		
		String answer = intent.getStringExtra("answer");
		if (answer != null) {

			answerBnt.setVisibility(View.VISIBLE);
			String answered = intent.getStringExtra("answered");
			if (answered != null) {
				if (answered.equalsIgnoreCase("true")) {
					answerBnt.setText("查看");
				} else {
					answerBnt.setText("答题");
					ratingBnt.setVisibility(View.VISIBLE);

				}

			} else {
				answerBnt.setText("答题");
				ratingBnt.setVisibility(View.VISIBLE);
			}
			// Checked after the label setup, so "false" hides both buttons whatever "answered"
			// said; OpenPlayerFromWeb sends this value.
			if (answer.equalsIgnoreCase("false")) {
				answerBnt.setVisibility(View.GONE);
				ratingBnt.setVisibility(View.GONE);
			}
			backBnt.setText("完成");

			if (answer.equalsIgnoreCase("true")) {
				// answerNum defaults to 0 when absent, which selects the toast branch below.
				final int answerNum = intent.getIntExtra("answerNum", 0);
				final String classId = intent.getStringExtra("classId");

				final int courseId = intent.getIntExtra("courseId", 0);
				if (answerNum <= 0) {
					answerBnt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ErrorToast.showToast(PlayerAnswerActivity.this, "暂无测验题!");

						}
					});
				} else {
					answerBnt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(PlayerAnswerActivity.this, AnswerActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("questionId", 1);
							// Integer.parseInt runs at tap time, so classId must hold a decimal
							// integer or the click throws NumberFormatException.
							bundle.putInt("classId", Integer.parseInt(classId));
							bundle.putInt("courseId", courseId);
							
							//判断是从播放器进来的还是从课程编号进来的
							bundle.putString("fromKey", "fromPlayer");
							bundle.putString("flag", "false");
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}
			}
			
		}
	}

}
