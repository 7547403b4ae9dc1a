/*
 * Screen for editing the signed-in account: it shows the nickname, lets the user edit it in place
 * and send it to the server, fetches the bound email to label the email-verify button, and opens
 * password or email-activation popups. Each server request is a Commond with a MakeWork.Listener,
 * handed to StartThread.sMakeWork; the listener reads getReturnType and getObject when notified.
 * Shared login state is read from static CommonModel fields (sToken, sIsThird,
 * sIsThirdPassConfirm, sAccount). For a third-party login without a confirmed password, both the
 * password and email buttons first show a set-password dialog. mFlag records which button led
 * there, so a successful set can resume the email flow.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.ActiveEmailPhoneViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.DoAccountActivatePopupWindow;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.ModifyPasswordPopupWindow;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

/***
 * 修改账号
 * 
 *
 */
public class ModifyDataActivity extends Activity{


	/***
	 * 绑定邮箱--绑定手机--修改密码
	 */
	private static final int EMAIL_FLAG = 1;
	private static final int PHONE_FLAG = 2;
	private static final int MODIFY_PASS_FLAG = 3;
	
	
	/***
	 * page
	 */
	private int mFlag;
	/**
	 * Filled only by the getPhoneAndEmail reply, so it is null until then; it is passed to
	 * DoAccountActivatePopupWindow as it stands.
	 */
	private String mEmail;
	

	/***
	 * Views
	 */
	private TextView mNickNameTxt;
	private TextView mTitleTxt;
	private TextView mEmailTxt;
	
	private EditText mNickEditTxt;
	
	
	private LinearLayout mNickTextLinear;
	private LinearLayout mNickModifyLinear;
	
	/**
	 * Command ids, each passed as both the first and third Commond argument; the result listeners
	 * do not check them.
	 */
	private static final int UPDATE_NICK_NAME = 58;
	private static final int GET_ACTIVE_PHONE_OR_EMAIL = 127;
	private static final int SET_PASS_WORD_BY_THIRD = 180;
	
	
	private ProgressBar mProgressBarCenter;
	
