/*
 * Builds the "more" settings screen from the shared static state in CommonModel. It hides or
 * relabels rows according to login, third-party and authentication state, and wires each row to a
 * click listener. Server work goes through StartThread.makeWork: each request is a Commond tagged
 * with a request code, and its MakeWork.Listener handles the result. Tapping the class row runs a
 * chain: third-party accounts without a confirmed password set one first, then getAuthenInfo
 * fetches the authentication status and CheckAuthen branches on it. Version checking can finish by
 * launching the downloaded APK installer and clearing its notification.
 */
package com.yu.wktflipcourse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.AccountAuthenViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.SystemNoticeListViewModel;
import com.yu.wktflipcourse.common.CachePopupWindow;
import com.yu.wktflipcourse.common.CheckVersion;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.DoAccountActivatePopupWindow;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.ModifyPasswordPopupWindow;
import com.yu.wktflipcourse.common.SetCachePopupWindow;
import com.yu.wktflipcourse.common.ShowDialog;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

public class SystemMoreActivity extends Activity {

	/**
	 * Latest result from getAuthenInfo; CheckAuthen reads its Reason text when the status is 3.
	 */
	private AccountAuthenViewModel accountAuthenViewModel;
	private final int pageSize = 20;
	private int pageindex = 1;
	private XListView mListView;
	private PageList<SystemNoticeListViewModel> sysNoticePageList;
	private RelativeLayout switchAccountRelative, exitCurrentRelative,
			accountManagerRelative, aboutMeRelative, checkUpdateRelative,
			clearCacheRelative, modifyDataRelative, cacheServerRelative,
			makeClassRelative, modifyPasswordRelative;
	private TextView nickNameTxt, currentVersionTxt, modifyDataTxt,makeClassText;
	private Button nickCancleBnt, nickSureBnt, moreLoginBnt;
	private EditText nickEditTxt;
	private LinearLayout nickLinearlayout, emailLinearLayout,
			nickModifyLinear;
	private ProgressBar progressBarCenter;
	private List<SystemNoticeListViewModel> allSysNoticeList;
	private static final int NOTIFICATION_ID = 18;
	public static final String DES_KEY_STRING = "CHANGEME";
	/**
	 * Request codes for the background worker; each is passed as both the first and third Commond
	 * constructor argument.
	 */
	private static final int UpdateNickName = 58;
	private static final int GetAuthenInfo = 137;
	private static final int IsActivation = 55;
	private static final int SetPassWordByThird = 180;
	/**
	 * Cached authentication status: 0 prompts to authenticate, 1 means under review, 2 means
	 * authenticated and 3 means rejected with a reason.
	 */
	private int IsAuthen = 0;

