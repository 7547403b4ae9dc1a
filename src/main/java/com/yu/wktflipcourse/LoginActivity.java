/*
 * Drives the login screen for two kinds of sign-in, a standard account and an organisation account
 * entered with an organisation code, and then chains the server requests that must finish before
 * the main screen opens. Every server call is wrapped in a Commond with a request code and a
 * MakeWork.Listener, then queued through StartThread.makeWork; each listener starts the next step
 * on success or shows the error. updateSoftWare registers this activity with CheckVersion as a
 * DoLoginListener, and its dologin callback sends the standard or organisation login request; the
 * returned AccountViewModel is kept in accountModel and copied into static CommonModel fields.
 * After that the chain runs school image, root URLs, common data, stage and subject data, playback
 * keys and the Yunxin IM login, ending in turnsecondActivity. Recently used names and organisation
 * codes are kept in DBHelper and offered in a dropdown popup selected by popupFlag.
 */
package com.yu.wktflipcourse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.login.database.DBHelper;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.selvelio.wktkernel.CourseManager;
import com.selvelio.wktkernel.PlayRecordManager;
import com.selvelio.wktkernel.UserPlayRecord;
import com.yu.mobile.LocationActivityGroup;
import com.yu.mobile.MainActivityGroup;
import com.yu.wktflipcourse.bean.AccountViewModel;
import com.yu.wktflipcourse.bean.ActiveEmailPhoneViewModel;
import com.yu.wktflipcourse.bean.AuthCodeViewModel;
import com.yu.wktflipcourse.bean.ChooseDegreeParamViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CommonStuAndTeaViewModel;
import com.yu.wktflipcourse.bean.CommonViewModel;
import com.yu.wktflipcourse.bean.ImageViewModel;
import com.yu.wktflipcourse.bean.LoginByThirdAndAcountParamViewModel;
import com.yu.wktflipcourse.bean.LoginByThirdParamViewModel;
import com.yu.wktflipcourse.bean.PlaySetViewModel;
import com.yu.wktflipcourse.bean.SchoolImageFileViewModel;
import com.yu.wktflipcourse.bean.SchoolImageViewModel;
import com.yu.wktflipcourse.bean.SubjectListViewModel;
import com.yu.wktflipcourse.bean.UserGuideViewModel;
import com.yu.wktflipcourse.bean.UserGuideViewModels;
import com.yu.wktflipcourse.bean.WatchRecordByStringViewModel;
import com.yu.wktflipcourse.common.CheckVersion;
import com.yu.wktflipcourse.common.CodePopupWindow;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ContextUtil;
import com.yu.wktflipcourse.common.DoAccountActivatePopupWindow;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.FindcodeByPhonePopupWindow;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.RecordUserPopAdapter;
import com.yu.wktflipcourse.common.RegistPopupWindow;
import com.yu.wktflipcourse.common.ShowDialog;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.User;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.yunxin.Preferences;
import com.yu.wktflipcourse.yunxin.UserPreferences;
import com.yu.wktflipcourse.yunxin.YunxinCache;
import com.yu.wktflipcourse.yunxin.YunxinUser;
import com.yu.wktflipcoursephone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the callbacks that CheckVersion, DoAccountActivatePopupWindow, RecordUserPopAdapter
 * and RegistPopupWindow use to report back; init and updateSoftWare register this instance with
 * the popups and CheckVersion, and initPopView wires it into each new adapter.
 */
