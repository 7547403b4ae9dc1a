/*
 * Builds the account "more" settings screen: nickname editing, class creation gated by account
 * authentication, cache and cache-server popups, update checking with APK install, and login or
 * logout. onCreate binds every row to a listener and hides the account rows when
 * CommonModel.sToken is null. Shared state lives in CommonModel static fields (sIsThird,
 * sIsThirdPassConfirm, sIsAuthen, sAccount), which decide labels and listeners. Server calls are
 * Commond objects handed to StartThread.sMakeWork, and each result comes back through its
 * MakeWork.Listener. Installing an update may leave for system settings; mPendingInstall carries
 * that across to onResume, which finishes the install.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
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
import com.yu.wktflipcourse.common.CachePopupWindow;
import com.yu.wktflipcourse.common.CheckVersion;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.SetCachePopupWindow;
import com.yu.wktflipcourse.common.ShowDialog;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.io.File;

public class SystemMoreActivity extends Activity {
	private LinearLayout mNickModifyLinear;

	/**
	 * Cancel returns to display mode and reloads the stored nickname, so any edit typed into the
	 * box is discarded.
	 */
	private final View.OnClickListener mNickNameCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			changeView(true);
			mNickNameTxt.setText(Utils.getNickName(SystemMoreActivity.this));
		}

	};

	/**
	 * Tapping the nickname switches to edit mode and copies the shown text into the edit box with
	 * the cursor at the end, e.g. "Tom" puts the cursor at index 3.
	 */
	private final View.OnClickListener mNickNameListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				changeView(false);
				String str = mNickNameTxt.getText().toString();
				mNickEditTxt.setText(str);
				mNickEditTxt.setSelection(str.length());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private TextView mNickNameTxt;

	private RelativeLayout mMakeClassRelative;

	private TextView mMakeClassText;

	private EditText mNickEditTxt;

	private ProgressBar mProgressBarCenter;

	private final View.OnClickListener mClassManageListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent3 = new Intent(SystemMoreActivity.this,
					MakeClassActivity.class);
			startActivity(intent3);
		}
	};

	/**
	 * Command code passed as both the first and last Commond argument in noticeWeb.
	 */
	private static final int UPDATE_NICK_NAME = 58;

	/**
	 * Accounts that are not third-party go straight to the authentication lookup; third-party
	 * accounts must first have a confirmed login password, otherwise the set-password dialog
	 * opens.
	 */
	private final View.OnClickListener mMadeClassListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!CommonModel.sIsThird) {
				getAuthenticationInfo();
			} else {
				if (!CommonModel.sIsThirdPassConfirm) {
					showSetThirdPassDialog();
				} else {
					getAuthenticationInfo();
				}
			}
		}

		// Dismissing happens only on the back button or a successful match, so a validation error
		// leaves the dialog open for correction.
		private void showSetThirdPassDialog() {
			final AlertDialog mAlertDialog = new AlertDialog.Builder(
					SystemMoreActivity.this).create();
			LayoutInflater inflater = LayoutInflater
					.from(SystemMoreActivity.this);
			View settingThirdAc = inflater.inflate(
					R.layout.set_third_password_view, null);
			final EditText newPasswordEditText = (EditText) settingThirdAc
					.findViewById(R.id.new_password_edittext);
			final EditText comfirmPasswordEditText = (EditText) settingThirdAc
					.findViewById(R.id.comfirm_password_edittext);
			Button sureButton = (Button) settingThirdAc
					.findViewById(R.id.sure_bnt);
			Button backButton = (Button) settingThirdAc
					.findViewById(R.id.back_bnt);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mAlertDialog != null) {
						mAlertDialog.dismiss();
					}
				}
			});
			sureButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String password = newPasswordEditText.getText().toString()
							.trim();
					String confirmPass = comfirmPasswordEditText.getText()
							.toString().trim();
					int length = password.length();
					// Length is checked on the trimmed text and must be 6 to 20: "abc12" (5) is
					// rejected, while "  abcdef  " trims to 6 and passes.
					if (length < 6 || length > 20) {
						ErrorToast.showToast(SystemMoreActivity.this,
								"密码长度不符合要求，请检查后重置！");
						return;
					}
					if ("".equalsIgnoreCase(password)
							|| "".equalsIgnoreCase(confirmPass)) {
						ErrorToast.showToast(SystemMoreActivity.this, "输入框不能为空！");
						return;
					}

					// Only an exact, case-sensitive match is sent to the server; a mismatch keeps
					// the dialog open.
					if (confirmPass.equals(password)) {
						setThirdPassWord(password);
						mAlertDialog.dismiss();
					} else {
						ErrorToast.showToast(SystemMoreActivity.this,
								"新密码与确认密码不一致！");
					}
				}
			});
			mAlertDialog.setView(settingThirdAc);
			mAlertDialog.setTitle("设置登录密码");
			mAlertDialog.show();
		}

		// Shows the centre progress bar until the server answers, then reads an Integer result
		// code from the command.
		private void setThirdPassWord(String password) {
			Utils.showProgressBar(mProgressBarCenter, true);
			Commond c = new Commond(SET_PASS_WORD_BY_THIRD, password,
					SET_PASS_WORD_BY_THIRD);
			c.setListener(new MakeWork.Listener() {
				@Override
				public void onStateChange(Commond c) {
					Utils.showProgressBar(mProgressBarCenter, false);
					if (c.getReturnType().equalsIgnoreCase("Success")) {
						int code = (Integer) c.getObject();
						// Codes 1 and 2 both mark the password as confirmed and continue to the
						// authentication lookup; codes 0 and 3 leave the flag unset, so the next
						// tap shows this dialog again.
						switch (code) {
						case 0:
							ErrorToast.showToast(SystemMoreActivity.this,
									"密码设置失败");
							break;
						case 1:
							ErrorToast.showToast(SystemMoreActivity.this,
									"密码设置成功");
							CommonModel.sIsThirdPassConfirm = true;
							getAuthenticationInfo();
							break;
						case 2:
							ErrorToast.showToast(SystemMoreActivity.this,
									"已设置过登录密码");
							CommonModel.sIsThirdPassConfirm = true;
							getAuthenticationInfo();
							break;
						case 3:
							ErrorToast.showToast(SystemMoreActivity.this,
									"不存在该账号的绑定记录");
							break;
						default:
							break;
						}
					} else {
						ErrorToast.showToast(SystemMoreActivity.this,
								"密码设置失败");
					}
				}
			});
			StartThread.sMakeWork.setMessage(c);
		}

		// Fetches the authentication record for CommonModel.sAccount; on failure the command
		// object holds the error text shown in the toast.
		private void getAuthenticationInfo() {
			final Commond c = new Commond(GET_AUTHENTICATION_INFO,
					CommonModel.sAccount, GET_AUTHENTICATION_INFO);
			c.setListener(new MakeWork.Listener() {
				@Override
				public void onStateChange(Commond c) {
					if ("Success".equalsIgnoreCase(c.getReturnType())) {
						// Kept in a field because checkAuthentication reads its Reason when the
						// status is 3.
						mAuthenticationViewModel = (AccountAuthenViewModel) c
								.getObject();
						mIsAuthentication = mAuthenticationViewModel.IsAuthen;
						checkAuthentication(mIsAuthentication);
					} else {
						ErrorToast.showToast(SystemMoreActivity.this,
								(String) c.getObject());
					}
				}
			});
			StartThread.sMakeWork.setMessage(c);
		}

	};

	private final View.OnClickListener mModifyDataListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SystemMoreActivity.this,
					ModifyDataActivity.class);
			startActivity(intent);
		}
	};

	private final View.OnClickListener mAccountManagerListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SystemMoreActivity.this,
					AccountManagerActivity.class);
			startActivity(intent);
			// Finishing this screen means back navigation from account management does not return
			// here.
			finish();
		}
	};

	/**
	 * Command code passed as both the first and last Commond argument in setThirdPassWord.
	 */
	private static final int SET_PASS_WORD_BY_THIRD = 180;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.more);
		mProgressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		mNickEditTxt = (EditText) findViewById(R.id.nickName_edit_txt);
		Button nickCancel = (Button) findViewById(R.id.nick_cancle_bnt);
		Button nickSure = (Button) findViewById(R.id.nick_sure_bnt);
		RelativeLayout switchAccountRelative = (RelativeLayout) findViewById(R.id.switch_accout_relative);
		switchAccountRelative.setOnClickListener(mSwitchRoleListener);
		nickCancel.setOnClickListener(mNickNameCancelListener);
		nickSure.setOnClickListener(mNickNameSureListener);
		mNickModifyLinear = (LinearLayout) findViewById(R.id.nick_edit_lin);

		mModifyDataTxt = (TextView) findViewById(R.id.modify_data_text);
		mMakeClassRelative = (RelativeLayout) findViewById(R.id.make_class_relative);
		mMakeClassText = (TextView) findViewById(R.id.make_class_text);
		// A starting listener; changeMakeClassText further down may replace it with the
		// class-management listener.
		mMakeClassRelative.setOnClickListener(mMadeClassListener);
		RelativeLayout location_cache_relative = (RelativeLayout) findViewById(R.id.location_cache_relative);
		location_cache_relative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SystemMoreActivity.this,
						LocationActivity.class);
				startActivity(intent);
			}
		});
		RelativeLayout modifyDataRelative = (RelativeLayout) findViewById(R.id.modify_data_relative);
		modifyDataRelative.setOnClickListener(mModifyDataListener);
		RelativeLayout turnRelative1 = (RelativeLayout) findViewById(R.id.turn_relative1);
		RelativeLayout turnRelative2 = (RelativeLayout) findViewById(R.id.turn_relative2);
		RelativeLayout aboutMeRelative = (RelativeLayout) findViewById(R.id.about_me_relative);
		aboutMeRelative.setOnClickListener(mAboutMeListener);
		turnRelative1.setOnClickListener(mClearCacheListener);
		turnRelative2.setOnClickListener(mCheckUpdateListener);
		TextView ver_txt = (TextView) findViewById(R.id.current_txt);
		RelativeLayout account_manager_relative = (RelativeLayout) findViewById(R.id.account_manager_relative);
		account_manager_relative.setOnClickListener(mAccountManagerListener);
		RelativeLayout exitLinear = (RelativeLayout) findViewById(R.id.exit_current_txt);
		LinearLayout emailLinear = (LinearLayout) findViewById(R.id.email_linear);
		TextView email_txt = (TextView) findViewById(R.id.email_txt);
		LinearLayout nickLinear = (LinearLayout) findViewById(R.id.nick_linear);
		mNickNameTxt = (TextView) findViewById(R.id.nickName_txt);
		Button moreButton = (Button) findViewById(R.id.more_loginbnt);
		RelativeLayout cache_server_relative = (RelativeLayout) findViewById(R.id.cache_server_relative);
		cache_server_relative.setOnClickListener(mCacheServerListener);
		// Both calls depend on fields assigned above (mModifyDataTxt, mMakeClassText,
		// mMakeClassRelative), so they must stay after those lookups.
		changeViewByThird();
		changeMakeClassText();
		// A student id of 0 hides the cache-server row.
		if (CommonModel.sStudentId == 0) {
			cache_server_relative.setVisibility(View.GONE);
		}

		mNickNameTxt.setText(Utils.getNickName(this));
		mNickNameTxt.setOnClickListener(mNickNameListener);

		email_txt.setText(CommonModel.sAccount);
		// Returning false from onCreateActionMode stops the text-selection action mode from
		// starting, so the nickname box offers no copy or paste toolbar.
		mNickEditTxt.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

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

		// Appending an empty string makes the version value a String before it is shown.
		ver_txt.setText(Utils.getInfoCode(this) + "");

		// With no token the user is treated as signed out: the login button appears and every
		// account-specific row is hidden.
		if (CommonModel.sToken != null) {
			mNickNameTxt.setText(Utils.getNickName(this));
		} else {
			moreButton.setVisibility(View.VISIBLE);
			exitLinear.setVisibility(View.GONE);

			nickLinear.setVisibility(View.GONE);
			emailLinear.setVisibility(View.GONE);
			modifyDataRelative.setVisibility(View.GONE);
			mMakeClassRelative.setVisibility(View.GONE);
			switchAccountRelative.setVisibility(View.GONE);
		}
		exitLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs out, opens the login screen and finishes this one so it is not left on the
				// back stack.
				Utils.logoutApp(SystemMoreActivity.this);
				Intent i = new Intent().setClass(SystemMoreActivity.this,
						LoginActivity.class);
				startActivity(i);
				finish();
			}
		});
		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent().setClass(SystemMoreActivity.this,
						LoginActivity.class);
				startActivity(i);
			}
		});
	}

	private static final int NOTIFICATION_ID = 18;

	/**
	 * Set when the user is sent to the unknown-sources settings page; onResume checks it to resume
	 * the install on return.
	 */
	private boolean mPendingInstall = false;

	/**
	 * The APK is expected at external storage + "/WDWK/" + CheckVersion.sFilename, e.g. "app.apk"
	 * gives <external>/WDWK/app.apk.
	 */
	private void install() {

		String path = Environment.getExternalStorageDirectory()
				+ "/WDWK/" + CheckVersion.sFilename;
		startActivity(installIntent(new File(path)));

	}

	/**
	 * On Android O and later the app needs permission to install unknown apps; without it the
	 * settings page opens and the install waits for onResume. Older versions install at once.
	 */
	private void installPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 先判断是否有安装未知来源应用的权限
			boolean b = getPackageManager().canRequestPackageInstalls();
			if (!b) {
				// 弹框提示用户开启
				Intent intentPermission = new Intent(
						Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
						Uri.parse("package:" + getPackageName()));
				intentPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mPendingInstall = true;
				startActivity(intentPermission);
			} else {
				install();
			}
		} else {
			install();
		}

	}

	/**
	 * The provider authority is the package name plus ".fileProvider" and must match the declared
	 * FileProvider. API 24+ gets a content URI with read permission, older versions a plain file
	 * URI. Any exception, such as getUriForFile rejecting the path, returns null.
	 */
	private Intent installIntent(File file) {

		try {
			Uri uriForFile = FileProvider.getUriForFile(
					SystemMoreActivity.this, getBaseContext().getPackageName()
							+ ".fileProvider", file);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= 24) {
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(uriForFile,
						"application/vnd.android.package-archive");
			} else {
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
			}
			return intent;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	private static final int GET_AUTHENTICATION_INFO = 137;

	private AccountAuthenViewModel mAuthenticationViewModel;

	/**
	 * Status from the last authentication lookup, starting at 0.
	 */
	private int mIsAuthentication = 0;

	private TextView mModifyDataTxt;

	private final View.OnClickListener mSwitchRoleListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ErrorToast.showToast(SystemMoreActivity.this, "请使用PC/PAD登录体验授课端功能");
		}
	};

	private final View.OnClickListener mAboutMeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.setClass(SystemMoreActivity.this, AboutUsActivity.class);
			startActivity(i);
		}
	};

	/**
	 * Status 0 offers to start authentication, 1 says review is in progress, 2 unlocks class
	 * management, and 3 shows the server's rejection reason with a retry option; other values do
	 * nothing.
	 */
	private void checkAuthentication(int isAuthen) {
		if (isAuthen == 0) {
			ShowDialog.show(SystemMoreActivity.this,
					"提示",
					"您的账号还未认证，通过简短的认证环节便能开通班级!",
					"马上认证",
					"取消",
					new ShowDialog.ShowListener() {

						@Override
						public void doPositive() {
							turnAuthentication();
						}

						@Override
						public void doCancel() {
						}

						@Override
						public void doNegative() {

						}
					});
		} else if (isAuthen == 1) {
			ShowDialog.show(SystemMoreActivity.this, "提示", "您的认证信息正在审核中，请耐心等待!",
					"确定", null, new ShowDialog.ShowListener() {

						@Override
						public void doPositive() {
						}

						@Override
						public void doCancel() {
						}

						@Override
						public void doNegative() {
						}
					});
		} else if (isAuthen == 2) {
			// Storing status 2 lets changeMakeClassText switch the row to class management; the
			// listener is then called directly to open it straight away.
			CommonModel.sIsAuthen = isAuthen;
			changeMakeClassText();
			mClassManageListener.onClick(mMakeClassRelative);
		} else if (isAuthen == 3) {
			// Reason comes from the view model stored by the lookup that led here.
			ShowDialog.show(SystemMoreActivity.this, "提示",
					mAuthenticationViewModel.Reason, "重新认证", "取消",
					new ShowDialog.ShowListener() {

						@Override
						public void doPositive() {
							turnAuthentication();
						}

						@Override
						public void doCancel() {
						}

						@Override
						public void doNegative() {

						}
					});
		}
	}

	/**
	 * Opens the identity screen with the current account under the "account" extra.
	 */
	private void turnAuthentication() {
		Intent intent = new Intent();
		intent.setClass(SystemMoreActivity.this, IdentifyInfoActivity.class);
		intent.putExtra("account", CommonModel.sAccount);
		startActivity(intent);
	}

	private final View.OnClickListener mClearCacheListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			new CachePopupWindow(SystemMoreActivity.this);
		}
	};

	private final View.OnClickListener mCheckUpdateListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The progress bar is shown here and also handed to CheckVersion alongside the current
			// version value.
			Utils.showProgressBar(mProgressBarCenter, true);
			CheckVersion checkVersion = new CheckVersion(SystemMoreActivity.this,
					new CheckVersion.DownloadCompleteListener() {

						@Override
						public void downLoadComplete() {
							// Runs once the download is reported complete, going through the
							// permission check before installing.
							installPermission();

						}
					});
			checkVersion.setCheckFlag(1);
			checkVersion.compareVersion(Utils.getInfoCode(SystemMoreActivity.this),
					mProgressBarCenter);
		}
	};

	/**
	 * true shows the nickname text and hides the edit row; false does the reverse, so only one is
	 * visible at a time.
	 */
	private void changeView(boolean flag) {
		if (flag) {
			mNickNameTxt.setVisibility(View.VISIBLE);
			mNickModifyLinear.setVisibility(View.GONE);
		} else {
			mNickNameTxt.setVisibility(View.GONE);
			mNickModifyLinear.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Third-party accounts without a confirmed password see the verification label in the
	 * highlight colour; every other case shows the normal edit-profile label and colour.
	 */
	private void changeViewByThird() {
		Resources resources = getResources();
		if (CommonModel.sIsThird) {
			if (CommonModel.sIsThirdPassConfirm) {
				mModifyDataTxt.setText("修改资料");
				mModifyDataTxt.setTextColor(resources
						.getColor(R.color.public_class_classname_color));

			} else {
				mModifyDataTxt.setText("账号验证");
				mModifyDataTxt.setTextColor(resources
						.getColor(R.color.menu_text_select_color));
			}
		} else {
			mModifyDataTxt.setText("修改资料");
			mModifyDataTxt.setTextColor(resources
					.getColor(R.color.public_class_classname_color));
		}
	}

	private final View.OnClickListener mNickNameSureListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Utils.showProgressBar(mProgressBarCenter, true);
			// The nickname is trimmed, so whitespace-only input counts as empty; that branch hides
			// the progress bar again since no request is sent.
			final String nick = mNickEditTxt.getText().toString().trim();
			if (!"".equalsIgnoreCase(nick)) {
				noticeWeb(nick);
			} else {
				ErrorToast.showToast(SystemMoreActivity.this, "昵称不能为空");
				Utils.showProgressBar(mProgressBarCenter, false);
			}
		}
	};

	/**
	 * On success the new nickname is saved locally and shown; on failure the saved one is
	 * restored. Both paths show the server message and return to display mode.
	 */
	private void noticeWeb(final String newNickName) {
		Commond c = new Commond(UPDATE_NICK_NAME, newNickName,
				UPDATE_NICK_NAME);
		c.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond c) {
				Utils.showProgressBar(mProgressBarCenter, false);
				if (c.getReturnType().equalsIgnoreCase("Success")) {
					ErrorToast.showToast(SystemMoreActivity.this,
							(String) c.getObject());
					Utils.saveNickName(SystemMoreActivity.this, newNickName);
					mNickNameTxt.setText(newNickName);
				} else {
					mNickNameTxt.setText(Utils
							.getNickName(SystemMoreActivity.this));
					ErrorToast.showToast(SystemMoreActivity.this,
							(String) c.getObject());
				}
				changeView(true);
			}
		});
		StartThread.sMakeWork.setMessage(c);
	}

	private final View.OnClickListener mCacheServerListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			new SetCachePopupWindow(SystemMoreActivity.this);

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume updates the label after the user returns from another screen,
		// for example once a third-party password has been confirmed.
		if (mModifyDataTxt != null) {
			changeViewByThird();
		}
		// The flag is cleared before the permission check, so a user who declined permission is
		// not prompted again on later resumes.
		if (mPendingInstall && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mPendingInstall = false;
			if (getPackageManager().canRequestPackageInstalls()) {
				install();
			}
		}

	}

	/**
	 * Status 2 turns the row into class management; any other value keeps the "open a class" flow
	 * with its authentication checks.
	 */
	private void changeMakeClassText() {
		if (CommonModel.sIsAuthen == 2) {
			mMakeClassText.setText("班级管理");
			mMakeClassRelative.setOnClickListener(mClassManageListener);
		} else {
			mMakeClassText.setText("我要开班");
			mMakeClassRelative.setOnClickListener(mMadeClassListener);
		}
	}
}
