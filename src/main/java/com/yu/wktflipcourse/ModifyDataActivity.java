/*
 * Runs the profile-editing screen, which has an inline nickname editor, shows the account's
 * verified phone and email, and opens popups to change the password or verify the phone or email.
 * Each server request is a Commond with a MakeWork.Listener, posted to StartThread.makeWork, and
 * the results are applied inside the listener. For third-party logins (CommonModel.isThird) that
 * have no password yet, all three buttons first open a set-password dialog. The flag field records
 * which button started it, so that after the password is set, showViewByFlag can open the phone or
 * email popup the user originally asked for.
 */
package com.yu.wktflipcourse;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.ActiveEmailPhoneViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.DoAccountActivatePopupWindow;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.ModifyPasswordPopupWindow;
import com.yu.wktflipcourse.common.PhoneConfirmPopupWindow;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

/**
 * 修改资料界面
 */
public class ModifyDataActivity extends Activity {
	/**
	 * Command codes for Commond. Each one is passed as both the first and the third constructor
	 * argument.
	 */
	private static final int SetPassWordByThird = 180;
	private static final int UpdateNickName = 58;
	private static final int IsActivation = 55;
	private static final int GetActivePhoneOrEmail = 127;
	/**
	 * Values for flag, written by the three button listeners and read by showViewByFlag.
	 */
	private static final int emailFlag = 1;
	private static final int phoneFlag = 2;
	private static final int modifyPassFlag = 3;
	private ProgressBar progressBarCenter;
	private Button backBnt;
	private Button modifyPasswordBnt;
	private Button phoneConfirmBnt;
	private Button emailConfirmBnt;
	private LinearLayout nickTextLinear;
	private LinearLayout nickModifyLinear;
	private EditText nickEditTxt;
	private Button nickCancleBnt;
	private Button nickSureBnt;
	private TextView phoneTxt;
	private TextView emailTxt;
	private PopupWindow popupWindow;
    private TextView nickNameTxt;//昵称txt
    private TextView titleTxt;//标题txt
    /**
     * These stay null until getPhoneAndEmail's callback succeeds. A popup opened before that
     * receives null.
     */
    private  String phone;
    private  String email;
    private int flag;
	View.OnClickListener nickNameSureListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The progress bar is turned on before validation. For an empty nickname it is turned
			// off again just below; otherwise it stays on until noticeWeb's callback hides it.
			Utils.showProgressBar(progressBarCenter, true);
			final String newNickName = nickEditTxt.getText().toString().trim();
			// The input is trimmed first, so a nickname made only of spaces is rejected as empty.
			if (!newNickName.equalsIgnoreCase("")) {
				noticeWeb(newNickName);
			} else {
				ErrorToast.showToast(ModifyDataActivity.this, "\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
				Utils.showProgressBar(progressBarCenter, false);
			}

		}
	};
	View.OnClickListener backToMoreListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Utils.exitActivity(ModifyDataActivity.this);

		}
	};

	View.OnClickListener nickNameListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Switches to edit mode and pre-fills the editor with the shown nickname, placing the
			// cursor at its end.
			changeView(false);
			String name = nickNameTxt.getText().toString();
			nickEditTxt.setText(name);
			nickEditTxt.setSelection(name.length());

		}
	};

	View.OnClickListener nickNameCancleListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Cancel discards the typed text and shows the locally saved nickname again.
			changeView(true);
			nickNameTxt.setText(Utils.getNickName(ModifyDataActivity.this));

		}
	};



	View.OnClickListener modifyPasswordListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// flag is set before any branch runs, so that it is already recorded if the
			// set-password dialog is shown instead of the popup.
			flag = modifyPassFlag;
				if(!CommonModel.isThird){
//					新用户
					new ModifyPasswordPopupWindow(ModifyDataActivity.this, backBnt);
				}else{
//					第三方登陆
					if(!CommonModel.isThirdPassConfirm){
//						未设置过密码
						showSetThirdPassDialog();
					}else{
//						设置过密码
						new ModifyPasswordPopupWindow(ModifyDataActivity.this, backBnt);
						
					}
					
				}
		}
	};
	View.OnClickListener phoneConfirmListener = new View.OnClickListener() {

		
		@Override
		public void onClick(View v) {
			// Same three-way choice as the password button: the popup opens directly unless this
			// is a third-party login without a password. The phone value may still be null here.
			flag = phoneFlag;
			if(!CommonModel.isThird){
//				新用户
				new PhoneConfirmPopupWindow(ModifyDataActivity.this, backBnt,phone);
			}else{
//				第三方登陆
				if(!CommonModel.isThirdPassConfirm){
//					未设置过密码
					showSetThirdPassDialog();
				}else{
//					设置过密码
					new PhoneConfirmPopupWindow(ModifyDataActivity.this, backBnt,phone);
					
				}
				
			}
		}
	};
	View.OnClickListener emailConfirmListener = new View.OnClickListener() {

		
		@Override
		public void onClick(View v) {
			// Same routing as the phone button, but it opens DoAccountActivatePopupWindow with the
			// email value.
			flag =  emailFlag;
			if(!CommonModel.isThird){
//				新用户
				
				new DoAccountActivatePopupWindow(ModifyDataActivity.this, backBnt,email);
			}else{
//				第三方登陆
				if(!CommonModel.isThirdPassConfirm){
//					未设置过密码
					showSetThirdPassDialog();
				}else{
//					设置过密码
					new DoAccountActivatePopupWindow(ModifyDataActivity.this, backBnt,email);
					
				}
				
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every view must be found here before changeViewByThird sets their labels and before the
		// getPhoneAndEmail callback writes to phoneTxt and emailTxt.
		setContentView(R.layout.modify_data);
		progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		backBnt = (Button) findViewById(R.id.back_bnt);
		backBnt.setOnClickListener(backToMoreListener);
		titleTxt= (TextView) findViewById(R.id.modify_data_text);
		phoneTxt = (TextView) findViewById(R.id.phone_text);
		emailTxt = (TextView) findViewById(R.id.email_text);

		nickEditTxt = (EditText) findViewById(R.id.nickName_edit_txt);
		nickCancleBnt = (Button) findViewById(R.id.nick_cancle_bnt);
		nickSureBnt = (Button) findViewById(R.id.nick_sure_bnt);
		nickCancleBnt.setOnClickListener(nickNameCancleListener);
		nickSureBnt.setOnClickListener(nickNameSureListener);
		nickModifyLinear = (LinearLayout) findViewById(R.id.nick_edit_lin);
		nickTextLinear = (LinearLayout) findViewById(R.id.nick_text_lin);

		nickNameTxt = (TextView) findViewById(R.id.nickName_txt);
		nickNameTxt.setOnClickListener(nickNameListener);
		modifyPasswordBnt = (Button) findViewById(R.id.modify_password_bnt);
		modifyPasswordBnt.setOnClickListener(modifyPasswordListener);
		phoneConfirmBnt = (Button) findViewById(R.id.phone_confirm_bnt);
		phoneConfirmBnt.setOnClickListener(phoneConfirmListener);
		emailConfirmBnt = (Button) findViewById(R.id.email_confirm_bnt);
		emailConfirmBnt.setOnClickListener(emailConfirmListener);
		// Without a token, the nickname text is hidden, which also removes its click-to-edit
		// listener from view.
		if (CommonModel.Token != null) {
			nickNameTxt.setText(Utils.getNickName(ModifyDataActivity.this));
		} else {
			nickNameTxt.setVisibility(View.GONE);
		}

		changeViewByThird();
		getPhoneAndEmail();
	}

	/**
	 * 
	 * 获取手机和邮箱
	 */
	private void getPhoneAndEmail() {
		// Sends the account to the server. On "Success", a null phone or email gets one fixed hint
		// and button label, and a non-null value is shown as the hint with another label. Any
		// other return type leaves the fields unchanged.
		Commond command = new Commond(GetActivePhoneOrEmail, CommonModel.Account,
				GetActivePhoneOrEmail);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					ActiveEmailPhoneViewModel activeEmailPhoneViewModel = (ActiveEmailPhoneViewModel) commond
							.getObject();
					phone = activeEmailPhoneViewModel.Phone;
					email = activeEmailPhoneViewModel.Email;
					if (phone == null) {
						phoneTxt.setHint("\u672a\u9a8c\u8bc1");
						phoneConfirmBnt.setText("\u7acb\u5373\u9a8c\u8bc1");
					} else {
						phoneTxt.setHint(phone);
						phoneConfirmBnt.setText("\u5df2\u9a8c\u8bc1");
					}
					if (email == null) {
						emailTxt.setHint("\u672a\u9a8c\u8bc1");
						emailConfirmBnt.setText("\u7acb\u5373\u9a8c\u8bc1");
					} else {
						emailTxt.setHint(email);
						emailConfirmBnt.setText("\u5df2\u9a8c\u8bc1");
					}

				}
			}
		});
		StartThread.makeWork.setMessage(command);

	}

	/**
	 * Sends the new nickname. On success it is saved locally and shown; on failure the saved
	 * nickname is restored. Both paths show the server's message, hide the progress bar and leave
	 * edit mode.
	 */
	private void noticeWeb(final String newNickName) {
		Commond command = new Commond(UpdateNickName, newNickName,
				UpdateNickName);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					ErrorToast.showToast(ModifyDataActivity.this,
							(String) commond.getObject());
					Utils.saveNickName(ModifyDataActivity.this, newNickName);
					nickNameTxt.setText(newNickName);
				} else {
					nickNameTxt
							.setText(Utils.getNickName(ModifyDataActivity.this));
					ErrorToast.showToast(ModifyDataActivity.this,
							(String) commond.getObject());
				}
				changeView(true);
			}
		});
		StartThread.makeWork.setMessage(command);

	}



	/**
	 * true shows the nickname text row and false shows the edit row. Exactly one of the two is
	 * visible after each call.
	 */
	private void changeView(boolean isNickSure) {

		if (isNickSure) {
			nickTextLinear.setVisibility(View.VISIBLE);
			nickModifyLinear.setVisibility(View.GONE);
		} else {
			nickTextLinear.setVisibility(View.GONE);
			nickModifyLinear.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * The title and password-button labels depend on isThird and isThirdPassConfirm. This is
	 * called again after a password is set so that the labels follow the new state.
	 */
	private void changeViewByThird() {
		if (CommonModel.isThird) {
//			第三方登陆
			if (CommonModel.isThirdPassConfirm) {
//					设置过密码
				titleTxt.setText("\u4fee\u6539\u8d44\u6599");
				modifyPasswordBnt.setText("\u4fee\u6539\u5bc6\u7801");
			} else {
//				未设置过密码
				titleTxt.setText("\u9a8c\u8bc1");
				modifyPasswordBnt.setText("\u8bbe\u7f6e\u5bc6\u7801");

			}

		} else {
			titleTxt.setText("\u4fee\u6539\u8d44\u6599");

//			新用户
			modifyPasswordBnt.setText("\u4fee\u6539\u5bc6\u7801");
		}

	}
	/**
	 * The progress bar is shown here and hidden in the callback. A non-success return hides it
	 * and says the password was not set.
	 */
	private void setThirdPassWord(String passWord){
		Utils.showProgressBar(progressBarCenter, true);	
		Commond command = new Commond(SetPassWordByThird, passWord,
				SetPassWordByThird);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);	
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					// The result object is cast to Integer. Codes 1 and 2 both mark the password
					// as set, refresh the labels and continue to the popup chosen by flag. Codes 0
					// and 3 only show a toast, and other codes do nothing.
					int resultFlag= (Integer) commond.getObject();
					switch (resultFlag) {
					case 0:
						ErrorToast.showToast(ModifyDataActivity.this,"\u5bc6\u7801\u8bbe\u7f6e\u5931\u8d25");
						
						break;
					case 1:
						ErrorToast.showToast(ModifyDataActivity.this,"\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f");
						CommonModel.isThirdPassConfirm = true;
						changeViewByThird();
						showViewByFlag();
						break;
					case 2:
						ErrorToast.showToast(ModifyDataActivity.this,"\u5df2\u8bbe\u7f6e\u8fc7\u767b\u5f55\u5bc6\u7801");
						CommonModel.isThirdPassConfirm = true;
						changeViewByThird();
						showViewByFlag();
						break;
					case 3:
						ErrorToast.showToast(ModifyDataActivity.this,"\u4e0d\u5b58\u5728\u8be5\u8d26\u53f7\u7684\u7ed1\u5b9a\u8bb0\u5f55");
						
						break;

					default:
						break;
					}
				}else{
					ErrorToast.showToast(ModifyDataActivity.this,"\u5bc6\u7801\u8bbe\u7f6e\u5931\u8d25");
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}
	
	/**
	 * Builds a dialog with two password fields. The local backBnt is the dialog's own close button
	 * and shadows the field, which remains the anchor for the popups.
	 */
	private void showSetThirdPassDialog(){
		final AlertDialog m_currDlg = new AlertDialog.Builder(this).create();
			 View view = LayoutInflater.from(this).inflate(R.layout.set_third_password_view, null);
			 final EditText nweEditText = (EditText) view.findViewById(R.id.new_password_edittext);
			 final EditText comfirmEditText = (EditText) view.findViewById(R.id.comfirm_password_edittext);
			 Button sureBnt = (Button) view.findViewById(R.id.sure_bnt);
			 Button backBnt = (Button) view.findViewById(R.id.back_bnt);
			 backBnt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (m_currDlg != null) {
						m_currDlg.dismiss();
					}
				}
			});
			 sureBnt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String newPassStr = nweEditText.getText().toString().trim();
					String confirmPassStr = comfirmEditText.getText().toString().trim();
					// Length is checked first on the trimmed new password, so an empty new
					// password fails here and the empty check below only catches an empty
					// confirmation. For example, "abc" fails on length; "abcdef" with an empty
					// confirmation fails as empty; and "abcdef" against "abcdeF" fails as a
					// mismatch, because equals is case-sensitive.
					int length = newPassStr.length();
					if(length<6||length>20){
						ErrorToast.showToast(ModifyDataActivity.this, "\u5bc6\u7801\u957f\u5ea6\u4e0d\u7b26\u5408\u8981\u6c42\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u7f6e\uff01");
						
					} else if(newPassStr.equalsIgnoreCase("")||confirmPassStr.equalsIgnoreCase("")){
						ErrorToast.showToast(ModifyDataActivity.this, "\u8f93\u5165\u6846\u4e0d\u80fd\u4e3a\u7a7a\uff01");
						
					}else if(confirmPassStr.equals(newPassStr)){
						// The dialog closes as soon as the request is posted, before the result
						// arrives. The outcome is reported only through setThirdPassWord's toasts.
						setThirdPassWord(newPassStr);
						m_currDlg.dismiss();
					}else{
						ErrorToast.showToast(ModifyDataActivity.this, "\u65b0\u5bc6\u7801\u4e0e\u786e\u8ba4\u5bc6\u7801\u4e0d\u4e00\u81f4\uff01");
					}
				}
			});
			 m_currDlg.setView(view);
			 m_currDlg.setTitle("\u8bbe\u7f6e\u767b\u5f55\u5bc6\u7801");
			m_currDlg.show();
	}

	private void showViewByFlag(){
		// For modifyPassFlag and any other value, nothing is opened. After a password is set that
		// way, the user returns to this screen with refreshed labels.
		switch (flag) {
		case emailFlag:
			new DoAccountActivatePopupWindow(ModifyDataActivity.this, backBnt,email);
			break;
		case phoneFlag:
			new PhoneConfirmPopupWindow(ModifyDataActivity.this, backBnt,phone);
			break;
		case modifyPassFlag:

			break;
		default:
			break;
		}
	}
}
