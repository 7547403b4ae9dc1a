/*
 * Shows a single-choice question on a fullscreen screen with a fixed title and a question image
 * added to question_lin. Eight check boxes, A to H, are made to behave like radio buttons, and a
 * text view echoes the label of the chosen option. The back button only finishes the activity.
 */
package com.yu.wktflipcourse;

import android.app.Activity;
import android.graphics.Color;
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

/**
 * 初始化单选题
 * 
 */
public class PlayTurnAnswerActivity extends Activity{
	private Button cancleBnt;
	private CheckBox[] checkGroup;
	private TextView selectResultTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏显示
		setContentView(R.layout.answer_view);
		// 初始化标题栏
		LinearLayout classDetailTitle = (LinearLayout) findViewById(R.id.class_title);
		classDetailTitle.setBackgroundColor(Color.WHITE);
		TextView title = (TextView) classDetailTitle.findViewById(R.id.title_name);
		title.setText("第一题：单选题");
		// 初始化checkboxList
		checkGroup = new CheckBox[8];
		checkGroup[0] = (CheckBox) findViewById(R.id.chbox_a);
		checkGroup[1] = (CheckBox) findViewById(R.id.chbox_b);
		checkGroup[2] = (CheckBox) findViewById(R.id.chbox_c);
		checkGroup[3] = (CheckBox) findViewById(R.id.chbox_d);
		checkGroup[4] = (CheckBox) findViewById(R.id.chbox_e);
		checkGroup[5] = (CheckBox) findViewById(R.id.chbox_f);
		checkGroup[6] = (CheckBox) findViewById(R.id.chbox_g);
		checkGroup[7] = (CheckBox) findViewById(R.id.chbox_h);
		for (int i = 0; i < 8; i++) {
			checkGroup[i].setVisibility(View.VISIBLE);
			checkGroup[i].setOnCheckedChangeListener(singleCheckBoxLinstener);
		}
		selectResultTxt = (TextView) findViewById(R.id.select_txt);
		cancleBnt = (Button) findViewById(R.id.back);
		cancleBnt.setOnClickListener(backLinstener);
		LinearLayout questionLin = (LinearLayout)findViewById(R.id.question_lin);
		ImageView img = new ImageView(this);
		img.setBackgroundResource(R.drawable.qestion_image);
		questionLin.addView(img);
	}
	//单选了就取消其他选项
	CompoundButton.OnCheckedChangeListener singleCheckBoxLinstener = new CompoundButton.OnCheckedChangeListener() {
		// 正在代码中修改选中状态时忽略回调，避免递归
		private boolean updating;

		// Clears every box, then rechecks the one that fired, so exactly one stays checked. For
		// example, tapping C while A is checked unchecks A and C, rechecks C and shows C's label.
		// Because the tapped box is always rechecked, tapping the checked box again cannot leave
		// it unchecked. The updating guard drops the callbacks fired by these setChecked calls.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (updating) {
				return;
			}
			updating = true;
			for (int i = 0; i < 8; i++) {
				checkGroup[i].setChecked(false);
			}
			buttonView.setChecked(true);
			updating = false;
			selectResultTxt.setText(buttonView.getText());
		}
	};
		
	View.OnClickListener backLinstener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			PlayTurnAnswerActivity.this.finish();
		}
	};
}
