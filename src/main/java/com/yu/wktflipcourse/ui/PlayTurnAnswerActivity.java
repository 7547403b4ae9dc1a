/*
 * Shows a fixed single-choice question: a title, a question image and eight checkboxes (a to h)
 * that act as one radio group. Each check change routes through one listener, which leaves only
 * the tapped box checked and copies its label into the result text. The back button just finishes
 * the activity.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yu.wktflipcoursephone.R;

public class PlayTurnAnswerActivity extends Activity {

	private CheckBox[] mCheckGroup;
	private TextView mSelectResultTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.answer_view);

		LinearLayout titleLL = (LinearLayout) findViewById(R.id.class_title);
		// 0xffffffff is opaque white in Android's ARGB colour format.
		titleLL.setBackgroundColor(0xffffffff);
		TextView titleTxt = (TextView) titleLL.findViewById(R.id.title_name);
		titleTxt.setText("第一题：单选题");

		// The array size, the eight lookups below and the loop bounds in onCreate and the listener
		// must all stay at 8. A larger loop bound would index past the array.
		mCheckGroup = new CheckBox[8];

		mCheckGroup[0] = (CheckBox) findViewById(R.id.chbox_a);
		mCheckGroup[1] = (CheckBox) findViewById(R.id.chbox_b);
		mCheckGroup[2] = (CheckBox) findViewById(R.id.chbox_c);
		mCheckGroup[3] = (CheckBox) findViewById(R.id.chbox_d);
		mCheckGroup[4] = (CheckBox) findViewById(R.id.chbox_e);
		mCheckGroup[5] = (CheckBox) findViewById(R.id.chbox_f);
		mCheckGroup[6] = (CheckBox) findViewById(R.id.chbox_g);
		mCheckGroup[7] = (CheckBox) findViewById(R.id.chbox_h);

		for (int i = 0; i < 8; i++) {
			mCheckGroup[i].setVisibility(View.VISIBLE);
			// Every box shares one listener instance. It relies on mCheckGroup being fully filled
			// before any box can fire it.
			mCheckGroup[i].setOnCheckedChangeListener(mSingleCheckBoxListener);
		}

		mSelectResultTxt = (TextView) findViewById(R.id.select_txt);

		Button backBnt = (Button) findViewById(R.id.back);

		LinearLayout QuestionLL = (LinearLayout) findViewById(R.id.question_lin);
		ImageView image = new ImageView(this);
		image.setBackgroundResource(R.drawable.qestion_image);
		QuestionLL.addView(image);

		backBnt.setOnClickListener(mBackListener);
	}

	/*
	 * 单选框改变监听
	 */
	private final CompoundButton.OnCheckedChangeListener mSingleCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// isChecked is ignored. The box that fired always ends checked, so tapping the
			// selected option again does not clear it. The others are unchecked with this
			// listener detached, so that unchecking one does not fire it and re-check that one.
			for (int i = 0; i < 8; i++) {
				mCheckGroup[i].setOnCheckedChangeListener(null);
				mCheckGroup[i].setChecked(false);
				mCheckGroup[i].setOnCheckedChangeListener(this);
			}
			buttonView.setChecked(true);
			// For example, tapping box C clears all eight, re-checks C and shows C's label in the
			// result text.
			mSelectResultTxt.setText(buttonView.getText());
		}
	};

	private final View.OnClickListener mBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PlayTurnAnswerActivity.this.finish();
		}
	};
}
