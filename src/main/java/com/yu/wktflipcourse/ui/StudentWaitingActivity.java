/*
 * Shows a student waiting screen that the user cannot leave until StudentClassActivity reports
 * that the teacher has left. onCreate registers this activity in two static listener slots of
 * StudentClassActivity, and onDestroy clears both. The back key is swallowed and the back button
 * starts hidden. closeMessage reveals the button and subActivityBeginMessage hides it again, with
 * each one replacing the status text.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

public class StudentWaitingActivity  extends Activity implements StudentClassActivity.InStudentClassClosedListener,
																							          StudentClassActivity.SubActivityBeginListener
{
    private Button mBackBnt;
    private TextView mDefaultTxt;    
    
    /**
     * 返回按钮监听，退出该界面
     */
	private final OnClickListener mBackListener=new OnClickListener()
	{	
	
		@Override
		public void onClick(View v) 
		{
		  Utils.exitActivity(StudentWaitingActivity.this);		
		}
	};
    
    
    
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {     		
        super.onCreate(savedInstanceState);    
        setContentView(R.layout.student_waiting_view);  
        
        mBackBnt=(Button)findViewById(R.id.back_bnt);
        // The listener is attached now, but the button stays hidden until closeMessage shows it.
        mBackBnt.setVisibility(View.GONE);
        mBackBnt.setOnClickListener(mBackListener);
        mDefaultTxt=(TextView) findViewById(R.id.defult_text);
        // Both registrations go through static setters, so StudentClassActivity can call this
        // instance without holding a reference to it; onDestroy removes both.
        StudentClassActivity.setWaitingViewSubActivityClosedListener(this);
        StudentClassActivity.setSubActivityBeginListener(this);
       
    } 
	
	
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event)
     {
         if (keyCode == KeyEvent.KEYCODE_BACK) 
         {
             // Returning false without calling super skips the default back handling, so the
             // visible back button is the only way to leave.
             return false;
         }      
         return super.onKeyDown(keyCode, event);
     }

	

	@Override
	protected void onDestroy()
	{
		// Both slots are cleared before super.onDestroy, so the activity is deregistered before
		// teardown finishes.
		StudentClassActivity.clearWaitingViewSubActivityClosedListener();
		StudentClassActivity.clearSubActivityBeginMessage();
		super.onDestroy();
		
	}
	
	
	
	
	
	@Override
	public void closeMessage()
	{
		mDefaultTxt.setText("教师端已离开，您可以自由关闭该界面。。。");
		// Showing the button is what lets the user exit, through Utils.exitActivity.
		mBackBnt.setVisibility(View.VISIBLE);
	}
	
	

	/**
	 *接收到答题界面启动的消息 
	 */
	@Override
	public void subActivityBeginMessage()
	{
		mDefaultTxt.setText("教师即将发起测验，请耐心等待。。。");
		// The button is hidden again, even if closeMessage had already shown it.
		mBackBnt.setVisibility(View.GONE);		
	}

}