	View.OnClickListener switchRoleListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The toast tells the user to log in on a PC or PAD for teaching features.
			ErrorToast.showToast(SystemMoreActivity.this,
					"请使用PC/PAD登录体验授课端功能");
		}
	};
	View.OnClickListener classManageListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// If encoding throws, account keeps the raw value assigned just below, while password
			// stays null.
			String password = null;
			String account = CommonModel.Account;
			try {
				account = URLEncoder.encode(CommonModel.Account, "utf-8");
				password = URLEncoder.encode(Utils.getDESPassword(CommonModel.Password), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String trunUrl = CommonModel.OpenClassUrl + "?account="
					+ account + "&ptype=" + password;
			// A generic ACTION_VIEW intent, so whichever app handles the URL (normally a browser)
			// opens it.
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(trunUrl));
			startActivity(intent);
		}
	};
	View.OnClickListener modifyDataListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SystemMoreActivity.this,
					ModifyDataActivity.class);
			startActivity(intent);
		}
	};
	View.OnClickListener accountManagerListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SystemMoreActivity.this,
					AccountManagerActivity.class);
			startActivity(intent);
			// Finishing here means Back from the account manager does not return to this screen.
			finish();
		}
	};
	View.OnClickListener aboutMeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(SystemMoreActivity.this, AboutUsActivity.class);
			startActivity(intent);
		}
	};

	View.OnClickListener clearreListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is only constructed; no reference to it is kept.
			CachePopupWindow cachePopup = new CachePopupWindow(
					SystemMoreActivity.this);
		}
	};
	View.OnClickListener checkUpdatereListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			/**
			 * 检测版本更新
			 */
			Utils.showProgressBar(progressBarCenter, true);
			CheckVersion checkVersion = new CheckVersion(
					SystemMoreActivity.this,new CheckVersion.DownloadCompeleteListener(){

						@Override
						public void downLoadComplete() {
							// After the download finishes, start the installer first and then
							// cancel the notification with id NOTIFICATION_ID.
							NotificationManager mNm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							install();
							mNm.cancel(NOTIFICATION_ID);	
						}});
			checkVersion.setCheckFlag(1);
			checkVersion.compareVersion(Utils.getInfoCode(SystemMoreActivity.this),progressBarCenter);
		}
	};

	View.OnClickListener madeClassListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Normal accounts go straight to the status lookup. Third-party accounts must
				// first set a confirmed login password.
				if(!CommonModel.isThird){
					getAuthenInfo();
				}else{
					if(!CommonModel.isThirdPassConfirm){
						  showSetThirdPassDialog();  
					  }else{
						  getAuthenInfo();  
					  }
				}
			}

			// Shows a modal dialog with new and confirm password fields. Only a successful submit
			// dismisses it, so the user can correct input and retry.
			private void showSetThirdPassDialog() {
				final AlertDialog m_currDlg = new AlertDialog.Builder(
						SystemMoreActivity.this).create();
				
				View view =LayoutInflater.from(SystemMoreActivity.this).inflate(R.layout.set_third_password_view, null);
				final EditText newPassEdit = (EditText) view.findViewById(R.id.new_password_edittext);
				final EditText confirmPassEdit = (EditText) view.findViewById(R.id.comfirm_password_edittext);
				Button sureBnt = (Button) view.findViewById(R.id.sure_bnt);
				Button backBnt = (Button) view.findViewById(R.id.back_bnt);
				backBnt.setOnClickListener(new View.OnClickListener() {   //取消事件
							public void onClick(View v) {
								if (m_currDlg != null) {
									m_currDlg.dismiss(); // 关闭提示框
								}
							}
						});
				sureBnt.setOnClickListener(new View.OnClickListener() {   //确定事件
							public void onClick(View v) {
								String newPassStr = newPassEdit.getText().toString().trim();
								String confirmPassStr = confirmPassEdit.getText().toString().trim();
								int length = newPassStr.length();
								// The length check runs first, so an empty new password gets the
								// length message. The empty check below only catches an empty
								// confirm field, e.g. new "abc123" with confirm "".
								if(length<6||length>20){
									ErrorToast.showToast(SystemMoreActivity.this, "密码长度不符合要求，请检查后重置！");
								}else if(newPassStr.equalsIgnoreCase("")
										||confirmPassStr.equalsIgnoreCase("")){
									ErrorToast.showToast(SystemMoreActivity.this, "输入框不能为空！");
								}else{
									// The comparison is case-sensitive, unlike the emptiness
									// checks above.
									if(confirmPassStr.equals(newPassStr)){
										setThirdPassWord(newPassStr);
										m_currDlg.dismiss();
									}else{
										ErrorToast.showToast(SystemMoreActivity.this, "新密码与确认密码不一致！");
									}
								}
							}
						});
				m_currDlg.setView(view);
				m_currDlg.setTitle("设置登录密码");
						m_currDlg.show();
				}

			// Sends the new password with code SetPassWordByThird and shows the progress bar until
			// the listener hides it.
			private void setThirdPassWord(String newPassStr) {
				Utils.showProgressBar(progressBarCenter, true);
				Commond command = new Commond(SetPassWordByThird,newPassStr,SetPassWordByThird);
				command.setListener(new MakeWork.Listener() {
					
					@Override
					public void onStateChange(Commond commond) {
						Utils.showProgressBar(progressBarCenter, false);
						if(commond.getReturnType().equalsIgnoreCase("Success")){
							int resultFlag = (Integer) commond.getObject();
							// Result codes: 0 failed, 1 set, 2 already set, 3 no binding record
							// for the account. Codes 1 and 2 both count as confirmed and continue
							// to the status lookup. Any other value shows nothing.
							switch(resultFlag){
							case 0:
								ErrorToast.showToast(SystemMoreActivity.this, "密码设置失败");
								break;
							case 1:
								ErrorToast.showToast(SystemMoreActivity.this, "密码设置成功");
								// Setting the global flag lets the next tap skip the dialog, and
								// onResume's changeViewByThird switches the data row label.
								CommonModel.isThirdPassConfirm = true;
								getAuthenInfo();
								break;
							case 2:
								ErrorToast.showToast(SystemMoreActivity.this, "已设置过登录密码");
								CommonModel.isThirdPassConfirm = true;
								getAuthenInfo();
								break;
							case 3:
								ErrorToast.showToast(SystemMoreActivity.this, "不存在该账号的绑定记录");
								break;
							}
						}else{
							ErrorToast.showToast(SystemMoreActivity.this, "密码设置失败");
						}
					}
				});
				StartThread.makeWork.setMessage(command);	
			}

			// Requests the authentication status for CommonModel.Account. No progress bar is shown
			// for this request.
			private void getAuthenInfo() {
				Commond command = new Commond(GetAuthenInfo, CommonModel.Account, GetAuthenInfo);
				command.setListener(new MakeWork.Listener() {

					@Override
					public void onStateChange(Commond commond) {

						if (commond.getReturnType()
								.equalsIgnoreCase("Success")) {
							accountAuthenViewModel = (AccountAuthenViewModel) commond
									.getObject();
							// Both the field and the model are kept, because CheckAuthen's status
							// 3 branch needs accountAuthenViewModel.Reason.
							IsAuthen = accountAuthenViewModel.IsAuthen;
							CheckAuthen(IsAuthen);
						} else {
							// On failure the command's object is used as the error message string.
							ErrorToast.showToast(SystemMoreActivity.this,
									(String) commond.getObject());
						}
					}
				});
				StartThread.makeWork.setMessage(command);
			}
		};

	View.OnClickListener cacheServerListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Like the cache popup, it is only constructed and not kept.
			SetCachePopupWindow setCachePopup = new SetCachePopupWindow(
					SystemMoreActivity.this);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		nickEditTxt = (EditText) findViewById(R.id.nickName_edit_txt);
		nickCancleBnt = (Button) findViewById(R.id.nick_cancle_bnt);
		nickSureBnt = (Button) findViewById(R.id.nick_sure_bnt);
		switchAccountRelative = (RelativeLayout) findViewById(R.id.switch_accout_relative);
		switchAccountRelative.setOnClickListener(switchRoleListener);
		nickCancleBnt.setOnClickListener(nickNameCancleListener);
		nickSureBnt.setOnClickListener(nickNameSureListener);
		nickModifyLinear = (LinearLayout) findViewById(R.id.nick_edit_lin);
		modifyDataTxt = (TextView) findViewById(R.id.modify_data_text);
		makeClassRelative = (RelativeLayout) findViewById(R.id.make_class_relative);
		makeClassText = (TextView) findViewById(R.id.make_class_text);
		// This assignment is temporary; changeMakeClassText below replaces the listener based on
		// CommonModel.IsAuthen.
		makeClassRelative.setOnClickListener(madeClassListener);
		modifyDataRelative = (RelativeLayout) findViewById(R.id.modify_data_relative);
		modifyDataRelative.setOnClickListener(modifyDataListener);
		clearCacheRelative = (RelativeLayout) findViewById(R.id.turn_relative1);
		checkUpdateRelative = (RelativeLayout) findViewById(R.id.turn_relative2);
		aboutMeRelative = (RelativeLayout) findViewById(R.id.about_me_relative);
		aboutMeRelative.setOnClickListener(aboutMeListener);
		clearCacheRelative.setOnClickListener(clearreListener);
		checkUpdateRelative.setOnClickListener(checkUpdatereListener);
		currentVersionTxt = (TextView) findViewById(R.id.current_txt);
		accountManagerRelative = (RelativeLayout) findViewById(R.id.account_manager_relative);
		accountManagerRelative.setOnClickListener(accountManagerListener);
		exitCurrentRelative = (RelativeLayout) findViewById(R.id.exit_current_txt);
		emailLinearLayout = (LinearLayout) findViewById(R.id.email_linear);
		TextView emailTxt = (TextView) findViewById(R.id.email_txt);
		nickLinearlayout = (LinearLayout) findViewById(R.id.nick_linear);
		nickNameTxt = (TextView) findViewById(R.id.nickName_txt);
		moreLoginBnt = (Button) findViewById(R.id.more_loginbnt);
		cacheServerRelative = (RelativeLayout) findViewById(R.id.cache_server_relative);
		cacheServerRelative.setOnClickListener(cacheServerListener);
		// Both label updates need modifyDataTxt and makeClassText, so they must run after those
		// views are bound above.
		changeViewByThird();
		changeMakeClassText();
		// A StudentId of 0 hides the cache server row.
		if (CommonModel.StudentId == 0) {
			cacheServerRelative.setVisibility(View.GONE);
		}
		nickNameTxt.setText(Utils.getNickName(this));
		nickNameTxt.setOnClickListener(nickNameListener);
		emailTxt.setText(CommonModel.Account);
		// Every callback returns false, so no text-selection action mode (copy/paste bar) starts
		// in the nickname field.
		nickEditTxt.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
		});
		currentVersionTxt.setText(""+Utils.getInfoCode(this));
		// A null Token is treated as logged out: the login button is shown and all account-related
		// rows are hidden.
		if (CommonModel.Token != null) {
			nickNameTxt.setText(Utils.getNickName(this));
		} else {
			moreLoginBnt.setVisibility(View.VISIBLE);
			exitCurrentRelative.setVisibility(View.GONE);
			nickLinearlayout.setVisibility(View.GONE);
			emailLinearLayout.setVisibility(View.GONE);
			modifyDataRelative.setVisibility(View.GONE);
			makeClassRelative.setVisibility(View.GONE);
			switchAccountRelative.setVisibility(View.GONE);
		}
		exitCurrentRelative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs out, opens the login screen and finishes this one, so Back cannot return to
				// the logged-in settings.
				Utils.LogoutApp(SystemMoreActivity.this);
				Intent intent = new Intent().setClass(
						SystemMoreActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		moreLoginBnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(SystemMoreActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Status 2 turns the row into class management, which opens the web page directly; any other
	 * status keeps the "open a class" flow.
	 */
	private void changeMakeClassText() {
		if(CommonModel.IsAuthen==2){
			makeClassText.setText("班级管理");
			makeClassRelative.setOnClickListener(classManageListener);
		}else{
			makeClassText.setText("我要开班");
			makeClassRelative.setOnClickListener(madeClassListener);
		}
	}
	
	private void install() {

		// Expects the APK at <external storage>/WDWK/<CheckVersion.filename>. The package-archive
		// MIME type routes the intent to the system installer.
		String fileName = Environment.getExternalStorageDirectory()
				+ "/WDWK/" + CheckVersion.filename;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(fileName)),
				"application/vnd.android.package-archive");
		startActivity(intent);

	}

	/**
	 * The parameter shadows the field of the same name. Only the values 0 to 3 are handled; any
	 * other value does nothing.
	 */
	private void CheckAuthen(int IsAuthen) {
		if (IsAuthen == 0) {
			// Unauthenticated: the positive button opens the authentication web page, and the
			// other buttons do nothing.
			ShowDialog.show(this, "提示", "您的账号还未认证，通过简短的认证环节便能开通班级!", "马上认证",
					"取消", new ShowDialog.ShowListener() {

						@Override
						public void doPositive() {
							turnAuthen();
						}

						@Override
						public void doNegative() {

						}

						@Override
						public void doCancle() {

						}
					});
		} else if (IsAuthen == 1) {
			ShowDialog.show(this, "提示", "您的认证信息正在审核中，请耐心等待!", "确定", null,
					new ShowDialog.ShowListener() {

						@Override
						public void doPositive() {

						}

						@Override
						public void doNegative() {

						}

						@Override
						public void doCancle() {

						}
					});
		} else if (IsAuthen == 2) {
			// Stores the status globally so the row switches label and listener, then opens class
			// management at once as though the row had been tapped.
			CommonModel.IsAuthen = IsAuthen;
			changeMakeClassText();
			classManageListener.onClick(makeClassRelative);
		} else if (IsAuthen == 3) {
			// Rejected: the server-supplied Reason is the dialog message, and the positive button
			// restarts authentication.
			ShowDialog.show(this, "提示", accountAuthenViewModel.Reason,
					"重新认证", "取消", new ShowDialog.ShowListener() {

						@Override
						public void doPositive() {
							turnAuthen();
						}

						@Override
						public void doNegative() {

						}

						@Override
						public void doCancle() {

						}
					});
		}
	}

	/**
	 * 进入到网页进行认证
	 */
	private void turnAuthen() {
		// If encoding throws, either value may stay null and is then concatenated into the URL as
		// the text "null".
		String password = null;
		String account = null;
		try {
			password = URLEncoder.encode(Utils.getDESPassword(CommonModel.Password),"utf-8");
			account = URLEncoder.encode(CommonModel.Account,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example result: AccountAuthenUrl?SignIn_Type=3&Account=a%40b.com&ptype=<encoded DES
		// password>, with SignIn_Type fixed at 3.
		String trunUrl = CommonModel.AccountAuthenUrl
				+ "?SignIn_Type=3&Account="
				+ account
				+ "&ptype="+password;
		Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(trunUrl));
		startActivity(intent);
	}

	

	/**
	 * True shows the read-only nickname label; false swaps it for the edit row with its confirm
	 * and cancel buttons.
	 */
	private void changeView(boolean isNickSure) {
		if (isNickSure) {
			nickNameTxt.setVisibility(View.VISIBLE);
			nickModifyLinear.setVisibility(View.GONE);
		} else {
			nickNameTxt.setVisibility(View.GONE);
			nickModifyLinear.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only a third-party account without a confirmed password gets the "account verification"
	 * label in the highlight color. Every other case shows "modify data" in the normal color.
	 */
	private void changeViewByThird() {
		Resources res = getResources();
		if (CommonModel.isThird) {
			if(CommonModel.isThirdPassConfirm){
				modifyDataTxt.setText("修改资料");
				modifyDataTxt.setTextColor(res.getColor(R.color.public_class_classname_color));
			}else{
				modifyDataTxt.setText("账号验证");
				modifyDataTxt.setTextColor(res.getColor(R.color.menu_text_select_color));	
			}
		} else {
			modifyDataTxt.setText("修改资料");
			modifyDataTxt.setTextColor(res.getColor(R.color.public_class_classname_color));	
		}
	}
	View.OnClickListener nickNameSureListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The progress bar is shown before validation, so the empty-name path must hide it
			// again itself.
			Utils.showProgressBar(progressBarCenter, true);
			final String newNickName = nickEditTxt.getText().toString()
					.trim();
			// The name is trimmed first, so a whitespace-only name is treated as empty.
			if (!newNickName.equalsIgnoreCase("")) {
				noticeWeb(newNickName);
			} else {
				ErrorToast.showToast(SystemMoreActivity.this, "昵称不能为空");
				Utils.showProgressBar(progressBarCenter, false);
			}
		}
	};
	View.OnClickListener nickNameCancleListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			changeView(true);
			// Cancelling restores the saved nickname and discards whatever was typed.
			nickNameTxt.setText(Utils.getNickName(SystemMoreActivity.this));
		}
	};
	View.OnClickListener nickNameListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Switches to edit mode, pre-fills the current name and places the caret at its
				// end.
				changeView(false);
				String name = nickNameTxt.getText().toString();
				nickEditTxt.setText(name);
				nickEditTxt.setSelection(name.length());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Sends the new nickname with code UpdateNickName. On success it is saved locally and
	 * displayed; on failure the saved name is restored. Both paths show the server's message and
	 * return to display mode.
	 */
	private void noticeWeb(final String newNickName) {
		Commond command = new Commond(UpdateNickName, newNickName,
				UpdateNickName);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					ErrorToast.showToast(SystemMoreActivity.this,
							(String) commond.getObject());
					Utils.saveNickName(SystemMoreActivity.this, newNickName);
					nickNameTxt.setText(newNickName);
				} else {
					nickNameTxt.setText(Utils.getNickName(SystemMoreActivity.this));
					ErrorToast.showToast(SystemMoreActivity.this,
							(String) commond.getObject());
				}
				changeView(true);
			}
		});

		StartThread.makeWork.setMessage(command);
	}

	View.OnClickListener systemInfoListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SystemMoreActivity.this,
					SystemMsgAcitivity.class);
			// The new-notice flag is cleared before the message list opens.
			CommonModel.IsNewNotice = false;
			startActivity(intent);
		}
	};

	View.OnClickListener accountActivateListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Utils.showProgressBar(progressBarCenter, true);
			String account = CommonModel.Account;
			Commond command = new Commond(IsActivation, account, IsActivation);
			command.setListener(new MakeWork.Listener() {

				@Override
				public void onStateChange(Commond commond) {
					Utils.showProgressBar(progressBarCenter, false);
					if (commond.getReturnType().equalsIgnoreCase("Success")) {
						// An unactivated account opens the activation popup, anchored to
						// clearCacheRelative and prefilled with the stored account. An activated
						// account only gets a toast.
						boolean isActivateFlag = (Boolean) commond.getObject();
						if (!isActivateFlag) {
							DoAccountActivatePopupWindow activateWindow = new DoAccountActivatePopupWindow(
									SystemMoreActivity.this,
									clearCacheRelative, false, Utils
											.getAccount(SystemMoreActivity.this));
						} else {
							ErrorToast.showToast(SystemMoreActivity.this, "帐号已激活");
						}
					} else {
						ErrorToast.showToast(SystemMoreActivity.this,
								(String) commond.getObject());
					}
				}
			});
			StartThread.makeWork.setMessage(command);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the data row label on every resume, because isThirdPassConfirm can change
		// while another screen is in front.
		if(modifyDataTxt!=null){
			changeViewByThird();
		}
	}

	View.OnClickListener modifyPasswordListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The password popup is only constructed; the variable is never used again.
			ModifyPasswordPopupWindow modifyWindow = new ModifyPasswordPopupWindow(
					SystemMoreActivity.this);
		}
	};
}
