/*
 * Drives the login screen, which has two forms: an account/password form and an organ form (organ
 * code, account, password). A login button or the Enter key first checks the compliance box and
 * the storage, camera and audio permissions. It then runs a version check through CheckVersion,
 * whose DoLoginListener callback, doLogin, sends the login request for the active form. A
 * successful login stores the account data in the static fields of CommonModel. It then fires
 * separate background requests for the subject list, the common list, the root path and the organ
 * image. Each reply sets its own flag and calls turnSecondActivity, and only the call that finds
 * every flag set opens MainActivityGroup and finishes this activity. A shared SQLite helper keeps
 * a recent-entries history for user names, organ codes and organ accounts, which feeds the
 * drop-down pickers.
 */
package com.yu.wktflipcourse.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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

import com.database.DBHelper;
import com.selvelio.wktkernel.UserPlayRecord;
import com.yu.mobile.LocationActivityGroup;
import com.yu.mobile.MainActivityGroup;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.AccountViewModel;
import com.yu.wktflipcourse.bean.ActiveEmailPhoneViewModel;
import com.yu.wktflipcourse.bean.AuthCodeViewModel;
import com.yu.wktflipcourse.bean.ChooseDegreeParamViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CommonStuAndTeaViewModel;
import com.yu.wktflipcourse.bean.CommonViewModel;
import com.yu.wktflipcourse.bean.ImageViewModel;
import com.yu.wktflipcourse.bean.LoginByThirdParamViewModel;
import com.yu.wktflipcourse.bean.SchoolImageFileViewModel;
import com.yu.wktflipcourse.bean.SchoolImageViewModel;
import com.yu.wktflipcourse.bean.SubjectListViewModel;
import com.yu.wktflipcourse.bean.WatchRecordByStringViewModel;
import com.yu.wktflipcourse.common.CheckVersion;
import com.yu.wktflipcourse.common.CodePopupWindow;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ComplianceDialog;
import com.yu.wktflipcourse.common.ComplianceResultCallback;
import com.yu.wktflipcourse.common.DoAccountActivatePopupWindow;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.FindCodeByPhonePopupWindow;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.RecordUserPopAdapter;
import com.yu.wktflipcourse.common.RegisterPopupWindow;
import com.yu.wktflipcourse.common.ShowDialog;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.User;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.view.ComplianceView;
import com.yu.wktflipcoursephone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Besides the views, the class serves as the callback target for the version checker, the
 * activation and register popups, the history adapter's delete and code-change events, and the two
 * compliance views.
 */