	private Button mBackBnt;
	private Button mModifyPasswordBnt;
	private Button mEmailConfirmBnt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_data);
		
		mProgressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		
		mBackBnt = (Button)findViewById(R.id.back_bnt);
		mBackBnt.setOnClickListener(mBackToMoreListener);
		
		mTitleTxt = (TextView) findViewById(R.id.modify_data_text);
		mEmailTxt = (TextView) findViewById(R.id.email_text);
		mNickEditTxt = (EditText) findViewById(R.id.nickName_edit_txt);
		Button nickCanlBnt = (Button)findViewById(R.id.nick_cancle_bnt);
		Button nickSureBnt = (Button)findViewById(R.id.nick_sure_bnt);
		nickCanlBnt.setOnClickListener(mNickNameCancelListener);
		nickSureBnt.setOnClickListener(mNickNameSureListener);
		
		mNickModifyLinear = (LinearLayout)findViewById(R.id.nick_edit_lin);
		mNickTextLinear = (LinearLayout)findViewById(R.id.nick_text_lin);
		
		mNickNameTxt = (TextView) findViewById(R.id.nickName_txt);
		mNickNameTxt.setOnClickListener(mNickNameListener);
		
		mModifyPasswordBnt = (Button)findViewById(R.id.modify_password_bnt);
		mModifyPasswordBnt.setOnClickListener(mModifyPasswordListener);
		
		mEmailConfirmBnt = (Button) findViewById(R.id.email_confirm_bnt);
		mEmailConfirmBnt.setOnClickListener(mEmailConfirmListener);
		
		// Without a token the nickname row is hidden rather than filled from Utils.getNickName.
		if(null != CommonModel.sToken){
			mNickNameTxt.setText(Utils.getNickName(ModifyDataActivity.this));
		}else{
			mNickNameTxt.setVisibility(View.GONE);
		}

		// The title and button labels are set right away, while the email row is updated later,
		// when the getPhoneAndEmail reply arrives.
		changeViewByThird();
		getPhoneAndEmail();
		
	}
	
	/**
	 * 根据第三方登录修改视图内容
	 */
	private void changeViewByThird() {
		// Only a third-party login whose password is not yet confirmed gets the verify title and
		// set-password label; every other case gets the edit-data and modify-password labels. It
		// is called again after a password is set, so the labels switch.
		if(CommonModel.sIsThird){
			if(CommonModel.sIsThirdPassConfirm){
				mTitleTxt.setText("修改资料");
				mModifyPasswordBnt.setText("修改密码");
			}else{
				mTitleTxt.setText("验证");
				mModifyPasswordBnt.setText("设置密码");
			}
		}else{
			mTitleTxt.setText("修改资料");
			mModifyPasswordBnt.setText("修改密码");
		}
	}

	/**
	 * 获取邮箱和手机号
	 */
	private void getPhoneAndEmail() {
		Commond commond = new Commond(GET_ACTIVE_PHONE_OR_EMAIL, CommonModel.sAccount, GET_ACTIVE_PHONE_OR_EMAIL);
		commond.setListener(new MakeWork.Listener() {
			
			@Override
			public void onStateChange(Commond commond) {
				// A reply other than Success leaves the email row at its layout defaults; a null,
				// blank or whitespace-only email counts as not verified.
				if(commond.getReturnType().equalsIgnoreCase("Success")){
					ActiveEmailPhoneViewModel aepvm = (ActiveEmailPhoneViewModel)commond.getObject();
					mEmail = aepvm.Email;
					if(null == mEmail || mEmail.trim().equals("")){
						mEmailTxt.setHint("未验证");
						mEmailConfirmBnt.setText("立即验证");
					}else{
						mEmailTxt.setHint(mEmail);
						mEmailConfirmBnt.setText("已验证");
					}
				}
				
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}
	
	private final View.OnClickListener mNickNameSureListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The spinner is shown before validation: the empty branch hides it again, and on the
			// other branch the noticeWeb listener hides it.
			Utils.showProgressBar(mProgressBarCenter, true);
			final String newNickName = mNickEditTxt.getText().toString().trim();
			if (!"".equalsIgnoreCase(newNickName)) {
				noticeWeb(newNickName);
			} else {
				ErrorToast.showToast(ModifyDataActivity.this, "昵称不能为空");
				Utils.showProgressBar(mProgressBarCenter, false);
			}
		}
	};
	
	private final View.OnClickListener mBackToMoreListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Utils.exitActivity(ModifyDataActivity.this);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	private final View.OnClickListener mNickNameListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Switches to edit mode and preloads the editor with the displayed name, with the
			// cursor placed at the end.
			changeView(false);
			String nickName = mNickNameTxt.getText().toString();
			mNickEditTxt.setText(nickName);
			mNickEditTxt.setSelection(nickName.length());
		}
	};
	private final View.OnClickListener mNickNameCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Cancel drops the edit by restoring the saved nickname, not the editor content.
			changeView(true);
			mNickNameTxt.setText(Utils.getNickName(ModifyDataActivity.this));
		}
	};
	private final View.OnClickListener mModifyPasswordListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Makes showViewByFlag open nothing further after a successful set-password, so the
			// user presses this button again, which then opens ModifyPasswordPopupWindow.
			mFlag = MODIFY_PASS_FLAG;
			if(!CommonModel.sIsThird){
				new ModifyPasswordPopupWindow(ModifyDataActivity.this, mBackBnt);
			}else{
				// A third-party account with no confirmed password must set one before either
				// popup opens.
				if(!CommonModel.sIsThirdPassConfirm){
					showSetThirdPassDialog();
				}else{
					new ModifyPasswordPopupWindow(ModifyDataActivity.this, mBackBnt);
				}
			}
		}
	};
	
	private final View.OnClickListener mEmailConfirmListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Makes a successful setThirdPassWord reopen the email activation popup through
			// showViewByFlag.
			mFlag = EMAIL_FLAG;
			if(!CommonModel.sIsThird){
				new DoAccountActivatePopupWindow(ModifyDataActivity.this, mBackBnt, mEmail);
			}else{
				if(!CommonModel.sIsThirdPassConfirm){
					showSetThirdPassDialog();
				}else{
					new DoAccountActivatePopupWindow(ModifyDataActivity.this, mBackBnt, mEmail);
				}
			}
		}
	};
	
	private void changeView(boolean isText) {
		if (isText) {
			mNickTextLinear.setVisibility(LinearLayout.VISIBLE);
			mNickModifyLinear.setVisibility(LinearLayout.GONE);
		} else {
			mNickTextLinear.setVisibility(LinearLayout.GONE);
			mNickModifyLinear.setVisibility(LinearLayout.VISIBLE);
		}
	}

	/**
	 * On success the new name is saved locally and shown; on failure the saved name is restored.
	 * In both cases the server's message string is toasted and the row returns to text mode.
	 */
	private void noticeWeb(final String newNickName){
		Commond commond = new Commond(UPDATE_NICK_NAME, newNickName, UPDATE_NICK_NAME);
		commond.setListener(new MakeWork.Listener() {
			
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarCenter, false);
				if(commond.getReturnType().equalsIgnoreCase("Success")){
					ErrorToast.showToast(ModifyDataActivity.this, (String)commond.getObject());
					Utils.saveNickName(ModifyDataActivity.this, newNickName);
					mNickNameTxt.setText(newNickName);
				}else{
					mNickNameTxt.setText(Utils.getNickName(ModifyDataActivity.this));
					ErrorToast.showToast(ModifyDataActivity.this, (String)commond.getObject());
				}
				changeView(true);
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}
	
	/**
	 * 设置登陆密码
	 */
	private void showSetThirdPassDialog() {
		
		// The dialog uses a custom view whose own buttons close it; nothing is sent unless the
		// length rule passes and both fields match.
		final AlertDialog alertDialog = new AlertDialog.Builder(ModifyDataActivity.this).create();
        
        View view=LayoutInflater.from(ModifyDataActivity.this).inflate(R.layout.set_third_password_view, null);
        final EditText newPassEdit=(EditText)view.findViewById(R.id.new_password_edittext);
        final EditText comfirmPassEdit=(EditText)view.findViewById(R.id.comfirm_password_edittext);
        Button sureBnt=(Button)view.findViewById(R.id.sure_bnt);
        
        Button cancleBnt=(Button)view.findViewById(R.id.back_bnt);
        
        cancleBnt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(alertDialog != null){
					alertDialog.dismiss();
				}
			}
		});
        
        sureBnt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String newPass=newPassEdit.getText().toString().trim();
				String comPass=comfirmPassEdit.getText().toString().trim();
				
				int len=newPass.length();
				// The length is checked on the trimmed new password, 6 to 20 inclusive: 5
				// characters fails, 20 passes. An empty new password (length 0) is caught here, so
				// the emptiness check below only fires for an empty confirmation.
				if(len<6||len>20){
					ErrorToast.showToast(ModifyDataActivity.this, "密码长度不符合要求，请检查后重置！");
				}else if("".equalsIgnoreCase(newPass) || "".equalsIgnoreCase(comPass)){
					ErrorToast.showToast(ModifyDataActivity.this, "输入框不能为空！");
				}else if(comPass.equals(newPass)){
					setThirdPassWord(newPass);
					// The dialog closes as soon as the request is queued; the outcome is reported
					// only by toast.
					alertDialog.dismiss();
				}else{
					ErrorToast.showToast(ModifyDataActivity.this, "新密码与确认密码不一致！");
				}
			}
		});
        alertDialog.setView(view);
		
        alertDialog.setTitle("设置登录密码");
        alertDialog.show();
	}
	
	/**
	 * 第三方登陆设置密码
	 * @param newPass
	 */
	private void setThirdPassWord(String newPass) {
		Utils.showProgressBar(mProgressBarCenter, true);
		final int id=SET_PASS_WORD_BY_THIRD;
		Commond commond = new Commond(id, newPass, id);
		commond.setListener(new MakeWork.Listener() {
			
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarCenter, false);
				if(commond.getReturnType().equalsIgnoreCase("Success")){
					// A Success reply carries an Integer status. Statuses 1 and 2 both mark the
					// password as confirmed, refresh the labels and resume through showViewByFlag;
					// 0 and 3 only show a toast; any other value does nothing.
					int res=(Integer)commond.getObject();
					
					switch (res) {
					case 0:
						ErrorToast.showToast(ModifyDataActivity.this, "密码设置失败");
						break;
					case 1:
						ErrorToast.showToast(ModifyDataActivity.this, "密码设置成功");
						CommonModel.sIsThirdPassConfirm=true;
						changeViewByThird();//切换视图
						showViewByFlag();
						break;
					case 2:
						ErrorToast.showToast(ModifyDataActivity.this, "已设置过登录密码");
						CommonModel.sIsThirdPassConfirm=true;
						changeViewByThird();//切换视图
						showViewByFlag();
						break;
					case 3:
						ErrorToast.showToast(ModifyDataActivity.this, "不存在该账号的绑定记录");
						break;
					default:
						break;
					}
					
				}else{
					ErrorToast.showToast(ModifyDataActivity.this, "密码设置失败");
				}
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}
	
	/**
	 * 根据页面标记设置后续动作
	 */
	private void showViewByFlag() {
		// Only the email path continues automatically; for MODIFY_PASS_FLAG nothing opens here.
		if(mFlag == EMAIL_FLAG){
			new DoAccountActivatePopupWindow(ModifyDataActivity.this, mBackBnt, mEmail);
		}
	}
	
}