public class LoginActivity extends Activity implements CheckVersion.DoLoginListener,
		DoAccountActivatePopupWindow.ActivateManagerListener, RecordUserPopAdapter.DeleteAccountListener,
		RecordUserPopAdapter.OrganCodeChanged, RegistPopupWindow.RegistListener,
		CheckVersion.UpdateMssageVisivleListener {

	/**
	 * Counts taps on the icon image; the ninth tap shows a hint, the tenth or later opens the
	 * server address dialog, and every button of that dialog resets it to 0.
	 */
	private int modifySystemConfig;

	public static final String COM_HYCH_MOBILE_USER_CLICK = "com.hych.mobile.userClick";
	private static final String SCHOOLURL = "https://www.jinshuju.net/f/dUmpOC";

	private EditText userEdit, passEdit;
	private Button loginBnt, findBnt, locationBnt, registBnt;
	private ImageView iconImage, schoolImage;
	private PopupWindow popWindow;
	/**
	 * Static, so it is shared by every instance; init replaces it, updateDataBase and
	 * openAccountPop create it if null, and onDestroy calls cleanup on it.
	 */
	public static DBHelper dbHelper;
	private ImageButton delPassBnt;
	private ProgressBar progressBarCenter;
	private LinearLayout loginLinear, loginBntLinear, middleLineLinear, loginBottomLinear, updateMessageLinear, organCodeMiddleLine, organAccountMiddleLine;
	/**
	 * Fallback server root used when no address was saved, and written by the Default button of
	 * the server address dialog.
	 */
	public static final String defultServerAdress = "http://app-server.example:8886/";
	/**
	 * Request codes for Commond; each is passed as both the first and third constructor argument
	 * and identifies which server operation the command performs. NOTIFICATION_ID is not a request
	 * code: it is the notification cancelled once the update download finishes.
	 */
	private static final int GetRootUrlList = 2, GetCode = 5, GetSubjectList = 3, NOTIFICATION_ID = 18,
			GetUserGuideList = 44, GetStageGradeSubjectByAccountId = 106, GetPlaySetList = 79, GetCommonList = 131,
			UpdateValidation = 128, UpdateLoginRole = 99, GetSchoolImageList = 82, GetActivePhoneOrEmail = 127,
			AddCourseWatchRecord = 159, GetYunxinUserInfo = 170, GetThirdName = 164, LoginByThirdOfNew = 167,
			LoginByThird = 165, LoginByThirdOfBinding = 166, Login2 = 105;

	/**
	 * Rebuilt by initPopView each time the dropdown opens and each time deleteAccountComplete
	 * reports a deletion.
	 */
	private RecordUserPopAdapter dropDownAdapter;
	/**
	 * Which dropdown is active, one of the flags below; it chooses which DBHelper list
	 * openAccountPop reads, which field the adapter gets, and which checkbox the popup's dismiss
	 * listener unchecks.
	 */
	private int popupFlag;
	/**
	 * The same values are passed to DBHelper.delete and insertOrUpdate by updateDataBase: 10 for
	 * standard user names, 11 for organisation codes and 12 for organisation user names; 0 means
	 * no dropdown is open.
	 */
	private static final int noneFlag = 0, recodeNameFlag = 10, organCodeFlag = 11, organNameFlag = 12;
	/**
	 * Result of the most recent successful login request; doAccountReturn, doReturn,
	 * doConfigJsonReturn, UpdateValidation and donotActivate all read it, so it must be set before
	 * any of them runs.
	 */
	private 
	AccountViewModel accountModel;
	// 机构登录
	private Button organLoginBnt, backBnt, sureBnt;
	private EditText organUserEdit, organCodeEdit, organPassEdit;
	private RelativeLayout organRelative;
	/**
	 * Each toggles a dropdown through recordNamePopChangedListener; the popup's dismiss listener
	 * unchecks them again.
	 */
	private CheckBox organCodeOpenBox, organAccountOpenBox, recordNameOpenBnt;
	private TextView organCodeElertTxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before init because init looks up every view by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		System.gc();
		init();
	}

	/**
	 * Hands the downloaded update file to the system installer: the path is the WDWK folder on
	 * external storage plus CheckVersion.filename, opened with ACTION_VIEW and the Android package
	 * MIME type so the package installer takes it.
	 */
	private void install() {

		String fileName = Environment.getExternalStorageDirectory() + "/WDWK/" + CheckVersion.filename;
		Intent intent1 = new Intent(Intent.ACTION_VIEW);
		intent1.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
		startActivity(intent1);
	}

	/**
	 * Shows one form and hides the other, then refills the shown form's fields from saved values
	 * through Utils; init relies on this prefill when deciding whether to start a login
	 * automatically.
	 */
	private void changeViewByIsThird(boolean isThird) {
		if (isThird) {
			// 机构登录界面
			organRelative.setVisibility(View.VISIBLE);
			loginBntLinear.setVisibility(View.GONE);
			loginLinear.setVisibility(View.GONE);
			loginBottomLinear.setVisibility(View.GONE);
			Utils.getThirdContent(LoginActivity.this, organCodeEdit, organUserEdit, organPassEdit);
		} else {
			// 登录界面
			organRelative.setVisibility(View.GONE);
			loginBntLinear.setVisibility(View.VISIBLE);
			loginLinear.setVisibility(View.VISIBLE);
			loginBottomLinear.setVisibility(View.VISIBLE);
			Utils.getContent(LoginActivity.this, userEdit, passEdit);
		}
	}

	private void thirdLogin() {
		// The emptiness check trims the organisation user name but not the password, while both
		// are trimmed when sent; an empty field only shows a toast and no request is made.
		if (!"".equals(organUserEdit.getText().toString().trim()) && !"".equals(organPassEdit.getText().toString())) {
			Utils.showProgressBar(progressBarCenter, true);
			final String userStr = organUserEdit.getText().toString().trim();
			final String passStr = organPassEdit.getText().toString().trim();
			final String organCode = organCodeEdit.getText().toString().trim();

			LoginByThirdParamViewModel loginByThirdParamViewModel = new LoginByThirdParamViewModel(organCode, userStr,
					passStr, 2, CommonModel.Devicetoken);

			Commond command = new Commond(LoginByThird, loginByThirdParamViewModel, LoginByThird);
			command.setListener(new MakeWork.Listener() {

				@Override
				public void onStateChange(Commond commond) {
					Utils.showProgressBar(progressBarCenter, false);
					if (commond.getReturnType().equalsIgnoreCase("Success")) {

						// Saves the trimmed organisation code, user and password so
						// changeViewByIsThird can refill them next time, then continues with the
						// shared post-login steps in doAccountReturn.
						Utils.SaveThirdContent(LoginActivity.this, organCode, userStr, passStr);
						LoginActivity.this.accountModel = (AccountViewModel) commond.getObject();
						LoginActivity.this.doAccountReturn();
						CommonModel.thirdaccount = userStr;
						CommonModel.thirdcode = organCode;
						CommonModel.thirdPass = passStr;
						// IsChangePassWord from the response is kept alongside the organisation
						// credentials in CommonModel.
						CommonModel.isThirdPassConfirm = accountModel.IsChangePassWord;
						// Adds the organisation user name, read back from organUserEdit, to the
						// organisation-name history.
						updateDataBase(organNameFlag);
					} else {
						String errorMessage = (String) commond.getObject();
						ErrorToast.showToast(LoginActivity.this, errorMessage);
					}
				}
			});
			StartThread.makeWork.setMessage(command);
		} else {
			Toast.makeText(getApplicationContext(), "帐号密码不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Offers a choice between binding the organisation account to an existing account through
	 * showBindAccountDialog and creating a new one through loginByThirdOfNew.
	 */
	private void showOrganWelcomeDialog() {
		View welcomeView = LayoutInflater.from(this).inflate(R.layout.organ_welcome_alert_view, null);
		Button oldAccountBnt = (Button) welcomeView.findViewById(R.id.old_account_bnt);
		oldAccountBnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 绑定账号
				showBindAccountDialog();
			}
		});
		Button newAccountBnt = (Button) welcomeView.findViewById(R.id.new_account_bnt);
		newAccountBnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 新用户
				loginByThirdOfNew();
			}
		});
		final AlertDialog m_currDlg = new AlertDialog.Builder(this).create();
		m_currDlg.setView(welcomeView);
		m_currDlg.setTitle("欢迎");
		m_currDlg.show();
	}

	/**
	 * Collects existing account credentials and passes them, together with the organisation form,
	 * to loginByThirdOfBinding; Back only dismisses the dialog.
	 */
	private void showBindAccountDialog() {
		View bindView = LayoutInflater.from(this).inflate(R.layout.bind_account_alert_view, null);
		final EditText wkAccount = (EditText) bindView.findViewById(R.id.bind_user_edit);
		final EditText wkPassword = (EditText) bindView.findViewById(R.id.bind_pass_edit);
		final AlertDialog m_currDlg = new AlertDialog.Builder(this).create();
		Button sureBnt = (Button) bindView.findViewById(R.id.bind_sure_bnt);
		sureBnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String wkUserStr = wkAccount.getText().toString().trim();
				final String wkPassStr = wkPassword.getText().toString().trim();

				loginByThirdOfBinding(wkUserStr, wkPassStr);
			}
		});
		Button backBnt = (Button) bindView.findViewById(R.id.bind_back_bnt);
		backBnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_currDlg != null) {
					m_currDlg.dismiss();
				}
			}
		});
		m_currDlg.setView(bindView);
		m_currDlg.setTitle("绑定微课账号");
		m_currDlg.show();
	}

	/**
	 * Same request shape as thirdLogin but with the LoginByThirdOfNew code; on success it goes
	 * straight to doAccountReturn without saving credentials or updating the history.
	 */
	private void loginByThirdOfNew() {
		if (!"".equals(organUserEdit.getText().toString().trim()) && !"".equals(organPassEdit.getText().toString())) {
			Utils.showProgressBar(progressBarCenter, true);
			final String userStr = organUserEdit.getText().toString().trim();
			final String passStr = organPassEdit.getText().toString().trim();
			final String organCode = organCodeEdit.getText().toString().trim();

			LoginByThirdParamViewModel loginByThirdParamViewModel = new LoginByThirdParamViewModel(organCode, userStr,
					passStr, 2, CommonModel.Devicetoken);

			Commond command = new Commond(LoginByThirdOfNew, loginByThirdParamViewModel, LoginByThirdOfNew);
			command.setListener(new MakeWork.Listener() {

				@Override
				public void onStateChange(Commond commond) {
					Utils.showProgressBar(progressBarCenter, false);
					if (commond.getReturnType().equalsIgnoreCase("Success")) {
						LoginActivity.this.accountModel = (AccountViewModel) commond.getObject();
						doAccountReturn();
					} else {
						String errorMessage = (String) commond.getObject();
						ErrorToast.showToast(LoginActivity.this, errorMessage);
					}
				}
			});
			StartThread.makeWork.setMessage(command);
		} else {
			Toast.makeText(getApplicationContext(), "帐号密码不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	private void loginByThirdOfBinding(String wkAccount, String wkPass) {
		// The emptiness check applies to the values typed in the bind dialog; the organisation
		// code, user and password are read from the organisation form and sent with them, with 1
		// in the slot where the other organisation calls pass 2.
		if (!"".equals(wkAccount) && !"".equals(wkPass)) {
			Utils.showProgressBar(progressBarCenter, true);

			final String userStr = organUserEdit.getText().toString().trim();
			final String passStr = organPassEdit.getText().toString().trim();
			final String organCode = organCodeEdit.getText().toString().trim();

			LoginByThirdAndAcountParamViewModel loginByThirdAndAcountParamViewModel = new LoginByThirdAndAcountParamViewModel(
					organCode, userStr, passStr, wkAccount, wkPass, 1, CommonModel.Devicetoken);

			Commond command = new Commond(LoginByThirdOfBinding, loginByThirdAndAcountParamViewModel,
					LoginByThirdOfBinding);
			command.setListener(new MakeWork.Listener() {

				@Override
				public void onStateChange(Commond commond) {
					Utils.showProgressBar(progressBarCenter, false);
					if (commond.getReturnType().equalsIgnoreCase("Success")) {
						LoginActivity.this.accountModel = (AccountViewModel) commond.getObject();
						doAccountReturn();
					} else {
						String errorMessage = (String) commond.getObject();
						ErrorToast.showToast(LoginActivity.this, errorMessage);
					}
				}
			});
			StartThread.makeWork.setMessage(command);
		} else {
			Toast.makeText(getApplicationContext(), "帐号密码不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * True while the organisation form is active. It is loaded in init, persisted with
	 * Utils.SaveIsThirdFlag on each switch, mirrored into CommonModel.isThird, and decides both
	 * which request dologin sends and whether doAccountReturn shows the ConfigJson reminder.
	 */
	private boolean IsThirdLogin = false;
	/**
	 * Handles the organisation form buttons; switching forms updates this field, the views,
	 * CommonModel and the saved flag together so the four stay in step.
	 */
	View.OnClickListener organClickLinstener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.organ_login_bnt:
				// 机构登录
				IsThirdLogin = true;
				changeViewByIsThird(IsThirdLogin);
				CommonModel.isThird = IsThirdLogin;
				Utils.SaveIsThirdFlag(LoginActivity.this, IsThirdLogin);
				break;
			case R.id.organ_delect_pass:
				// 删除密码
				deleteEdit(organPassEdit);
				break;
			case R.id.organ_back_bnt:
				// 返回微课登录
				IsThirdLogin = false;
				changeViewByIsThird(IsThirdLogin);
				CommonModel.isThird = IsThirdLogin;
				Utils.SaveIsThirdFlag(LoginActivity.this, IsThirdLogin);
				break;
			case R.id.organ_sure_bnt:
				// 确定
				thirdLogin();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Set while the server address dialog is open so further icon taps beyond the tenth do not
	 * stack more dialogs; every dialog button clears it, and the dialog is not cancelable, so no
	 * way of closing it skips the reset.
	 */
	private boolean isShowAlert = false;
	/**
	 * Account typed in the find-password dialog; selectWay stores it and getCode later copies it
	 * into the AuthCodeViewModel, so getCode depends on selectWay having run first.
	 */
	private String findAccount;
	/**
	 * One listener for all three dropdown checkboxes: checking sets popupFlag to the matching list
	 * and opens the popup, unchecking resets popupFlag to noneFlag and closes it.
	 */
	CompoundButton.OnCheckedChangeListener recordNamePopChangedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int id = buttonView.getId();
			switch (id) {
			case R.id.record_name_open_bnt:
				if (isChecked) {
					// 打开从数据库得记录用户
					popupFlag = recodeNameFlag;
					openAccountPop();
				} else {
					// 关闭记录用户下拉框
					popupFlag = noneFlag;
					closeAccountPop();
				}
				break;
			case R.id.organ_code_open_box:
				if (isChecked) {
					// 打开从数据库得记录用户
					popupFlag = organCodeFlag;
					openAccountPop();
				} else {
					// 关闭记录用户下拉框
					popupFlag = noneFlag;
					closeAccountPop();
				}

				break;
			case R.id.organ_record_name_open_box:
				if (isChecked) {
					// 打开从数据库得记录用户
					popupFlag = organNameFlag;
					openAccountPop();
				} else {
					// 关闭记录用户下拉框
					popupFlag = noneFlag;
					closeAccountPop();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Looks up the organisation name as soon as the code field loses focus.
	 */
	View.OnFocusChangeListener organcodeFocuseChangedListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				GetThirdName();
			}
		}
	};

	/**
	 * Prefills the given EditText with the current server address. OK stores the typed text as-is
	 * in CommonModel and preferences, Default stores defultServerAdress, and Cancel changes
	 * nothing; all three reset the tap counter, so another ten taps are needed to reopen it.
	 */
	private void showServerAdressDialog(final EditText ex) {
		ex.setText(CommonModel.ServerAdress);
		if (!isShowAlert) {
			new AlertDialog.Builder(this).setTitle("请输入服务器地址").setView(ex)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							isShowAlert = false;

							String input = ex.getText().toString();
							// 点击确定后存储输入的值

							CommonModel.ServerAdress = input;
							Utils.SaveServerAdress(input, LoginActivity.this);

							ErrorToast.showToast(LoginActivity.this, "修改成功");
							modifySystemConfig = 0;
						}
					}).setNeutralButton("默认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							isShowAlert = false;

							ex.setText(defultServerAdress);
							String input = ex.getText().toString();
							CommonModel.ServerAdress = input;
							Utils.SaveServerAdress(input, LoginActivity.this);

							modifySystemConfig = 0;
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							isShowAlert = false;
							modifySystemConfig = 0;
						}
					}).setCancelable(false).show();
			// show() does not block, so this runs right after the dialog appears and marks it as
			// open.
			isShowAlert = true;
		}
	}

	/**
	 * Asks for a user name, phone number or email and passes the raw text to selectWay on OK;
	 * Cancel does nothing.
	 */
	private void showGetAccountDialog(final EditText ex) {

		ex.setHint("请输入用户名/手机号/邮箱");
		new AlertDialog.Builder(this).setTitle("提示").setView(ex)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String input = ex.getText().toString();
						selectWay(input);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * Asks the server which recovery channels the account has verified and branches on the result:
	 * phone and email both present offer a choice, only email requests a code for email, only
	 * phone opens the phone recovery popup, and neither shows a message. A null or empty string
	 * counts as missing, so Phone "" with Email set takes the email-only branch.
	 */
	private void selectWay(String account) {
		String s = account.trim();
		findAccount = s;
		Commond command = new Commond(GetActivePhoneOrEmail, s, GetActivePhoneOrEmail);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					ActiveEmailPhoneViewModel activeEmailPhoneViewModel = (ActiveEmailPhoneViewModel) commond
							.getObject();

					String phone = activeEmailPhoneViewModel.Phone;
					String email = activeEmailPhoneViewModel.Email;

					if (phone != null && !phone.equalsIgnoreCase("") && email != null && !email.equalsIgnoreCase("")) {
						// 通过邮或手机找回
						showPhoneOrEmailDialog(email, phone);
					} else if ((phone == null || phone.equalsIgnoreCase("")) && email != null
							&& !email.equalsIgnoreCase("")) {
						// 我知道密码,通过邮箱找回密码
						getCode(email);
					} else if (phone != null && !phone.equalsIgnoreCase("") && (email == null || email.equalsIgnoreCase(""))) {
						// 我知道密码,通过手机找回密码
						FindcodeByPhonePopupWindow findcodeByPhonePopupWindow = new FindcodeByPhonePopupWindow(
								LoginActivity.this, loginBnt, phone);
					} else {
						// 我知道密码,未验证手机或邮箱
						ErrorToast.showToast(LoginActivity.this, "您未验证手机（邮箱），请使用其它方式找回密码！");
					}

				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}

	/**
	 * Positive picks email through getCode, negative picks phone through
	 * FindcodeByPhonePopupWindow anchored to the login button, and cancelling does nothing.
	 */
	private void showPhoneOrEmailDialog(final String email, final String phone) {

		// 通过邮或手机找回
		ShowDialog.show(LoginActivity.this, "请选择：", null, "通过邮箱", "通过手机", new ShowDialog.ShowListener() {

			@Override
			public void doPositive() {
				getCode(email);
			}

			@Override
			public void doCancle() {
			}

			@Override
			public void doNegative() {
				FindcodeByPhonePopupWindow findcodeByPhonePopupWindow = new FindcodeByPhonePopupWindow(
						LoginActivity.this, loginBnt, phone);
			}
		});

	}

	/**
	 * Loads the user guide pages and opens IntroductionActivity with them; when
	 * CommonModel.CourseThumbnailRootUrl is still null it first sends the root URL request and
	 * navigates only if that succeeds, hiding and re-showing the progress bar between the two
	 * requests.
	 */
	private void turnIntroduction() {
		Utils.showProgressBar(progressBarCenter, true);
		Commond command = new Commond(GetUserGuideList, null, GetUserGuideList);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					final List<UserGuideViewModel> userGuideViewModels = (List<UserGuideViewModel>) commond.getObject();
					if (CommonModel.CourseThumbnailRootUrl == null) {
						Utils.showProgressBar(progressBarCenter, true);
						Commond command = new Commond(GetRootUrlList, null, GetRootUrlList);
						command.setListener(new MakeWork.Listener() {

							@Override
							public void onStateChange(Commond commond) {
								Utils.showProgressBar(progressBarCenter, false);
								if (commond.getReturnType().equalsIgnoreCase("Success")) {
									turnToIntroductionActivity(userGuideViewModels);
								} else {
									ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
								}
							}
						});
						StartThread.makeWork.setMessage(command);
					} else {
						turnToIntroductionActivity(userGuideViewModels);
					}
				} else {
					String errorMessage = (String) commond.getObject();
					ErrorToast.showToast(LoginActivity.this, errorMessage);
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}

	private void turnToIntroductionActivity(List<UserGuideViewModel> userGuideViewModels) {
		// Wraps the list in UserGuideViewModels so it travels as one Serializable extra under the
		// key uGuideViewModels.
		UserGuideViewModels uGuideViewModels = new UserGuideViewModels(userGuideViewModels);
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, IntroductionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("uGuideViewModels", uGuideViewModels);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * Starting point of every login: the login button, the Enter key and the auto-start in init
	 * all come here. A download already in progress only gets a toast; otherwise the version is
	 * compared first and this activity is registered as the DoLoginListener so dologin can
	 * continue with the login itself.
	 */
	private void updateSoftWare() {
		if (CommonModel.isDownLoadSoftWare) {
			ErrorToast.showToast(LoginActivity.this, "正在下载更新，请耐心等待");
			return;
		} else {
			CheckVersion checkVersion = new CheckVersion(this, new CheckVersion.DownloadCompeleteListener() {
				
				@Override
				public void downLoadComplete() {
					// When the download finishes the installer is launched and the notification
					// with NOTIFICATION_ID is cancelled.
					NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					install();
					nm.cancel(NOTIFICATION_ID);
				}
			});
			CheckVersion.registerDoLoginListener(this);
			// 设置软件更新自检查
			checkVersion.setCheckFlag(0);
			Utils.showProgressBar(progressBarCenter, true);
			checkVersion.compareVersion(Utils.getInfoCode(LoginActivity.this),progressBarCenter);
		}

	}

	private void login() {
		// Like thirdLogin, the emptiness check trims only the user name. On success the name is
		// added to the history before doAccountReturn runs, so the history holds the text of
		// userEdit at that moment.
		if (!"".equals(userEdit.getText().toString().trim()) && !"".equals(passEdit.getText().toString())) {
			Utils.showProgressBar(progressBarCenter, true);
			String userStr = userEdit.getText().toString().trim();
			String passStr = passEdit.getText().toString().trim();

			User user = new User(userStr, passStr, 2, CommonModel.Devicetoken);

			Commond command = new Commond(Login2, user, Login2);
			command.setListener(new MakeWork.Listener() {

				@Override
				public void onStateChange(Commond commond) {
					Utils.showProgressBar(progressBarCenter, false);
					if (commond.getReturnType().equalsIgnoreCase("Success")) {
						LoginActivity.this.accountModel = (AccountViewModel) commond.getObject();
						updateDataBase(recodeNameFlag);
						doAccountReturn();
					} else {
						String errorMessage = (String) commond.getObject();
						ErrorToast.showToast(LoginActivity.this, errorMessage);
					}
				}
			});
			StartThread.makeWork.setMessage(command);
		} else {
			ErrorToast.showToast(LoginActivity.this, "帐号密码不能为空");
		}
	}

	/**
	 * Keeps the history list for flag in a fixed order by deleting every stored entry and
	 * reinserting it. With 10 stored names the tenth (index 9) is dropped for good, leaving 9; the
	 * rest are deleted and collected in reverse, the current field text is appended, and the last
	 * loop inserts from the end. Example: stored a, b, c gives usersList c, b, a, new, inserted as
	 * new, a, b, c.
	 */
	private void updateDataBase(int flag) {

		// 记住账号
		// 更新数据库
		if (dbHelper == null) {
			dbHelper = new DBHelper(LoginActivity.this);
		}
		String[] users = null;
		if (flag == recodeNameFlag) {
			users = dbHelper.queryAllUserName();
		} else if (flag == organCodeFlag) {
			users = dbHelper.queryAllOrganCode();
		} else if (flag == organNameFlag) {
			users = dbHelper.queryAllOrganName();
		}

		List<String> dbList = new ArrayList<String>();
		dbList.addAll(Arrays.asList(users));
		int length = dbList.size();
		if (length >= 10) {
			dbHelper.delete(dbList.get(9), flag);
			dbList.remove(9);
		}

		List<String> usersList = new ArrayList<String>();
		for (int i = dbList.size() - 1; i >= 0; i--) {
			usersList.add(dbList.get(i));
			dbHelper.delete(dbList.get(i), flag);
		}
		if (flag == recodeNameFlag) {
			usersList.add(userEdit.getText().toString());
		} else if (flag == organCodeFlag) {
			usersList.add(organCodeEdit.getText().toString());
		} else if (flag == organNameFlag) {
			usersList.add(organUserEdit.getText().toString());
		}
		
		int sum = usersList.size();
		// Null names are skipped; every entry is passed to insertOrUpdate with the same empty
		// second argument and 1.
		for (int i = sum - 1; i >= 0; i--) {
			if (usersList.get(i) != null) {
				dbHelper.insertOrUpdate(usersList.get(i), "", 1, flag);
			}
		}

	}

	/**
	 * Requests an authorization code model with no parameter, tags it with findAccount and opens
	 * CodePopupWindow for the given email.
	 */
	private void getCode(final String email) {
		Utils.showProgressBar(progressBarCenter, true);
		Commond command = new Commond(GetCode, null, GetCode);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				AuthCodeViewModel authCodeViewModel = new AuthCodeViewModel();
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					authCodeViewModel = (AuthCodeViewModel) commond.getObject();
					authCodeViewModel.setAccount(findAccount);
					CodePopupWindow codePopupWindow = new CodePopupWindow(LoginActivity.this, authCodeViewModel, email);
				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}

	/**
	 * Sends the current user's unsent playback record as one JSON string; a null or empty string
	 * means there is nothing to send and no request is made. The local record is cleared only
	 * after the server reports success, so a failed upload leaves it in place.
	 */
	private void uploadPlayRecord() {
		PlayRecordManager playRecordManager = CommonModel.getPlayRecordManagerInstance();
		final UserPlayRecord userPlayRecord = playRecordManager.getCurrentUserPlayRecord();
		String recordJson = userPlayRecord.getJson();
		if (recordJson == null || recordJson.equalsIgnoreCase("")) {
			return;
		} else {
			WatchRecordByStringViewModel watchRecordByStringViewModel = new WatchRecordByStringViewModel(recordJson);
			Commond command = new Commond(AddCourseWatchRecord, watchRecordByStringViewModel, AddCourseWatchRecord);
			command.setListener(new MakeWork.Listener() {

				@Override
				public void onStateChange(Commond commond) {
					if (commond.getReturnType().equalsIgnoreCase("Success")) {
						userPlayRecord.Clear();
					} else {
						ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
					}
				}
			});
			StartThread.makeWork.setMessage(command);
		}
	}

	/**
	 * Post-login step after the school image: fetches the root URL list and then continues with
	 * GetCommonList.
	 */
	private void getRootpath() {

		Utils.showProgressBar(progressBarCenter, true);
		Commond command = new Commond(GetRootUrlList, null, GetRootUrlList);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					GetCommonList();
				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}

	// 获取注册登录成功所需基本数据
	private void GetCommonList() {

		// Stores the result in CommonModel.commonViewModel and then requests stage, grade and
		// subject data; any failure stops the chain with a toast and the screen stays on login.
		Utils.showProgressBar(progressBarCenter, true);
		Commond command = new Commond(GetCommonList, null, GetCommonList);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					CommonModel.commonViewModel = (CommonViewModel) commond.getObject();
					getStageGradeSubjectByAccountId();
				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}

	/**
	 * Only the StudentCommon part of the response is kept in CommonModel before moving on to the
	 * subject list.
	 */
	private void getStageGradeSubjectByAccountId() {
		Utils.showProgressBar(progressBarCenter, true);

		Commond command = new Commond(GetStageGradeSubjectByAccountId, null, GetStageGradeSubjectByAccountId);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					CommonStuAndTeaViewModel commonStuAndTeaViewModel = (CommonStuAndTeaViewModel) commond.getObject();
					CommonModel.StudentCommonViewModel = commonStuAndTeaViewModel.StudentCommon;
					getSubjectList();
				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}

	/**
	 * Shared continuation after every successful login request. It reads the password from
	 * passEdit and saves the content of userEdit and passEdit on every path, and sets the play
	 * record owner with client type 2 when UserType is 2 and 3 for any other value. UserType 2
	 * copies the session into CommonModel directly; any other type first sends UpdateLoginRole,
	 * and doReturn copies the same data once that succeeds.
	 */
	private void doAccountReturn() {

		CommonModel.Password = passEdit.getText().toString().trim();
		Utils.SaveContent(LoginActivity.this, userEdit, passEdit, accountModel.Id);
		

		int clientType;
		if (accountModel.UserType == 2) {
			CommonModel.StudentId = accountModel.Id;
			clientType = 2;
		} else {
			CommonModel.StudentId = accountModel.Id;
			clientType = 3;
		}

		CommonModel.getPlayRecordManagerInstance().setCurrentUserId(accountModel.Id, clientType);

		if (accountModel.UserType == 2) {

			CommonModel.StudentId = accountModel.Id;
			CommonModel.Token = accountModel.Token;
			CommonModel.Days = accountModel.Days;
			CommonModel.Account = accountModel.Account;
			CommonModel.IsAuthen = accountModel.IsAuthen;
	
			CommonModel.IsNewNotice = accountModel.IsNewNotice;

			Utils.SaveToken(accountModel.getToken(), LoginActivity.this);
			Utils.saveNickName(LoginActivity.this, accountModel.getNickName());

			CommonModel.isUpdate = accountModel.ActiveStatus;
			
			// Standard logins pass through the ConfigJson reminder first; organisation logins go
			// straight to the school image.
			if (!IsThirdLogin) {
				doConfigJsonReturn(accountModel.ConfigJson);
			} else {
				getOrganImage(accountModel.Account);
			}
		} else if (accountModel.UserType != 2) {
			CommonModel.Account = accountModel.Account;
			// The role update carries the fixed 2 and the account just stored in CommonModel.
			ChooseDegreeParamViewModel chooseDegreeParamViewModel = new ChooseDegreeParamViewModel(2,
					CommonModel.Account);

			updateLoginRole(chooseDegreeParamViewModel);
		} else {
			ErrorToast.showToast(LoginActivity.this, "请使用学生帐号登录");
		}
	}

	/**
	 * A ConfigJson of 0 shows the verify-phone-and-email reminder; OK and cancel send
	 * UpdateValidation with "0" and the do-not-remind button sends "1", and the chain resumes only
	 * after that request succeeds. Any other value continues straight to the school image.
	 */
	private void doConfigJsonReturn(int ConfigJsonFlag) {
		if (ConfigJsonFlag == 0) {
			ShowDialog.show(LoginActivity.this, "提示：", "请在“更多”栏目“修改资料”中，验证手机和邮箱，验证成功后才能使用找回密码功能", "确定", "不再提醒",
					new ShowDialog.ShowListener() {

						@Override
						public void doPositive() {
							UpdateValidation("0");
						}

						@Override
						public void doCancle() {
							UpdateValidation("0");
						}

						@Override
						public void doNegative() {
							UpdateValidation("1");
						}
					});
		} else {
			getOrganImage(accountModel.Account);
		}
	}

	/**
	 * Posts the reminder choice; on success the chain continues with the school image, on failure
	 * it stops with a toast.
	 */
	private void UpdateValidation(String type) {
		Commond command = new Commond(UpdateValidation, type, UpdateValidation);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					getOrganImage(accountModel.Account);
				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}

	/**
	 * Sends the role update for accounts whose UserType is not 2 and finishes the session setup in
	 * doReturn only on success.
	 */
	private void updateLoginRole(ChooseDegreeParamViewModel chooseDegreeParamViewModel) {
		Commond command = new Commond(UpdateLoginRole, chooseDegreeParamViewModel, UpdateLoginRole);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					doReturn();
				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}

	/**
	 * Same session copy as the UserType 2 branch of doAccountReturn without IsAuthen and
	 * IsNewNotice, followed by the same choice between the ConfigJson reminder and the school
	 * image.
	 */
	private void doReturn() {
		CommonModel.StudentId = accountModel.Id;
		CommonModel.Token = accountModel.Token;
		CommonModel.Days = accountModel.Days;
		CommonModel.Account = accountModel.Account;
		Utils.SaveToken(accountModel.getToken(), LoginActivity.this);

		Utils.saveNickName(LoginActivity.this, accountModel.getNickName());

		CommonModel.isUpdate = accountModel.ActiveStatus;
		if (!IsThirdLogin) {
			doConfigJsonReturn(accountModel.ConfigJson);
		} else {
			getOrganImage(accountModel.Account);
		}
	}

	/**
	 * For an inactive account shows DoAccountActivatePopupWindow unless the saved update flag is
	 * set; every other case goes on to the school image.
	 */
	private void doIsActivateReturn(boolean result) {
		if (!result) {
			// 未激活 提醒激活邮箱或手机
			boolean updateFlag = Utils.getUpdateFlag(LoginActivity.this);
			if (!updateFlag) {
				DoAccountActivatePopupWindow doAccountActivatePopupWindow = new DoAccountActivatePopupWindow(
						LoginActivity.this, userEdit, true, Utils.getAccount(LoginActivity.this));
			} else {
				getOrganImage(accountModel.Account);
			}
		} else {
			// 已激活 登录成功
			
			// 获取学校图片
			getOrganImage(accountModel.Account);
		}
	}

	/**
	 * Fetches the school splash image list for the account. With a null or empty list the chain
	 * moves on to getRootpath at once; otherwise the first image is shown in schoolImage and,
	 * after the bitmap loads, the chain waits its duration in seconds, so Duration 3 delays
	 * getRootpath by 3000 ms. The progress bar stays visible during the wait and is hidden just
	 * before getRootpath.
	 */
	private void getOrganImage(final String account) {
		Utils.showProgressBar(progressBarCenter, true);
		Commond command = new Commond(GetSchoolImageList, account, GetSchoolImageList);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {

				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					SchoolImageViewModel schoolImageViewModel = (SchoolImageViewModel) commond.getObject();

					if (schoolImageViewModel.ImageList == null||schoolImageViewModel.ImageList.size() == 0) {
						Utils.showProgressBar(progressBarCenter, false);
						getRootpath();
					} else {
						final SchoolImageFileViewModel schoolImageFileViewModel = handleSchoolImageView(schoolImageViewModel);
						new ImageLoader(LoginActivity.this).DisplayImage(schoolImageFileViewModel.Url, schoolImage, null,
								new ImageLoader.OnImageLoadedListener() {

									@Override
									public void OnImageLoaded(ImageView imageview, Bitmap bitmap) {
								
										new Handler().postDelayed(new Runnable() {

											@Override
											public void run() {
												Utils.showProgressBar(progressBarCenter, false);
												getRootpath();
											}
										}, schoolImageFileViewModel.duration * 1000);

									}
								});

					}
				} else {
					Utils.showProgressBar(progressBarCenter, false);
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}

	/**
	 * Builds the full image URL from SchoolImageUrl plus the first image's Name and compares it
	 * with the URL cached for this SchoolId. A missing cache entry is saved; a changed URL
	 * replaces the entry and deletes the old cached file, named by the hashCode of the old URL
	 * under the organisation image folder. The returned model carries the new URL and duration in
	 * every case.
	 */
	private SchoolImageFileViewModel handleSchoolImageView(SchoolImageViewModel schoolImageViewModel) {
		ImageViewModel imageViewModel = (ImageViewModel) schoolImageViewModel.getImageList().get(0);
		String url = schoolImageViewModel.SchoolImageUrl + imageViewModel.Name;
		int duration = imageViewModel.Duration;
		int schoolId = schoolImageViewModel.SchoolId;

		SchoolImageFileViewModel schoolImageFileViewModel = Utils.getSchoolImage(this, schoolId + "");
		if (schoolImageFileViewModel == null) {
			Utils.SaveSchoolImage(this, url, duration, schoolId + "");
		} else {
			SchoolImageFileViewModel savedImageFileViewModel = Utils.getSchoolImage(this, schoolId + "");
			if (!savedImageFileViewModel.Url.equalsIgnoreCase(url)) {
				// 清空图片缓存
				Utils.SaveSchoolImage(this, url, duration, schoolId + "");
				String imageHashCodeUrl = savedImageFileViewModel.Url.hashCode() + "";
				String sdPath = Environment.getExternalStorageDirectory() + "//WDWK/Organ/OrganId/OrganImage/"
						+ imageHashCodeUrl;
				File f = new File(sdPath);
				f.delete();
			}
		}
		return new SchoolImageFileViewModel(url, duration);
	}

	/**
	 * Builds two lookup maps from the subject list, id to name and name to id, both as strings; Id
	 * 5 with Name Math gives "5" to "Math" and "Math" to "5". If two subjects share a name, the
	 * later one wins in the name map. A failure hides the school image and stops the chain.
	 */
	private void getSubjectList() {

		Utils.showProgressBar(progressBarCenter, true);
		Commond command = new Commond(GetSubjectList, null, GetSubjectList);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					List<SubjectListViewModel> subjectViewModelList = (List<SubjectListViewModel>) commond.getObject();
					HashMap<String, String> map = new HashMap<String, String>();
					HashMap<String, String> map1 = new HashMap<String, String>();
					for (int i = 0; i < subjectViewModelList.size(); i++) {

						map.put("" + subjectViewModelList.get(i).Id, "" + subjectViewModelList.get(i).Name);
						map1.put(subjectViewModelList.get(i).Name, "" + subjectViewModelList.get(i).Id);
					}
					CommonModel.SubjectVIewModelmap = map;
					CommonModel.TeacherSubjectMap = map1;

					getVadioPlayASK();
				} else {
					schoolImage.setVisibility(View.GONE);
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}

			}
		});
		StartThread.makeWork.setMessage(command);
	}

	/**
	 * get play AK and SK
	 */
	private void getVadioPlayASK() {
		// Only the first PlaySetViewModel is used; its AK and SK are stored in CommonModel before
		// the IM login starts.
		Utils.showProgressBar(progressBarCenter, true);

		Commond command = new Commond(GetPlaySetList, null, GetPlaySetList);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {

				Utils.showProgressBar(progressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					List<PlaySetViewModel> playSetViewModels = (List<PlaySetViewModel>) commond.getObject();
					PlaySetViewModel playSetViewModel = playSetViewModels.get(0);

					CommonModel.AK = playSetViewModel.getAK();
					CommonModel.SK = playSetViewModel.getSK();

					doYunXinLogin(LoginActivity.this);

				} else {
					schoolImage.setVisibility(View.GONE);
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(command);

	}

	/**
	 * Uses IM credentials saved in Preferences when both account and token are non-null; otherwise
	 * asks the server for them through doGetYunxinUserInfo. On this path success, failure and
	 * exception all end in turnsecondActivity, so a failed IM login does not keep the user on this
	 * screen; only success saves the credentials and sets YuxinLoginFlag.
	 */
	private void doYunXinLogin(final Context context) {
		final String account = Preferences.getUserAccount();
		final String token = Preferences.getUserToken();

		if (account != null && token != null) {
			Log.e("Yunxin", "user = " + account);
			LoginInfo info = new LoginInfo(account, token);
			RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
				@Override
				public void onSuccess(LoginInfo param) {
					// 登陆成功后，初始化 SDK 相关的配置
					// 缓存用户信息
					YunxinCache.setAccount(account);
					// 保存用户信息
					Preferences.saveUserAccount(account);
					Preferences.saveUserToken(token);
					// 初始化消息提醒
					NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
					// 初始化免打扰
					NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());
					// 构建缓存
					DataCacheManager.buildDataCacheAsync();
					CommonModel.YuxinLoginFlag = true;
					turnsecondActivity();
				}

				@Override
				public void onFailed(int code) {
					turnsecondActivity();
				}

				@Override
				public void onException(Throwable exception) {
					turnsecondActivity();
				}
			};
			NIMClient.getService(AuthService.class).login(info).setCallback(callback);
		} else {
			// 去获取云信登陆所需信息
			doGetYunxinUserInfo(context);
		}
	}

	private void doGetYunxinUserInfo(final Context context) {
		// Requests IM credentials for CommonModel.StudentId, which doAccountReturn set earlier;
		// errors are shown through the application context from ContextUtil rather than this
		// activity.
		Utils.showProgressBar(progressBarCenter, true);
		int accountId = CommonModel.StudentId;
		Commond commond = new Commond(GetYunxinUserInfo, accountId, GetYunxinUserInfo);
		commond.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					doYunXinLogin(commond, context);
				} else {
					String errorMessage = (String) commond.getObject();
					ErrorToast.showToast(ContextUtil.getInstance(), errorMessage);
				}
			}
		});
		StartThread.makeWork.setMessage(commond);
	}

	/**
	 * Logs in with the IM account and token from the server response. Unlike the saved-credential
	 * path, turnsecondActivity runs right after the login is sent, without waiting for a callback;
	 * the callbacks only hide the progress bar and, on success, save the credentials and set
	 * YuxinLoginFlag.
	 */
	private void doYunXinLogin(Commond commond, final Context context) {
		Utils.showProgressBar(progressBarCenter, true);
		YunxinUser user = (YunxinUser) commond.getObject();
		final String account = user.getAccid();
		final String token = user.getToken();
		Log.e("Yunxin", "user = " + account);
		LoginInfo info = new LoginInfo(account, token);
		RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
			@Override
			public void onSuccess(LoginInfo param) {
				Utils.showProgressBar(progressBarCenter, false);
				// 登陆成功后，初始化 SDK 相关的配置
				// 缓存用户信息
				YunxinCache.setAccount(account);
				// 保存用户信息
				Preferences.saveUserAccount(account);
				Preferences.saveUserToken(token);
				// 初始化消息提醒
				NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
				// 初始化免打扰
				NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());
				// 构建缓存
				DataCacheManager.buildDataCacheAsync();
				CommonModel.YuxinLoginFlag = true;
			}

			@Override
			public void onFailed(int code) {
				Utils.showProgressBar(progressBarCenter, false);

			}

			@Override
			public void onException(Throwable exception) {
				Utils.showProgressBar(progressBarCenter, false);
			}
		};
		NIMClient.getService(AuthService.class).login(info).setCallback(callback);
		turnsecondActivity();
	}

	/**
	 * Last step of the chain: uploads pending playback data, sets the image cache folder to
	 * WDWK/Phone/ImageCache, opens MainActivityGroup and finishes this activity, so Back from the
	 * main screen does not return here.
	 */
	private void turnsecondActivity() {

		uploadPlayRecord();

		ImageLoader.Init(LoginActivity.this, "WDWK/Phone/ImageCache");
		Intent intent = new Intent().setClass(getApplicationContext(), MainActivityGroup.class);

		startActivity(intent);

		finish();
	}

	/**
	 * Opens LocationActivityGroup and closes the login screen.
	 */
	private void turnLocation() {
		Intent intent = new Intent().setClass(this, LocationActivityGroup.class);

		startActivity(intent);

		finish();
	}

	/* 删除相应Edittext里的内容 */
	private void deleteEdit(EditText editText) {
		editText.setText(null);
	}

	/**
	 * 初始化记住用户窗口
	 * 
	 */

	private void initPopView(String[] usernames) {
		// Each row map holds the name and the delete icon resource that the adapter binds to
		// textview and delete. A new adapter and PopupWindow are built on every call, including
		// after a deletion, and this activity is set as the adapter's delete and organisation-code
		// listener.
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < usernames.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", usernames[i]);
			map.put("drawable", R.drawable.login_removebuttom);
			list.add(map);
		}
		dropDownAdapter = new RecordUserPopAdapter(this, list, R.layout.dropdown_item,
				new String[] { "name", "drawable" }, new int[] { R.id.textview, R.id.delete });
		dropDownAdapter.setDeleteAccountListener(this);
		dropDownAdapter.setOrganCodeChanged(this);
		ListView listView = new ListView(this);
		listView.setAdapter(dropDownAdapter);
		// Width comes from the _490 dimension; height wraps the list.
		int w = (int) getResources().getDimension(R.dimen._490);
		popWindow = new PopupWindow(listView, w, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// Unchecks whichever checkbox opened the popup; unchecking fires
		// recordNamePopChangedListener, which resets popupFlag to noneFlag and calls
		// closeAccountPop on the closing window.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (popupFlag == recodeNameFlag) {
					recordNameOpenBnt.setChecked(false);
				} else if (popupFlag == organCodeFlag) {
					organCodeOpenBox.setChecked(false);
				} else if (popupFlag == organNameFlag) {
					organAccountOpenBox.setChecked(false);
				}

			}
		});
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(false);

		popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.record_account_corners_bg));
		// Hands the adapter the window, the database helper, the field that matches the active
		// flag and the names shown.
		if (popupFlag == recodeNameFlag) {
			dropDownAdapter.setData(popWindow, dbHelper, userEdit, usernames, popupFlag);
		} else if (popupFlag == organCodeFlag) {
			dropDownAdapter.setData(popWindow, dbHelper, organCodeEdit, usernames, popupFlag);
		} else if (popupFlag == organNameFlag) {
			dropDownAdapter.setData(popWindow, dbHelper, organUserEdit, usernames, popupFlag);
		}

	}

	/**
	 * Reads the history for popupFlag and shows it below the divider under the matching field; an
	 * empty list only shows a no-records toast. popupFlag must hold one of the three list flags
	 * before the call.
	 */
	private void openAccountPop() {
		if (dbHelper == null) {
			dbHelper = new DBHelper(LoginActivity.this);
		}
		String[] nameStrs = null;
		if (popupFlag == recodeNameFlag) {
			nameStrs = dbHelper.queryAllUserName();
		} else if (popupFlag == organCodeFlag) {
			nameStrs = dbHelper.queryAllOrganCode();
		} else if (popupFlag == organNameFlag) {
			nameStrs = dbHelper.queryAllOrganName();
		}

		if (nameStrs.length > 0) {
			initPopView(nameStrs);
			if (!popWindow.isShowing()) {
				if (popupFlag == recodeNameFlag) {
					popWindow.showAsDropDown(middleLineLinear);
				} else if (popupFlag == organCodeFlag) {
					popWindow.showAsDropDown(organCodeMiddleLine);
				} else if (popupFlag == organNameFlag) {
					popWindow.showAsDropDown(organAccountMiddleLine);
				}
			} else {
				popWindow.dismiss();
			}
		} else {
			Toast.makeText(LoginActivity.this, "无记录", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Resolves the organisation code to its name. An empty code shows a prompt; success shows the
	 * name in the normal text colour and adds the code to the organisation-code history, while
	 * failure shows the server message in red in the same text view.
	 */
	private void GetThirdName() {
		String organCode = organCodeEdit.getText().toString();
		if (organCode == null || organCode.equalsIgnoreCase("")) {
			ErrorToast.showToast(LoginActivity.this, "请输入机构代码");
		} else {
			Utils.showProgressBar(progressBarCenter, true);
			Commond command = new Commond(GetThirdName, organCode, GetThirdName);
			command.setListener(new MakeWork.Listener() {

				@Override
				public void onStateChange(Commond commond) {
					Utils.showProgressBar(progressBarCenter, false);
					if (commond.getReturnType().equalsIgnoreCase("Success")) {
						String organName = (String) commond.getObject();
						organCodeElertTxt.setText(organName);
						organCodeElertTxt.setTextColor(getResources().getColor(R.color.student_login_text_color));
						updateDataBase(organCodeFlag);
					} else {
						organCodeElertTxt.setText((String) commond.getObject());
						organCodeElertTxt.setTextColor(Color.RED);
					}

				}
			});
			StartThread.makeWork.setMessage(command);
		}

	}

	private void closeAccountPop() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	private void init() {
		// Looks up views and wires listeners, restores the server address and the last chosen
		// form, then starts a login automatically when every field of that form already holds a
		// saved value.
		CourseManager courseManager = new CourseManager();
		Utils.getFullScreen(this);

		progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		updateMessageLinear = (LinearLayout) findViewById(R.id.update_message_linear);
		// Consumes every touch so the update message layer blocks input to the views beneath it
		// while begainUpdate has made it visible.
		updateMessageLinear.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		loginBnt = (Button) findViewById(R.id.login_bnt);
		findBnt = (Button) findViewById(R.id.find_m);
		iconImage = (ImageView) findViewById(R.id.icon_img);
		schoolImage = (ImageView) findViewById(R.id.school_image);
		locationBnt = (Button) findViewById(R.id.location);
		registBnt = (Button) findViewById(R.id.regist_bnt);
		registBnt.setOnClickListener(registPopupListener);
		recordNameOpenBnt = (CheckBox) findViewById(R.id.record_name_open_bnt);

		recordNameOpenBnt.setOnCheckedChangeListener(recordNamePopChangedListener);

		delPassBnt = (ImageButton) findViewById(R.id.delect_pass);

		loginLinear = (LinearLayout) findViewById(R.id.login_lin);
		loginBntLinear = (LinearLayout) findViewById(R.id.loginbnt_lin);
		loginBottomLinear = (LinearLayout) findViewById(R.id.linearLayout1);
		middleLineLinear = (LinearLayout) findViewById(R.id.middleline);

		organLoginBnt = (Button) findViewById(R.id.organ_login_bnt);
		organLoginBnt.setOnClickListener(organClickLinstener);
		organRelative = (RelativeLayout) findViewById(R.id.organ_center_relative);
		organUserEdit = (EditText) organRelative.findViewById(R.id.organ_user_edit);
		organCodeEdit = (EditText) organRelative.findViewById(R.id.organ_code_edit);
		organCodeEdit.setOnFocusChangeListener(organcodeFocuseChangedListener);
		organPassEdit = (EditText) organRelative.findViewById(R.id.organ_pass_edit);
		organCodeElertTxt = (TextView) organRelative.findViewById(R.id.organ_alert_text);
		organCodeOpenBox = (CheckBox) organRelative.findViewById(R.id.organ_code_open_box);
		organCodeOpenBox.setOnCheckedChangeListener(recordNamePopChangedListener);
		organAccountOpenBox = (CheckBox) organRelative.findViewById(R.id.organ_record_name_open_box);
		organAccountOpenBox.setOnCheckedChangeListener(recordNamePopChangedListener);

		organCodeMiddleLine = (LinearLayout) organRelative.findViewById(R.id.organ_code_middleline);
		organAccountMiddleLine = (LinearLayout) organRelative.findViewById(R.id.organ_account_middleline);

		TextView organCodeTxt = (TextView) organRelative.findViewById(R.id.organ_code_text);
		TextView organAccountTxt = (TextView) organRelative.findViewById(R.id.organ_account_text);
		TextView organPassTxt = (TextView) organRelative.findViewById(R.id.organ_password_text);

		backBnt = (Button) organRelative.findViewById(R.id.organ_back_bnt);
		backBnt.setOnClickListener(organClickLinstener);
		ImageButton organPassDelBnt = (ImageButton) organRelative.findViewById(R.id.organ_delect_pass);
		organPassDelBnt.setOnClickListener(organClickLinstener);
		sureBnt = (Button) organRelative.findViewById(R.id.organ_sure_bnt);
		sureBnt.setOnClickListener(organClickLinstener);
		
		final TextView accountTxt = (TextView) findViewById(R.id.account_txt);
		final TextView passwordTxt = (TextView) findViewById(R.id.password_txt);

		Resources res = getResources();
		Drawable userIcon = getResources().getDrawable(R.drawable.login_user_icon);
		Drawable passwordIcon = getResources().getDrawable(R.drawable.login_password_icon);
		Drawable codeIcon = getResources().getDrawable(R.drawable.login_code_icon);
		// setCompoundDrawables draws with each drawable's bounds, so all three icons get a square
		// size from the _51 dimension first; the user and password drawables are shared by both
		// forms.
		int w = (int) res.getDimension(R.dimen._51);
		userIcon.setBounds(0, 0, w, w);
		passwordIcon.setBounds(0, 0, w, w);
		codeIcon.setBounds(0, 0, w, w);

		accountTxt.setCompoundDrawables(userIcon, null, null, null);
		passwordTxt.setCompoundDrawables(passwordIcon, null, null, null);

		organCodeTxt.setCompoundDrawables(codeIcon, null, null, null);
		organAccountTxt.setCompoundDrawables(userIcon, null, null, null);
		organPassTxt.setCompoundDrawables(passwordIcon, null, null, null);

		userEdit = (EditText) findViewById(R.id.user_edit);
		passEdit = (EditText) findViewById(R.id.pass_edit);
		// The background bitmap set on login_relative here is removed again in onDestroy.
		Bitmap bitmap = Utils.readBitMap(LoginActivity.this, R.drawable.studcnt_class_background);

		RelativeLayout loginRelativeLayout = (RelativeLayout) findViewById(R.id.login_relative);
		loginRelativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));

		dbHelper = new DBHelper(LoginActivity.this);

		DoAccountActivatePopupWindow.registListener(this);
		RegistPopupWindow.setListener(LoginActivity.this);

		CheckVersion.registerUpdateMssageVisivleListener(this);
		
		iconImage.setOnClickListener(clickLinstener);
		findBnt.setOnClickListener(clickLinstener);
		locationBnt.setOnClickListener(clickLinstener);
		delPassBnt.setOnClickListener(clickLinstener);
		loginBnt.setOnClickListener(clickLinstener);

		// A null or empty saved address falls back to defultServerAdress before any request is
		// sent.
		String ServerAdress = Utils.getServerAdress(LoginActivity.this);
		if (ServerAdress != null && !ServerAdress.equalsIgnoreCase("")) {
			CommonModel.ServerAdress = ServerAdress;
		} else {
			CommonModel.ServerAdress = defultServerAdress;
		}

		IsThirdLogin = Utils.getIsThirdFlag(LoginActivity.this);
		CommonModel.isThird = IsThirdLogin;
		changeViewByIsThird(IsThirdLogin);

		// Auto-login needs user and password on the standard form and also the code on the
		// organisation form, each checked after trimming.
		if (!IsThirdLogin) {
			if (!"".equals(userEdit.getText().toString().trim()) && !"".equals(passEdit.getText().toString().trim())) {
				updateSoftWare();
			}
		} else {
			if (!"".equals(organCodeEdit.getText().toString().trim())
					&& !"".equals(organUserEdit.getText().toString().trim())
					&& !"".equals(organPassEdit.getText().toString().trim())) {
				updateSoftWare();
			}
		}
	}

	/**
	 * Handles the standard form buttons; the login button goes through updateSoftWare so the
	 * version check precedes the login request.
	 */
	View.OnClickListener clickLinstener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.icon_img:
				Log.i("ONCLICK", "icon_img");
				modifySystemConfig++;
				// Tap 9 shows a hint to tap once more; tap 10 and any later tap open the server
				// dialog, and isShowAlert keeps it to one dialog at a time.
				if (modifySystemConfig == 9) {
					ErrorToast.showToast(LoginActivity.this, "再次点击进入配置管理");
				} else if (modifySystemConfig >= 10) {
					showServerAdressDialog(new EditText(LoginActivity.this));
				}
				break;
			case R.id.login_bnt:
				Log.i("ONCLICK", "login_bnt");
				updateSoftWare();
				break;
			case R.id.delect_pass:
				Log.i("ONCLICK", "delect_pass");
				deleteEdit(passEdit);
				break;
			case R.id.find_m:
				showGetAccountDialog(new EditText(LoginActivity.this));
				break;
			case R.id.location:
				Log.i("ONCLICK", "location");
				turnLocation();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Touches not consumed by child views hide the soft keyboard for the focused window. With no
	 * focused view getCurrentFocus returns null, the resulting exception is caught, and the method
	 * returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (LoginActivity.this != null) {
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder token = null;
			try {
				token = getCurrentFocus().getWindowToken();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (token != null) {
				return m.hideSoftInputFromWindow(token, 0);
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Enter starts a login the same way as the login button, after syncing CommonModel.isThird;
	 * the key is still passed on to super.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == event.KEYCODE_ENTER) {
			CommonModel.isThird = IsThirdLogin;
			updateSoftWare();
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Releases the database helper and removes the background drawable so the bitmap set in init
	 * is no longer referenced by the view.
	 */
	@Override
	protected void onDestroy() {
		if (dbHelper != null) {
			dbHelper.cleanup();
		}
		Utils.showProgressBar(progressBarCenter, false);
		((RelativeLayout) findViewById(R.id.login_relative)).setBackgroundDrawable(null);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Called back through CheckVersion.DoLoginListener; sends the organisation or standard login
	 * depending on IsThirdLogin.
	 */
	@Override
	public void dologin() {
		if (!IsThirdLogin) {

			login();
		} else {
			thirdLogin();
		}

	}

	/**
	 * Continues the post-login chain with the school image for the account in accountModel.
	 */
	@Override
	public void donotActivate() {
		getOrganImage(accountModel.Account);
	}

	/**
	 * Confirming sends the user to the home screen and then kills this process; cancelling only
	 * closes the dialog.
	 */
	private void showTips() {

		AlertDialog aDialog = new AlertDialog.Builder(this).setTitle("提醒").setMessage("是否退出程序")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);

						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();

		aDialog.show();
	}

	/**
	 * Back without repeat shows the exit dialog and returns false, so the default Back handling
	 * does not finish the activity; every other key goes to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == event.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			showTips();

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Rebuilds the popup with the names left after a deletion.
	 */
	@Override
	public void deleteAccountComplete(String[] newusernames) {
		initPopView(newusernames);
	}

	/**
	 * After registration, fills the standard form from CommonModel.Account and
	 * CommonModel.Password and calls login directly, so no version check runs on this path.
	 */
	@Override
	public void compeleteRegist() {
		userEdit.setText(CommonModel.Account);
		passEdit.setText(CommonModel.Password);
		login();
	}

	/**
	 * Shows the touch-blocking update message layer.
	 */
	@Override
	public void begainUpdate() {
		updateMessageLinear.setVisibility(View.VISIBLE);
	}

	@Override
	public void endUpdate() {
		updateMessageLinear.setVisibility(View.GONE);
	}

	/**
	 * Called by the adapter through OrganCodeChanged; re-runs the name lookup with the code now in
	 * the field.
	 */
	@Override
	public void organCodechanged(int popFlag) {
		GetThirdName();
	}

	/**
	 * Opens SCHOOLURL through a chooser so the user picks the app that views it.
	 */
	View.OnClickListener cooperListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			if (it != null) {
				it.setData(Uri.parse(SCHOOLURL));
				it = Intent.createChooser(it, null);
				 startActivity(it);
			}

		}
	};

	/**
	 * Opens the registration popup; init registered this activity as its RegistListener, whose
	 * compeleteRegist fills the form and logs in.
	 */
	View.OnClickListener registPopupListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			RegistPopupWindow registPopupWindow = new RegistPopupWindow(LoginActivity.this);
		}
	};

}
