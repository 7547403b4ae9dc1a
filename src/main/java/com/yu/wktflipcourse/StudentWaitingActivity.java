/*
 * Shows a waiting screen whose text and back button change through two callbacks from
 * StudentClassActivity. onCreate registers this instance for both through static setters and
 * onDestroy clears them, so the callbacks reach only a live screen. The back button stays hidden,
 * and the hardware back key is ignored, until closeMessage reveals the button.
 */
package com.yu.wktflipcourse;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

/**
 * 等待界面
 */

public class StudentWaitingActivity extends Activity implements StudentClassActivity.InStudentClassClosedListener, StudentClassActivity.SubActivityBeginListener {

	private Button backBnt;
	private TextView defultTxt;// 提示文字，随课堂状态改变内容

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_waiting_view);
		backBnt = (Button) findViewById(R.id.back_bnt);
		backBnt.setVisibility(View.GONE);
		backBnt.setOnClickListener(backListener);
		defultTxt = (TextView) findViewById(R.id.defult_text);
		StudentClassActivity.setWaitingViewSubActivityClosedListener(this);
		StudentClassActivity.setSubActivityBeginListener(this);

	}

	// 点击返回
	View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Utils.exitActivity(StudentWaitingActivity.this);
		}
	};

	/**
	 * Back returns false without calling super, so the key is not tracked and the activity stays
	 * open; every other key gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		StudentClassActivity.clearWaitingViewSubActivityClosedListener();
		StudentClassActivity.clearSubActivityBeginMessage();
		super.onDestroy();
	}

	// 主界面信号消失
	@Override
	public void closeMessage() {
		defultTxt.setText("教师端已离开，您可以自由关闭该界面。。。");
		backBnt.setVisibility(View.VISIBLE);
	}

	@Override
	public void subActivityBeginMessage() {
		// Hides the back button again in case closeMessage showed it earlier.
		defultTxt.setText("教师即将发起测验，请耐心等待。。。");
		backBnt.setVisibility(View.GONE);

	}
}