public class LoginActivity extends Activity implements CheckVersion.DoLoginListener,
		DoAccountActivatePopupWindow.ActivateManagerListener, RecordUserPopAdapter.DeleteAccountListener,
		RecordUserPopAdapter.OrganCodeChanged, RegisterPopupWindow.RegisterListener,
		CheckVersion.UpdateMessageVisibleListener, ComplianceResultCallback {
	
	/**
	 * Request codes for Commond. Each request below passes its code as both the first and the
	 * third constructor argument, and the listener casts getObject() to the reply type that goes
	 * with that code.
	 */
	private final static int GET_SUBJECT_LIST = 3;// 获取科目列表
	private final static int GET_COMMON_LIST = 131;// 获取通用地址列表
	private final static int GET_ROOT_URL_LIST = 2;// 获取服务根地址
	private final static int LOGIN_2 = 105;
	private final static int UPDATE_LOGIN_ROLE = 99;
	private final static int GET_STAGE_GRADE_SUBJECT_BY_ACCOUNT_ID = 106;
	private final static int GET_SCHOOL_IMAGE_LIST = 82;// 获取机构图片列表
	private final static int ADD_COURSE_WATCH_RECORD = 159;// 添加播放记录
	private final static int GET_PLAY_SET_LIST = 79;// 获取播放设置列表(正对机构)
	private final static int GET_THIRD_NAME = 164;// 获取第三方帐号名称
	private final static int LOGIN_BY_THIRD = 165;// 第三方登陆
	private final static int UPDATE_VALIDATION = 128;// 是否验证
	private final static int GET_ACTIVE_PHONE_OR_EMAIL = 127;
	private final static int GET_CODE = 5;
	private final static int GET_YUNXIN_USER_INFO = 0x000000AA;
	/**
	 * Role value sent in both login requests and asked for again in updateLoginRole;
	 * doAccountReturn compares the returned UserType against the same value 2.
	 */
	private final static int STUDENT_ACCOUNT = 2;

	/**
	 * Id of the download notification, cancelled once the update package has been downloaded.
	 */
	private final static int NOTIFICATION_ID = 18;

	/**
	 * Counts taps on the icon image; the 10th tap opens the server-address dialog, and every
	 * button of that dialog resets the count to 0.
	 */
	private int mModifySystemConfig;
	private Button mLoginBnt;
	private CheckBox mRecordNameOpenBnt;
	private CheckBox mOrganCodeOpenBox;
	private CheckBox mOrganAccountOpenBox;
	private EditText mUserEdit;
	private EditText mPassEdit;
	private ProgressBar mProgressBarCenter;
	private LinearLayout mLoginLinear;
	private LinearLayout mLoginBntLinear;
	private LinearLayout mLoginBottomLinear;
	private View mMiddleLineLinear;
	private LinearLayout mOrganCodeMiddleLine;
	private RelativeLayout mOrganRelative;
	private EditText mOrganUserEdit;
	private EditText mOrganPassEdit;
	private LinearLayout mOrganAccountMiddleLine;
	private PopupWindow mPopView;
	/**
	 * Static helper for the history tables. It is created in init, recreated lazily by
	 * updateDataBase and openAccountPop if null, and cleaned up in onDestroy.
	 */
	public static DBHelper sDBHelper;
	private AccountViewModel mAccountModel;
	private EditText mOrganCodeEdit;
	private TextView mOrganCodeAlertTxt;
	private LinearLayout mUpdateMessageLinear;

	private ImageView mSchoolImage;

	/**
	 * Readiness flags for turnSecondActivity. Each one is set only by the success path of its
	 * request, so a failed request keeps the screen open.
	 */
	private boolean isGotSubjectList = false;
	private boolean isGotOrganImage = false;
	private boolean isGotCommonList = false;
	private boolean isGotRootPath = false;
	private boolean isLoginSuccess = false;
	/**
	 * Permission request codes; the code passed to askPermission decides whether a full grant
	 * leads to the version check and login or to the location screen.
	 */
	private int REQUEST_CODE_LOGIN = 100;
	private int REQUEST_CODE_LOCATION = 200;
	/**
	 * One compliance checkbox per form; initCompliance keeps the two in sync so that switching
	 * forms keeps the agreement state.
	 */
	private ComplianceView mComplianceView1;
	private ComplianceView mComplianceView2;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.login);
		System.gc();
		// All view lookup, listener wiring, saved-state loading and any auto-login happen in init.
		init();
	}

	/**
	 * Shows either the organ form or the normal form and hides the other. It then hands the
	 * visible form's edit fields to Utils.getThirdContent or Utils.getContent, the loaders that
	 * match saveThirdContent and saveContent; init checks these fields for auto-login right after
	 * this call.
	 */
	private void changeViewByIsThird(boolean isThird) {
		if (isThird) {
			mOrganRelative.setVisibility(View.VISIBLE);
			mLoginBntLinear.setVisibility(View.GONE);
			mLoginLinear.setVisibility(View.GONE);
			mLoginBottomLinear.setVisibility(View.GONE);
			Utils.getThirdContent(LoginActivity.this, mOrganCodeEdit, mOrganUserEdit, mOrganPassEdit);
		} else {
			mOrganRelative.setVisibility(View.GONE);
			mLoginBntLinear.setVisibility(View.VISIBLE);
			mLoginLinear.setVisibility(View.VISIBLE);
			mLoginBottomLinear.setVisibility(View.VISIBLE);
			Utils.getContent(LoginActivity.this, mUserEdit, mPassEdit);
		}
	}

	/**
	 * Organ-form login. On success the code, account and password are saved for the next start,
	 * the account is processed like a normal login, and the organ account is pushed into its
	 * history table.
	 */
	private void thirdLogin() {// 第三方登陆
		// Only the account is trimmed for the emptiness check, so a password of spaces passes this
		// test but is sent trimmed to an empty string.
		if (!"".equals(mOrganUserEdit.getText().toString().trim()) && !"".equals(mOrganPassEdit.getText().toString())) {
			Utils.showProgressBar(mProgressBarCenter, true);
			final String userStr = mOrganUserEdit.getText().toString().trim();
			final String passStr = mOrganPassEdit.getText().toString().trim();
			final String organCode = mOrganCodeEdit.getText().toString().trim();
			LoginByThirdParamViewModel thirdModel = new LoginByThirdParamViewModel(organCode, userStr, passStr,
					STUDENT_ACCOUNT, CommonModel.sDeviceToken);
			Commond commond = new Commond(LOGIN_BY_THIRD, thirdModel, LOGIN_BY_THIRD);
			commond.setListener(new MakeWork.Listener() {
				@Override
				public void onStateChange(Commond commond) {
					Utils.showProgressBar(mProgressBarCenter, false);
					if (commond.getReturnType().equalsIgnoreCase("Success")) {
						Utils.saveThirdContent(LoginActivity.this, organCode, userStr, passStr);
						mAccountModel = (AccountViewModel) commond.getObject();
						// doAccountReturn runs before the CommonModel third-party fields below are
						// set, so anything it starts synchronously sees their previous values.
						doAccountReturn();
						CommonModel.sThirdAccount = userStr;
						CommonModel.sThirdCode = organCode;
						CommonModel.sThirdPass = passStr;
						CommonModel.sIsThirdPassConfirm = mAccountModel.IsChangePassWord;
						updateDataBase(ORGAN_NAME_FLAG);
					} else {
						String errorMsg = (String) commond.getObject();
						ErrorToast.showToast(LoginActivity.this, errorMsg);
					}
				}
			});
			// The command is queued on the shared worker; the listener runs later with the reply,
			// and the progress bar shown above is hidden there on either outcome.
			StartThread.sMakeWorkAdvance.setMessage(commond);
		} else {
			Toast.makeText(getApplicationContext(), "帐号密码不能为空", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Server address used when nothing has been saved yet, and written back when the dialog's
	 * neutral button is pressed.
	 */
	private static final String DEFAULT_SERVER_ADDRESS = "https://api.server.example/";
	/**
	 * True while the server-address dialog is open, so further taps on the icon don't stack more
	 * dialogs.
	 */
	private boolean mIsShowAlert = false;
	/**
	 * Account or email typed into the find-password dialog; getCode attaches it to the auth-code
	 * model later.
	 */
	private String mFindAccount;

	/**
	 * Lets the user edit, reset or keep the server address. Both changing buttons write
	 * CommonModel.sServerAddress and persist it through Utils.saveServerAdress; every button
	 * clears the open flag and the tap counter.
	 */
	private void showServerAddressDialog(final EditText input) {
		// The field is prefilled before the guard, so a call made while a dialog is open only
		// refreshes this new, unshown EditText.
		input.setText(CommonModel.sServerAddress);
		if (mIsShowAlert) {
			return;
		}
		new AlertDialog.Builder(this).setTitle("请输入服务器地址").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mIsShowAlert = false;
						CommonModel.sServerAddress = input.getText().toString();
						Utils.saveServerAdress(CommonModel.sServerAddress, LoginActivity.this);
						ErrorToast.showToast(LoginActivity.this, "修改成功");
						mModifySystemConfig = 0;
					}
				}).setNeutralButton("默认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mIsShowAlert = false;
						input.setText(DEFAULT_SERVER_ADDRESS);
						CommonModel.sServerAddress = input.getText().toString();
						Utils.saveServerAdress(CommonModel.sServerAddress, LoginActivity.this);
						mModifySystemConfig = 0;
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mIsShowAlert = false;
						mModifySystemConfig = 0;
					}
				}).setCancelable(false).show();
		mIsShowAlert = true;
	}

	/**
	 * Asks for the account's email and passes the raw text to selectWay when the user confirms;
	 * cancel does nothing.
	 */
	private void showGetAccountDialog(final EditText input) {
		input.setHint("请输入邮箱");
		new AlertDialog.Builder(this).setTitle("提示").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						selectWay(input.getText().toString());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Looks up the active phone and email of the entered account. Only the email is used: an empty
	 * or null email shows the cannot-find-password message, otherwise getCode continues with that
	 * email.
	 */
	private void selectWay(String code) {
		code = code.trim();
		mFindAccount = code;
		Commond commond = new Commond(GET_ACTIVE_PHONE_OR_EMAIL, code, GET_ACTIVE_PHONE_OR_EMAIL);
		commond.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				if ("Success".equalsIgnoreCase(commond.getReturnType())) {
					ActiveEmailPhoneViewModel model = (ActiveEmailPhoneViewModel) commond.getObject();
					final String phone = model.Phone;
					final String email = model.Email;
					if (email == null || "".equalsIgnoreCase(email)) {
						ErrorToast.showToast(LoginActivity.this, getString(R.string.can_not_find_password));
					} else {
						getCode(email);
					}
				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWorkAdvance.setMessage(commond);
	}

	private void showPhoneOrEmailDialog(final String email, final String phone) {
		ShowDialog.show(this, "请选择：", null, "通过邮箱", "通过手机", new ShowDialog.ShowListener() {

			@Override
			public void doPositive() {
				getCode(email);
			}

			@Override
			public void doNegative() {
				new FindCodeByPhonePopupWindow(LoginActivity.this, mLoginBnt, phone);
			}

			@Override
			public void doCancel() {
			}
		});
	}

	/**
	 * Starts the version check that comes before every login. If a download is already running it
	 * only shows a toast; otherwise it registers this activity as the DoLoginListener and compares
	 * the installed version code.
	 */
	private void updateSoftWare() {
		if (CommonModel.sIsDownLoadSoftWare) {
			ErrorToast.showToast(LoginActivity.this, "正在下载更新，请耐心等待");
			return;
		}
		// When the package download finishes, the install flow starts and the download
		// notification is removed.
		CheckVersion version = new CheckVersion(this, new CheckVersion.DownloadCompleteListener() {
			@Override
			public void downLoadComplete() {
				NotificationManager notificationManger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				installPermission();
				notificationManger.cancel(NOTIFICATION_ID);
			}
		});
		// This registration is how doLogin, and so the actual login request, is reached after the
		// version check.
		CheckVersion.registerDoLoginListener(this);
		version.setCheckFlag(NONE_FLAG);
		Utils.showProgressBar(mProgressBarCenter, true);
		version.compareVersion(Utils.getInfoCode(this), mProgressBarCenter);
	}

	/**
	 * From Android O on, installing a package needs the unknown-sources permission for this app.
	 * If it is missing, the system settings page for this package is opened; install is then
	 * called on every branch.
	 */
	private void installPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			boolean installAllowed = getPackageManager().canRequestPackageInstalls();
			if (!installAllowed) {
				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
						Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				install();
			} else {
				install();
			}
		} else {
			install();
		}
	}

	private void install() {
		// The downloaded package is expected in the WDWK folder on external storage, under the
		// file name kept in CheckVersion.sFilename.
		String localFilePath = Environment.getExternalStorageDirectory() + "/WDWK/" + CheckVersion.sFilename;
		File file = new File(localFilePath);
		Intent installIntent = installIntent(file);
		startActivity(installIntent);
	}

	/**
	 * Builds the view intent that launches the package installer. It returns null if FileProvider
	 * throws, for example when the authority (package name plus ".fileProvider") is not declared
	 * or the file is outside the provider's paths.
	 */
	private Intent installIntent(File file) {
		Intent intent = null;
		try {
			String applicationId = getApplicationContext().getPackageName();
			String authority = applicationId + ".fileProvider";
			Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), authority, file);
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			} else {
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return intent;
	}

	/**
	 * Normal-form login with role STUDENT_ACCOUNT and the device token. On success the user name
	 * goes into history and the account is processed; on failure the server's message is shown.
	 */
	private void login() {
		if (!"".equals(mUserEdit.getText().toString().trim()) && !"".equals(mPassEdit.getText().toString())) {
			Utils.showProgressBar(mProgressBarCenter, true);
			String account = mUserEdit.getText().toString().trim();
			String password = mPassEdit.getText().toString().trim();
			User userInfo = new User(account, password, STUDENT_ACCOUNT, CommonModel.sDeviceToken);
			Commond commond = new Commond(LOGIN_2, userInfo, LOGIN_2);
			commond.setListener(new MakeWork.Listener() {
				@Override
				public void onStateChange(Commond commond) {
					Utils.showProgressBar(mProgressBarCenter, false);
					if (commond.getReturnType().equalsIgnoreCase("Success")) {
						mAccountModel = (AccountViewModel) commond.getObject();
						updateDataBase(RECODE_NAME_FLAG);
						doAccountReturn();
					} else {
						String errorMsg = (String) commond.getObject();
						ErrorToast.showToast(LoginActivity.this, errorMsg);
					}
				}
			});
			StartThread.sMakeWorkAdvance.setMessage(commond);
		} else {
			ErrorToast.showToast(this, "帐号密码不能为空");
		}
	}

	private final static int RECODE_NAME_FLAG = 10;// 帐号记录
	private final static int ORGAN_CODE_FLAG = 11;// 机构代码记录
	private final static int ORGAN_NAME_FLAG = 12;// 机构帐号记录
	private int mPopupFlag;
	private final static int NONE_FLAG = 0;

	/**
	 * Moves the value just used to the front of the chosen history table. Example with stored [a,
	 * b, c] and d typed: list1 becomes [c, b, a, d] after every row is deleted, and the backwards
	 * insert loop writes d, a, b, c. A stored list of ten or more loses only the entry at index 9.
	 */
	private void updateDataBase(int flag) {
		if (sDBHelper == null) {
			sDBHelper = new DBHelper(LoginActivity.this);
		}
		String[] updateUser = null;
		if (flag == RECODE_NAME_FLAG) {
			updateUser = sDBHelper.queryAllUserName();
		} else if (flag == ORGAN_CODE_FLAG) {
			updateUser = sDBHelper.queryAllOrganCode();
		} else if (flag == ORGAN_NAME_FLAG) {
			updateUser = sDBHelper.queryAllOrganName();
		}
		List<String> list = new ArrayList<String>();
		// A null query result is treated as an empty history, so the first login just inserts the
		// current value.
		if (updateUser == null) {
			updateUser = new String[] { };
		}
		list.addAll(Arrays.asList(updateUser));
		if (list.size() >= 10) {
			sDBHelper.delete(list.get(9), flag);
			list.remove(9);
		}
		List<String> list1 = new ArrayList<String>();
		// Walking backwards both reverses the list and deletes every stored row, leaving the table
		// empty before the rewrite.
		for (int i = list.size() - 1; i >= 0; i--) {
			list1.add(list.get(i));
			sDBHelper.delete((String) list.get(i), flag);
		}
		if (flag == RECODE_NAME_FLAG) {
			list1.add(mUserEdit.getText().toString());
		} else if (flag == ORGAN_CODE_FLAG) {
			list1.add(mOrganCodeEdit.getText().toString());
		} else if (flag == ORGAN_NAME_FLAG) {
			list1.add(mOrganUserEdit.getText().toString());
		}
		// The loop runs from the end, so the current value is inserted first and the old entries
		// follow in their original order; null entries are skipped.
		for (int i = list1.size() - 1; i >= 0; i--) {
			if (list1.get(i) != null) {
				sDBHelper.insertOrUpdate(list1.get(i), "", 1, flag);
			}
		}
	}

	/**
	 * Requests an auth code for password recovery. On success the model gets the account from the
	 * find dialog and CodePopupWindow opens with it and the given email; the progress bar is
	 * hidden on either outcome.
	 */
	private void getCode(final String code) {
		Utils.showProgressBar(mProgressBarCenter, true);
		Commond commond = new Commond(GET_CODE, null, GET_CODE);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					AuthCodeViewModel model = (AuthCodeViewModel) commond.getObject();
					model.setAccount(mFindAccount);
					new CodePopupWindow(LoginActivity.this, model, code);
				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWorkAdvance.setMessage(commond);
	}

	/**
	 * 上传播放记录
	 */
	private void uploadPlayRecord() {
		// Uploads the current user's pending play record. An empty or null JSON skips the request,
		// and the local record is cleared only after the server reports success.
		final UserPlayRecord record = CommonModel.getPlayRecordManagerInstance().getCurrentUserPlayRecord();
		String json = record.getJson();
		if (json == null || "".equalsIgnoreCase(json)) {
			return;
		}
		WatchRecordByStringViewModel model = new WatchRecordByStringViewModel(json);
		Commond commond = new Commond(ADD_COURSE_WATCH_RECORD, model, ADD_COURSE_WATCH_RECORD);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				if ("Success".equalsIgnoreCase(commond.getReturnType())) {
					record.Clear();
				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWorkAdvance.setMessage(commond);
	}

	/**
	 * Loads the service root addresses. On success it sets its readiness flag and tries to leave
	 * the screen; unlike the other loaders it doesn't hide the progress bar itself.
	 */
	private void getRootPath() {
		Utils.showProgressBar(mProgressBarCenter, true);
		Commond commond = new Commond(GET_ROOT_URL_LIST, null, GET_ROOT_URL_LIST);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					isGotRootPath = true;
					turnSecondActivity();
					Log.e("LOGGGGG", "getRootPath");
				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWorkAdvance.setMessage(commond);
	}

	/**
	 * Loads the common address list into CommonModel.sCommonViewModel and sets its readiness flag;
	 * a null command is ignored after the progress bar is hidden.
	 */
	private void getCommonList() {
		Utils.showProgressBar(mProgressBarCenter, true);
		Commond commond = new Commond(GET_COMMON_LIST, null, GET_COMMON_LIST);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarCenter, false);
				if (commond == null) {
					return;
				}
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					CommonModel.sCommonViewModel = (CommonViewModel) commond.getObject();
					isGotCommonList = true;
					turnSecondActivity();
					Log.e("LOGGGGG", "getCommonList");
				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWorkAdvance.setMessage(commond);
	}

	private void getStageGradeSubjectByAccountId() {
		Utils.showProgressBar(mProgressBarCenter, true);
		Commond commond = new Commond(GET_STAGE_GRADE_SUBJECT_BY_ACCOUNT_ID, null, GET_STAGE_GRADE_SUBJECT_BY_ACCOUNT_ID);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					CommonModel.sStudentCommonViewModel = ((CommonStuAndTeaViewModel) commond.getObject()).StudentCommon;
					getSubjectList();
				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWorkAdvance.setMessage(commond);
	}

	/**
	 * Stores the login result globally and branches on the account type. A student (UserType 2) is
	 * finished here and goes on to onLoginSuccess. Any other type is first switched to the student
	 * role on the server and continues in doReturn.
	 */
	private void doAccountReturn() {
		// The password and the saved content are taken from the normal-form fields, whichever form
		// was used to log in.
		CommonModel.sPassword = mPassEdit.getText().toString().trim();
		int role;
		Utils.saveContent(LoginActivity.this, mUserEdit, mPassEdit, mAccountModel.Id);
		// Both branches set the same student id; only the role handed to the play-record manager
		// differs, 2 for students and 3 for other accounts.
		if (mAccountModel.UserType == 2) {
			CommonModel.sStudentId = mAccountModel.Id;
			role = STUDENT_ACCOUNT;
		} else {
			CommonModel.sStudentId = mAccountModel.Id;
			role = 3;// 教师帐号
		}
		CommonModel.getPlayRecordManagerInstance().setCurrentUserId(role, mAccountModel.Id);
		if (mAccountModel.UserType == 2) {
			CommonModel.sStudentId = mAccountModel.Id;
			CommonModel.sToken = mAccountModel.Token;
			CommonModel.sDays = mAccountModel.Days;
			CommonModel.sAccount = mAccountModel.Account;
			CommonModel.sIsAuthen = mAccountModel.IsAuthen;
			CommonModel.sIsNewNotice = mAccountModel.IsNewNotice;
			Utils.saveToken(mAccountModel.getToken(), LoginActivity.this);
			Utils.saveNickName(this, mAccountModel.getNickName());
			CommonModel.sIsUpdate = mAccountModel.ActiveStatus;
			onLoginSuccess();
		} else {
			// This test is always true inside the else branch, so a non-student account is always
			// sent through updateLoginRole.
			if (mAccountModel.UserType != 2) {
				CommonModel.sAccount = mAccountModel.Account;
				updateLoginRole(new ChooseDegreeParamViewModel(STUDENT_ACCOUNT, CommonModel.sAccount));
			} else {
				ErrorToast.showToast(LoginActivity.this, "请使用学生帐号登录");
			}
		}
	}

	/**
	 * Marks the login as done and starts the four loaders; their replies can arrive in any order.
	 * An organ login fetches the organ image directly, while a normal login may first show the
	 * email-validation prompt.
	 */
	private void onLoginSuccess() {
		isLoginSuccess = true;
		if (!mIsThirdLogin) {
			doConfigJsonReturn(mAccountModel.ConfigJson);
		} else {
			getOrganImage(mAccountModel.Account);
		}
		getSubjectList();
		getCommonList();
		getRootPath();
	}

	/**
	 * A ConfigJson of 0 shows the verify-email reminder. Confirm or cancel sends "0", the
	 * don't-remind-again button sends "1", and each then fetches the organ image; any other value
	 * fetches it at once.
	 */
	private void doConfigJsonReturn(int configJson) {
		if (configJson == 0) {
			ShowDialog.show(this, "提示：", "请在“更多”栏目“修改资料”中，验证邮箱，验证成功后才能使用找回密码功能", "确定", "不再提醒",
					new ShowDialog.ShowListener() {
						@Override
						public void doPositive() {
							updateValidation("0");
						}

						@Override
						public void doNegative() {
							updateValidation("1");
						}

						@Override
						public void doCancel() {
							updateValidation("0");
						}
					});
		} else {
			getOrganImage(mAccountModel.Account);
		}
	}

	/**
	 * Sends the reminder choice, then loads the organ image on success; on failure the organ image
	 * flag stays false and the screen stays.
	 */
	private void updateValidation(String status) {
		Commond commond = new Commond(UPDATE_VALIDATION, status, UPDATE_VALIDATION);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					getOrganImage(mAccountModel.Account);
				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWorkAdvance.setMessage(commond);
	}

	/**
	 * Asks the server to switch the logged-in account to the given role; only success continues
	 * into doReturn.
	 */
	private void updateLoginRole(ChooseDegreeParamViewModel model) {
		Commond commond = new Commond(UPDATE_LOGIN_ROLE, model, UPDATE_LOGIN_ROLE);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					doReturn();
				} else {
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWorkAdvance.setMessage(commond);
	}

	/**
	 * Copies the account fields into CommonModel, saves token and nick name, and finishes the
	 * login like the student branch of doAccountReturn.
	 */
	private void doReturn() {
		CommonModel.sStudentId = mAccountModel.Id;
		CommonModel.sToken = mAccountModel.Token;
		CommonModel.sDays = mAccountModel.Days;
		CommonModel.sAccount = mAccountModel.Account;
		CommonModel.sIsAuthen = mAccountModel.IsAuthen;
		Utils.saveToken(mAccountModel.getToken(), LoginActivity.this);
		Utils.saveNickName(this, mAccountModel.getNickName());
		CommonModel.sIsUpdate = mAccountModel.ActiveStatus;
		onLoginSuccess();
	}

	/**
	 * Fetches the organ's splash images by account. Without images the flag is set at once;
	 * otherwise the first image is shown and the flag is set only after its duration has passed.
	 */
	private void getOrganImage(String code) {
		Utils.showProgressBar(mProgressBarCenter, true);
		Commond commond = new Commond(GET_SCHOOL_IMAGE_LIST, code, GET_SCHOOL_IMAGE_LIST);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					SchoolImageViewModel model = (SchoolImageViewModel) commond.getObject();
					if (model.ImageList == null || model.ImageList.size() == 0) {
						Utils.showProgressBar(mProgressBarCenter, false);
						isGotOrganImage = true;
						turnSecondActivity();
						Log.e("LOGGGGG", "getOrganImage");
						return;
					}
					final SchoolImageFileViewModel schoolImageFileViewModel = handleSchoolImageView(model);
					ImageLoader.getInstance(LoginActivity.this).displayImage(schoolImageFileViewModel.Url, mSchoolImage, null,
							new ImageLoader.OnImageLoadedListener() {
								@Override
								public void onImageLoaded(ImageView issuccess, Bitmap op) {
									// The image stays on screen for Duration seconds before the
									// login continues; a Duration of 3 gives a 3000 ms delay.
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											Utils.showProgressBar(mProgressBarCenter, false);
											isGotOrganImage = true;
											turnSecondActivity();
											Log.e("LOGGGGG", "getOrganImage");
										}
									}, schoolImageFileViewModel.duration * 1000);
								}
							});
				} else {
					Utils.showProgressBar(mProgressBarCenter, false);
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWorkAdvance.setMessage(commond);
	}

	/**
	 * Takes the first image of the list, builds its URL from the base URL plus the image name, and
	 * records it per school id. If the recorded URL differs from the new one, the record is
	 * replaced and the old cached file is deleted.
	 */
	private SchoolImageFileViewModel handleSchoolImageView(SchoolImageViewModel model) {
		List<ImageViewModel> imageList = model.getImageList();
		ImageViewModel imageViewModel = imageList.get(0);
		String imgUrl = model.SchoolImageUrl + imageViewModel.Name;
		int duration = imageViewModel.Duration;
		int schoolId = model.SchoolId;
		if (Utils.getSchoolImage(LoginActivity.this, "" + schoolId) == null) {
			Utils.saveSchoolImage(this, imgUrl, duration, "" + schoolId);
		} else {
			// 判断是否一致，如果不一致，删除旧的机构图片
			SchoolImageFileViewModel file = Utils.getSchoolImage(this, "" + schoolId);
			if (file == null || !file.Url.equalsIgnoreCase(imgUrl)) {
				Utils.saveSchoolImage(this, imgUrl, duration, "" + schoolId);
				// Cached organ images are named by the hash code of their URL, so the old file is
				// found from the old URL alone.
				String organImagePathName = String.valueOf(file != null ? file.Url.hashCode() : 0);
				String path = Environment.getExternalStorageDirectory() + "//WDWK/Organ/OrganId/OrganImage/"
						+ organImagePathName;
				File organImageFile = new File(path);
				organImageFile.delete();
			}
		}
		return new SchoolImageFileViewModel(imgUrl, duration);
	}

	/**
	 * Loads the subject list into two lookup maps in CommonModel and sets its readiness flag; a
	 * failure also hides the school image view.
	 */
	private void getSubjectList() {
		Utils.showProgressBar(mProgressBarCenter, true);
		Commond commond = new Commond(GET_SUBJECT_LIST, null, GET_SUBJECT_LIST);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					List<SubjectListViewModel> list = (List<SubjectListViewModel>) commond.getObject();
					HashMap<String, String> map = new HashMap<String, String>();
					HashMap<String, String> map2 = new HashMap<String, String>();
					// Builds both directions. A subject with Id 5 and Name "Math" gives "5" to
					// "Math" in the first map and "Math" to "5" in the second; duplicate names
					// keep the last id.
					for (int i = 0; i < list.size(); i++) {
						map.put(list.get(i).Id + "", list.get(i).Name + "");
						map2.put(list.get(i).Name, list.get(i).Id + "");
					}
					CommonModel.sSubjectVIewModelMap = map;
					CommonModel.sTeacherSubjectMap = map2;
					isGotSubjectList = true;
					Log.e("LOGGGGG", "getSubjectList");
					turnSecondActivity();
				} else {
					mSchoolImage.setVisibility(View.GONE);
					ErrorToast.showToast(LoginActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWorkAdvance.setMessage(commond);
	}

	/**
	 * True only when the login and all four loaders have succeeded.
	 */
	private boolean isInfoAllLoaded() {
		if (!isLoginSuccess || !isGotSubjectList || !isGotOrganImage || !isGotCommonList || !isGotRootPath) {
			return false;
		}
		return true;
	}

	/**
	 * Called by every loader on success; only the last one to finish gets past the check. It then
	 * uploads the play record, sets up the image cache folder, starts the main screen and finishes
	 * this one.
	 */
	private void turnSecondActivity() {
		if (!isInfoAllLoaded()) {
			return;
		}
		uploadPlayRecord();
		ImageLoader.init(LoginActivity.this, "WDWK/Phone/ImageCache");
		MainActivityGroup.start(this);
		this.finish();
	}

	/**
	 * Collects the permissions not yet granted. If none are missing, or the device is older than
	 * Android M where they are granted at install time, it continues right away; otherwise it asks
	 * for the missing ones and continues in onRequestPermissionsResult.
	 */
	public void addPermissByPermissionList(Activity activity, String[] permissions, int PermissionRequestCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> submitPermissionList = new ArrayList<String>();
			for (int i = 0; i < permissions.length; i++) {
				if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					submitPermissionList.add(permissions[i]);
				}
			}
			if (submitPermissionList.isEmpty()) {
				if (PermissionRequestCode == REQUEST_CODE_LOCATION) {
					turnLocation();
				} else if (PermissionRequestCode == REQUEST_CODE_LOGIN) {
					updateSoftWare();
				}
			} else {
				ActivityCompat.requestPermissions(activity, submitPermissionList.toArray(new String[submitPermissionList.size()]),
						PermissionRequestCode);
			}
		} else {
			if (PermissionRequestCode == REQUEST_CODE_LOCATION) {
				turnLocation();
			} else if (PermissionRequestCode == REQUEST_CODE_LOGIN) {
				updateSoftWare();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
		boolean allIsHaveRequirePermissions = true;
		for (int result : grantResults) {
			if (result == PackageManager.PERMISSION_DENIED) {
				allIsHaveRequirePermissions = false;
				break;
			}
		}
		if (allIsHaveRequirePermissions) {
			if (permsRequestCode == REQUEST_CODE_LOCATION) {
				turnLocation();
			} else if (permsRequestCode == REQUEST_CODE_LOGIN) {
				updateSoftWare();
			}
		} else {
			ErrorToast.showToast(LoginActivity.this, "请同意相关权限");
		}
	}

	/**
	 * Opens the location screen and closes the login screen.
	 */
	private void turnLocation() {
		Intent intent = new Intent();
		intent.setClass(this, LocationActivityGroup.class);
		startActivity(intent);
		finish();
	}

	private void deleteEdit(EditText edit) {
		edit.setText(null);
	}

	/**
	 * Handles the normal form's buttons; login needs the compliance box to be checked, otherwise
	 * the box shakes and a centered toast appears.
	 */
	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.login_bnt : {
					Log.i("ONCLICK", "login_bnt");
					if (mComplianceView1.isChecked()) {
						askPermission(REQUEST_CODE_LOGIN);
					} else {
						ErrorToast.showMidToast(LoginActivity.this, ContextUtil.getInstance().getString(R.string.please_allow_compliance));
						mComplianceView1.shake(LoginActivity.this);
					}
					break;
				}
				case R.id.delect_pass : {
					Log.i("ONCLICK", "delete_pass");
					deleteEdit(mPassEdit);
					break;
				}
				case R.id.find_m : {
					showGetAccountDialog(new EditText(LoginActivity.this));
					break;
				}
				case R.id.icon_img : {
					Log.i("ONCLICK", "icon_img");
					// 连续点击图标后进入服务器地址配置
					mModifySystemConfig++;
					// The 9th tap only shows a hint; the 10th and every later tap try to open the
					// dialog, which its open flag lets appear only once at a time.
					if (mModifySystemConfig == 9) {
						ErrorToast.showToast(LoginActivity.this, "再次点击进入配置管理");
					} else if (mModifySystemConfig >= 10) {
						showServerAddressDialog(new EditText(LoginActivity.this));
					}
					break;
				}
				case R.id.location : {
					Log.i("ONCLICK", "location");
					askPermission(REQUEST_CODE_LOCATION);
					break;
				}
				default :
			}
		}
	};
	/**
	 * Which form is active; init loads it from saved state, and it decides which login doLogin
	 * sends and which compliance view Enter checks.
	 */
	private boolean mIsThirdLogin = false;
	private final View.OnClickListener mOrganClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.organ_login_bnt : {
					// Switching forms is saved at once, so the next start opens the same form.
					mIsThirdLogin = true;
					changeViewByIsThird(mIsThirdLogin);
					CommonModel.sIsThird = mIsThirdLogin;
					Utils.saveIsThirdFlag(LoginActivity.this, mIsThirdLogin);
					break;
				}
				case R.id.organ_sure_bnt : {
					if (mComplianceView2.isChecked()) {
						thirdLogin();
					} else {
						ErrorToast.showMidToast(LoginActivity.this, ContextUtil.getInstance().getString(R.string.please_allow_compliance));
						mComplianceView2.shake(LoginActivity.this);
					}
					break;
				}
				case R.id.organ_delect_pass : {
					deleteEdit(mOrganPassEdit);
					break;
				}
				case R.id.organ_back_bnt : {
					mIsThirdLogin = false;
					changeViewByIsThird(mIsThirdLogin);
					CommonModel.sIsThird = mIsThirdLogin;
					Utils.saveIsThirdFlag(LoginActivity.this, mIsThirdLogin);
					break;
				}
			}
		}
	};

	/**
	 * One listener for the three history toggles. Checking a box sets mPopupFlag to its history
	 * table and opens the list; unchecking clears the flag and closes the list.
	 */
	private final CompoundButton.OnCheckedChangeListener mRecordNamePopChangedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
				case R.id.record_name_open_bnt : {
					if (isChecked) {
						mPopupFlag = RECODE_NAME_FLAG;
						openAccountPop();
					} else {
						mPopupFlag = NONE_FLAG;
						closeAccountPop();
					}
					break;
				}
				case R.id.organ_code_open_box : {
					if (isChecked) {
						mPopupFlag = ORGAN_CODE_FLAG;
						openAccountPop();
					} else {
						mPopupFlag = NONE_FLAG;
						closeAccountPop();
					}
					break;
				}
				case R.id.organ_record_name_open_box : {
					if (isChecked) {
						mPopupFlag = ORGAN_NAME_FLAG;
						openAccountPop();
					} else {
						mPopupFlag = NONE_FLAG;
						closeAccountPop();
					}
					break;
				}
			}
		}
	};

	/**
	 * Builds a new drop-down from the given entries, each with a delete icon. mPopupFlag must be
	 * set first, since it chooses the edit field the adapter fills and which checkbox is reset on
	 * dismiss.
	 */
	private void initPopView(String[] allUserNames) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (String index : allUserNames) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("name", index);
			item.put("drawable", R.drawable.login_removebuttom);
			list.add(item);
		}
		RecordUserPopAdapter pAdapter = new RecordUserPopAdapter(this, list, org.xwalk.core.R.layout.dropdown_item,
				new String[] { "name", "drawable" }, new int[] { R.id.textview, R.id.delete });
		pAdapter.setDeleteAccountListener(this);
		pAdapter.setOrganCodeChanged(this);

		ListView listView = new ListView(this);
		listView.setAdapter(pAdapter);
		int width = (int) getResources().getDimension(R.dimen._490);
		mPopView = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Dismissing the list, by selection or outside touch, unchecks the toggle that opened it
		// so that the next tap opens it again.
		mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mPopupFlag == RECODE_NAME_FLAG) {
					mRecordNameOpenBnt.setChecked(false);
				} else if (mPopupFlag == ORGAN_CODE_FLAG) {
					mOrganCodeOpenBox.setChecked(false);
				} else if (mPopupFlag == ORGAN_NAME_FLAG) {
					mOrganAccountOpenBox.setChecked(false);
				}
			}
		});
		mPopView.setFocusable(true);
		mPopView.setOutsideTouchable(false);
		mPopView.setBackgroundDrawable(getResources().getDrawable(R.drawable.record_account_corners_bg));
		if (mPopupFlag == RECODE_NAME_FLAG) {
			pAdapter.setData(mPopView, sDBHelper, mUserEdit, allUserNames, RECODE_NAME_FLAG);
		} else if (mPopupFlag == ORGAN_CODE_FLAG) {
			pAdapter.setData(mPopView, sDBHelper, mOrganCodeEdit, allUserNames, ORGAN_CODE_FLAG);
		} else if (mPopupFlag == ORGAN_NAME_FLAG) {
			pAdapter.setData(mPopView, sDBHelper, mOrganUserEdit, allUserNames, ORGAN_NAME_FLAG);
		}
	}

	/**
	 * Reads the history table chosen by mPopupFlag and shows it under the matching divider line.
	 * An empty table only shows a toast, and a list already on screen is dismissed instead.
	 */
	private void openAccountPop() {
		if (sDBHelper == null) {
			sDBHelper = new DBHelper(LoginActivity.this);
		}
		String[] allUserNames = null;
		if (mPopupFlag == RECODE_NAME_FLAG) {
			allUserNames = sDBHelper.queryAllUserName();
		} else if (mPopupFlag == ORGAN_CODE_FLAG) {
			allUserNames = sDBHelper.queryAllOrganCode();
		} else if (mPopupFlag == ORGAN_NAME_FLAG) {
			allUserNames = sDBHelper.queryAllOrganName();
		}
		int size = 0;
		if (allUserNames != null) {
			size = allUserNames.length;
		}
		if (size > 0) {
			initPopView(allUserNames);
			if (!mPopView.isShowing()) {
				if (mPopupFlag == RECODE_NAME_FLAG) {
					mPopView.showAsDropDown(mMiddleLineLinear);
				} else if (mPopupFlag == ORGAN_CODE_FLAG) {
					mPopView.showAsDropDown(mOrganCodeMiddleLine);
				} else if (mPopupFlag == ORGAN_NAME_FLAG) {
					mPopView.showAsDropDown(mOrganAccountMiddleLine);
				}
			} else {
				mPopView.dismiss();
			}
		} else {
			Toast.makeText(this, "无记录", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Looks up the organ name when the organ code field loses focus.
	 */
	private final View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (!hasFocus) {
				getThirdName();
			}
		}
	};

	/**
	 * Checks the organ code with the server. On success the organ name appears in the hint line
	 * and the code goes into history; on failure the server message appears in red. An empty code
	 * only shows a toast.
	 */
	private void getThirdName() {
		String code = mOrganCodeEdit.getText().toString();
		if ("".equalsIgnoreCase(code)) {
			ErrorToast.showToast(LoginActivity.this, "请输入机构代码");
			return;
		}
		Utils.showProgressBar(mProgressBarCenter, true);
		Commond commond = new Commond(GET_THIRD_NAME, code, GET_THIRD_NAME);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					String name = (String) commond.getObject();
					mOrganCodeAlertTxt.setText(name);
					mOrganCodeAlertTxt.setTextColor(getResources().getColor(R.color.student_login_text_color));
					updateDataBase(ORGAN_CODE_FLAG);
				} else {
					mOrganCodeAlertTxt.setText((String) commond.getObject());
					mOrganCodeAlertTxt.setTextColor(Color.RED);
				}
			}
		});
		StartThread.sMakeWorkAdvance.setMessage(commond);
	}

	/**
	 * A link in a compliance view was tapped; the type selects the page to open.
	 */
	@Override
	public void onResult(int type) {
		goToCompliance(type);
	}

	private void closeAccountPop() {
		if (mPopView != null && mPopView.isShowing()) {
			mPopView.dismiss();
		}
	}

	/**
	 * Binds the views and listeners, loads the server address and the saved form, and auto-starts
	 * the login path if the user has agreed to the terms and the saved fields of the active form
	 * are filled.
	 */
	private void init() {
		Utils.getFullScreen(this);
		mProgressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		mUpdateMessageLinear = (LinearLayout) findViewById(R.id.update_message_linear);
		// The update overlay consumes every touch, so the controls under it can't be used while an
		// update message is shown.
		mUpdateMessageLinear.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
		mLoginBnt = (Button) findViewById(R.id.login_bnt);
		Button findPassBnt = (Button) findViewById(R.id.find_m);
		ImageView iconImg = (ImageView) findViewById(R.id.icon_img);
		mSchoolImage = (ImageView) findViewById(R.id.school_image);
		Button locationBnt = (Button) findViewById(R.id.location);
		Button registBnt = (Button) findViewById(R.id.regist_bnt);
		registBnt.setOnClickListener(mRegisterPopupListener);
		mRecordNameOpenBnt = (CheckBox) findViewById(R.id.record_name_open_bnt);
		mRecordNameOpenBnt.setOnCheckedChangeListener(mRecordNamePopChangedListener);
		ImageButton delPassImgBnt = (ImageButton) findViewById(R.id.delect_pass);
		mLoginLinear = (LinearLayout) findViewById(R.id.login_lin);
		mLoginBntLinear = (LinearLayout) findViewById(R.id.loginbnt_lin);
		mLoginBottomLinear = (LinearLayout) findViewById(R.id.linearLayout1);
		mMiddleLineLinear = findViewById(R.id.middleline);
		mComplianceView1 = (ComplianceView) findViewById(R.id.compliance1);
		mComplianceView2 = (ComplianceView) findViewById(R.id.compliance2);
		Button organLoginBnt = (Button) findViewById(R.id.organ_login_bnt);
		organLoginBnt.setOnClickListener(mOrganClickListener);
		mOrganRelative = (RelativeLayout) findViewById(R.id.organ_center_relative);
		mOrganUserEdit = (EditText) mOrganRelative.findViewById(R.id.organ_user_edit);
		mOrganCodeEdit = (EditText) mOrganRelative.findViewById(R.id.organ_code_edit);
		mOrganCodeEdit.setOnFocusChangeListener(mOnFocusChangeListener);
		mOrganPassEdit = (EditText) mOrganRelative.findViewById(R.id.organ_pass_edit);
		mOrganCodeAlertTxt = (TextView) mOrganRelative.findViewById(R.id.organ_alert_text);
		mOrganCodeOpenBox = (CheckBox) mOrganRelative.findViewById(R.id.organ_code_open_box);
		mOrganCodeOpenBox.setOnCheckedChangeListener(mRecordNamePopChangedListener);
		mOrganAccountOpenBox = (CheckBox) mOrganRelative.findViewById(R.id.organ_record_name_open_box);
		mOrganAccountOpenBox.setOnCheckedChangeListener(mRecordNamePopChangedListener);
		mOrganCodeMiddleLine = (LinearLayout) mOrganRelative.findViewById(R.id.organ_code_middleline);
		mOrganAccountMiddleLine = (LinearLayout) mOrganRelative.findViewById(R.id.organ_account_middleline);
		TextView organCodeText = (TextView) mOrganRelative.findViewById(R.id.organ_code_text);
		TextView organAccountText = (TextView) mOrganRelative.findViewById(R.id.organ_account_text);
		TextView organPassText = (TextView) mOrganRelative.findViewById(R.id.organ_password_text);
		Button organBackBnt = (Button) mOrganRelative.findViewById(R.id.organ_back_bnt);
		organBackBnt.setOnClickListener(mOrganClickListener);
		ImageButton organPassDelBnt = (ImageButton) mOrganRelative.findViewById(R.id.organ_delect_pass);
		organPassDelBnt.setOnClickListener(mOrganClickListener);
		Button organSureBnt = (Button) mOrganRelative.findViewById(R.id.organ_sure_bnt);
		organSureBnt.setOnClickListener(mOrganClickListener);
		TextView userTxt = (TextView) findViewById(R.id.account_txt);
		TextView passTxt = (TextView) findViewById(R.id.password_txt);
		Resources res = getResources();
		Drawable userDraw = getResources().getDrawable(R.drawable.login_user_icon);
		Drawable passDraw = getResources().getDrawable(R.drawable.login_password_icon);
		Drawable codeDraw = getResources().getDrawable(R.drawable.login_code_icon);
		// The same icon size is used for all five label icons; the user and password drawables are
		// shared by both forms.
		int size = (int) res.getDimension(R.dimen._51);
		userDraw.setBounds(0, 0, size, size);
		passDraw.setBounds(0, 0, size, size);
		codeDraw.setBounds(0, 0, size, size);
		userTxt.setCompoundDrawables(userDraw, null, null, null);
		passTxt.setCompoundDrawables(passDraw, null, null, null);
		organCodeText.setCompoundDrawables(codeDraw, null, null, null);
		organAccountText.setCompoundDrawables(userDraw, null, null, null);
		organPassText.setCompoundDrawables(passDraw, null, null, null);
		mUserEdit = (EditText) findViewById(R.id.user_edit);
		mPassEdit = (EditText) findViewById(R.id.pass_edit);
		Bitmap bm = Utils.readBitMap(this, R.drawable.studcnt_class_background);
		RelativeLayout loginRelative = (RelativeLayout) findViewById(R.id.login_relative);
		loginRelative.setBackgroundDrawable(new BitmapDrawable(bm));

		sDBHelper = new DBHelper(this);
		DoAccountActivatePopupWindow.registListener(this);
		RegisterPopupWindow.setListener(this);
		CheckVersion.registerUpdateMessageVisibleListener(this);

		iconImg.setOnClickListener(mClickListener);
		findPassBnt.setOnClickListener(mClickListener);
		locationBnt.setOnClickListener(mClickListener);
		delPassImgBnt.setOnClickListener(mClickListener);
		mLoginBnt.setOnClickListener(mClickListener);

		// A saved address takes precedence; an empty or missing one falls back to the default.
		String serverAdress = Utils.getServerAdress(LoginActivity.this);
		if (serverAdress != null && !"".equalsIgnoreCase(serverAdress)) {
			CommonModel.sServerAddress = serverAdress;
		} else {
			CommonModel.sServerAddress = LoginActivity.DEFAULT_SERVER_ADDRESS;
		}
		// Reading the saved form flag here sets both the global and the local copy before the view
		// is switched.
		CommonModel.sIsThird = mIsThirdLogin = Utils.getIsThirdFlag(LoginActivity.this);

		changeViewByIsThird(mIsThirdLogin);
		// A missing or unknown saved state parses to false, so auto-login is skipped until the
		// user has agreed.
		boolean complianceAgreed = Boolean.parseBoolean(Utils.getComplianceState(this));
		if (!mIsThirdLogin) {
			if (complianceAgreed && !"".equals(mUserEdit.getText().toString().trim()) && !"".equals(mPassEdit.getText().toString().trim())) {
				askPermission(REQUEST_CODE_LOGIN);
			}
		} else {
			if (complianceAgreed && !"".equals(mOrganCodeEdit.getText().toString().trim())
					&& !"".equals(mOrganUserEdit.getText().toString().trim())
					&& !"".equals(mOrganPassEdit.getText().toString().trim())) {
				askPermission(REQUEST_CODE_LOGIN);
			}
		}

		initCompliance();
	}

	/**
	 * With no saved compliance state the agreement dialog is shown and both boxes start unchecked;
	 * otherwise both take the saved value.
	 */
	private void initCompliance() {
		String complianceState = Utils.getComplianceState(this);
		if (TextUtils.isEmpty(complianceState)) {
			showComplianceDialog();
			mComplianceView1.setCheckSelected(false);
			mComplianceView2.setCheckSelected(false);
		} else {
			mComplianceView1.setCheckSelected(Boolean.parseBoolean(complianceState));
			mComplianceView2.setCheckSelected(Boolean.parseBoolean(complianceState));
		}
		mComplianceView1.setComplianceResultCallback(this);
		mComplianceView2.setComplianceResultCallback(this);
		// Each box mirrors its state into the other, so both forms always show the same agreement.
		mComplianceView1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mComplianceView2.setCheckSelected(isChecked);
			}
		});
		mComplianceView2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mComplianceView1.setCheckSelected(isChecked);
			}
		});
	}

	/**
	 * Type 1 opens the service agreement page; every other type opens the privacy policy page.
	 */
	private void goToCompliance(int type) {
		if (type == 1) {
			WebViewActivity.startActivity(this, "https://portal.example/pages/GnuGpl.aspx", "服务协议");
		} else {
			WebViewActivity.startActivity(this, "https://site.example/pages/Protocol?name=yinsizhengce", "隐私政策");
		}
	}

	/**
	 * Applies the dialog's answer to both compliance views and opens the agreement pages from
	 * links inside the dialog.
	 */
	private void showComplianceDialog() {
		ComplianceDialog complianceDialog = new ComplianceDialog(this);
		complianceDialog.setResultCallback(new ComplianceDialog.ResultCallback() {
			@Override
			public void onResult(boolean agree) {
				mComplianceView1.setCheckSelected(agree);
				mComplianceView2.setCheckSelected(agree);
			}

			@Override
			public void onComplianceResult(int type) {
				goToCompliance(type);
			}
		});
		complianceDialog.show();
	}

	/**
	 * Every login and the location screen require storage, camera and audio permissions; the
	 * request code decides where a full grant leads.
	 */
	private void askPermission(int reqeustCode) {
		addPermissByPermissionList(LoginActivity.this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO },
				reqeustCode);
	}

	/**
	 * A touch outside the input fields hides the soft keyboard. getCurrentFocus can return null,
	 * which the catch turns into a false result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) LoginActivity.this.getSystemService(INPUT_METHOD_SERVICE);
		IBinder ibm = null;
		try {
			ibm = getCurrentFocus().getWindowToken();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ibm == null) {
			return false;
		}
		return imm.hideSoftInputFromWindow(ibm, 0);
	}

	/**
	 * Enter starts the same login path as the button of the active form, gated by that form's
	 * compliance box.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			ComplianceView complianceView = mIsThirdLogin ? mComplianceView2 : mComplianceView1;
			if (complianceView.isChecked()) {
				CommonModel.sIsThird = mIsThirdLogin;
				askPermission(REQUEST_CODE_LOGIN);
			} else {
				ErrorToast.showMidToast(LoginActivity.this, ContextUtil.getInstance().getString(R.string.please_allow_compliance));
				complianceView.shake(LoginActivity.this);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Releases the database helper and drops the large background bitmap drawable before the
	 * activity goes away.
	 */
	@Override
	protected void onDestroy() {
		if (sDBHelper != null) {
			sDBHelper.cleanup();
		}
		Utils.showProgressBar(mProgressBarCenter, false);
		((RelativeLayout) findViewById(R.id.login_relative)).setBackgroundDrawable(null);
		System.gc();
		super.onDestroy();
	}

	private final View.OnClickListener mRegisterPopupListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			new RegisterPopupWindow(LoginActivity.this);
		}
	};

	/**
	 * Callback from CheckVersion once the version check lets the login go ahead; it sends the
	 * request for the active form.
	 */
	@Override
	public void doLogin() {
		if (!mIsThirdLogin) {
			login();
		} else {
			thirdLogin();
		}
	}

	/**
	 * The user skipped account activation, so the login continues with the organ image step.
	 */
	@Override
	public void doNotActivate() {
		getOrganImage(mAccountModel.Account);
	}

	/**
	 * Asks whether to leave the app; confirming sends the user to the home screen and then kills
	 * this process.
	 */
	private void showTips() {
		new AlertDialog.Builder(this).setTitle("提醒").setMessage("是否退出程序")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent home = new Intent(Intent.ACTION_MAIN);
						home.addCategory(Intent.CATEGORY_HOME);
						home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(home);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
	}

	/**
	 * The first back press, without repeats, opens the exit prompt and is not passed on, so the
	 * activity doesn't close by itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showTips();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rebuilds the drop-down with the entries left after a delete in the adapter.
	 */
	@Override
	public void deleteAccountComplete(String[] allDeletedOrganCodes) {
		initPopView(allDeletedOrganCodes);
	}

	/**
	 * After registration, the new account and password from CommonModel are put in the normal form
	 * and login runs directly, without going through askPermission.
	 */
	@Override
	public void completeRegister() {
		mUserEdit.setText(CommonModel.sAccount);
		mPassEdit.setText(CommonModel.sPassword);
		login();
	}

	/**
	 * The version checker shows the update overlay here and hides it again in endUpdate.
	 */
	@Override
	public void beginUpdate() {
		mUpdateMessageLinear.setVisibility(View.VISIBLE);
	}

	@Override
	public void endUpdate() {
		mUpdateMessageLinear.setVisibility(View.GONE);
	}

	/**
	 * Choosing an organ code from history checks the code with the server again.
	 */
	@Override
	public void organCodeChanged(int flag) {
		getThirdName();
	}
}
