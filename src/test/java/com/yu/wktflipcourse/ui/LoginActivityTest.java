/*
 * Drives the login screen through LoggedIn's setup, which starts a Backend, launches the app on a
 * Device and agrees to the compliance popup before each test. Each test sends text steps to
 * mDevice ("type", "tap", "pick", "link", "back") and then polls with until, toasted or opened for
 * the app's asynchronous reply. Results are checked in CommonModel's static fields,
 * LoginActivity.sDBHelper, the Backend's outbox and the intents handed to the system. tryLogin and
 * inMain are the shared helpers, and get calls the Backend over HTTP to change server state behind
 * the app.
 */
package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.EditText;

import com.database.DBHelper;
import com.yu.mobile.MainActivityGroup;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.Utils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screen's jobs, from the splash on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends LoggedIn {

	/** Types and taps login; then lets time pass until the main screen or a message shows. */
	private void tryLogin(String account, String password) {
		mDevice.step("type user_edit " + account);
		mDevice.step("type pass_edit " + password);
		// The count is taken before the tap so that only a toast raised by this login ends the
		// wait; a toast shown earlier in the test would otherwise satisfy the condition at once.
		int toasts = ShadowToast.shownToastCount();
		mDevice.step("tap login_bnt");
		// The result of until is ignored and callers assert the outcome themselves, so a login
		// that gives none of the three signals returns after the 10 s timeout and the caller's
		// assertion then fails.
		until(() -> inMain() || ShadowToast.shownToastCount() > toasts || mDevice.openDialog() != null);
	}

	/**
	 * Used both inside tryLogin's wait and as a method reference passed to until.
	 */
	private boolean inMain() {
		return mDevice.current() instanceof MainActivityGroup;
	}

	@Test
	public void studentLogsInAndTheMainScreenOpens() {
		tryLogin("student1", "123456");

		// tryLogin also returns on a toast or a dialog, so this assertion is what tells success
		// apart from a refusal.
		assertTrue(inMain());
		// The session is read back from CommonModel's static fields rather than from the UI.
		assertEquals("student1", CommonModel.sAccount);
		assertEquals(1001, CommonModel.sStudentId);
		assertNotNull(CommonModel.sToken);
		assertEquals("语文", CommonModel.sSubjectVIewModelMap.get("1"));
		assertNotNull(CommonModel.sCommonViewModel);
		assertEquals("我的班级", text("activity_group_radioButton0"));
	}

	@Test
	public void loginIsRefusedForEmptyFieldsAndWrongPasswords() {
		// Nothing has been typed yet, so the empty-fields toast is awaited directly instead of
		// going through tryLogin.
		mDevice.step("tap login_bnt");
		assertTrue(toasted("帐号密码不能为空"));

		// A wrong password for an existing account must give a toast and leave LoginActivity on
		// screen.
		tryLogin("student1", "654321");
		assertTrue(toasted("帐号或密码错误"));
		assertTrue(mDevice.current() instanceof LoginActivity);
	}

	@Test
	public void aTeacherAccountIsSwitchedToStudentBeforeItGoesOn() {
		tryLogin("teacher1", "123456");

		// The wait is repeated rather than asserted once, because tryLogin also returns when a
		// toast or dialog appears on the way.
		assertTrue(until(this::inMain));
		assertEquals("teacher1", CommonModel.sAccount);
	}

	@Test
	public void institutionUserLogsInAfterTheCodeLookup() {
		mDevice.step("tap organ_login_bnt");
		mDevice.step("type organ_code_edit NOPE");
		mDevice.step("type organ_user_edit s001");
		// Polled because the code lookup is answered asynchronously: the unknown code NOPE gives
		// the error text, and SY001 gives the organisation's name.
		assertTrue(until(() -> "机构代码不存在".equals(text("organ_alert_text"))));
		mDevice.step("type organ_code_edit SY001");
		mDevice.step("type organ_pass_edit 111111");
		assertTrue(until(() -> "实验中学".equals(text("organ_alert_text"))));

		// The organisation's splash shows for its 2 s before the main screen.
		mDevice.step("tap organ_sure_bnt");
		// The wait covers the organisation's 2 s splash, well inside until's 10 s limit.
		assertTrue(until(this::inMain));
		// After an institution login sIsThird is true and the stored account is orgstu1, not the
		// typed user name s001.
		assertTrue(CommonModel.sIsThird);
		assertEquals("orgstu1", CommonModel.sAccount);
	}

	@Test
	public void rememberedOrganCodesArePickedAndDeleted() {
		mDevice.step("tap organ_login_bnt");
		mDevice.step("type organ_code_edit SY001");
		mDevice.step("type organ_user_edit s001");
		// Waits for SY001 to be remembered in the local database once the user field is filled; a
		// length of exactly 1 also shows it was stored only once.
		assertTrue(until(() -> LoginActivity.sDBHelper.queryAllOrganCode().length == 1));
		// The code field is emptied first, so the later text check proves the value came from the
		// picked row.
		mDevice.step("type organ_code_edit ");
		mDevice.step("tap organ_code_open_box");
		assertNotNull(mDevice.openPopup());
		mDevice.step("tap textview");
		assertEquals("SY001", text("organ_code_edit"));

		mDevice.step("tap organ_code_open_box");
		// Deleting from the popup removes the row at once, so the count is asserted without a
		// wait.
		mDevice.step("tap delete");
		assertEquals(0, LoginActivity.sDBHelper.queryAllOrganCode().length);
	}

	/** A database left by an older version, with the organ tables already in it, is upgraded. */
	@Test
	public void anOlderVersionsDatabaseIsUpgraded() {
		// Clearing the static helper makes LoginActivity build a new DBHelper, which opens the
		// file prepared below and runs its upgrade.
		LoginActivity.sDBHelper = null;
		File file = mDevice.current().getDatabasePath(DBHelper.DB_NAME);
		file.getParentFile().mkdirs();
		// Any database left by setup is removed, so the file holds only the tables created here.
		file.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("create table user_table (_id integer primary key, username text, password text, issaved INTEGER)");
		db.execSQL("create table organ_user_table (_id integer primary key, username text, password text, issaved INTEGER)");
		db.execSQL("create table organ_code_table (_id integer primary key, organcode text, issaved INTEGER)");
		// A stored version one below DB_VERSION makes the helper take its upgrade path on the next
		// open; the test passes only if that path copes with the organ tables already existing.
		db.setVersion(DBHelper.DB_VERSION - 1);
		db.close();
		mDevice.step("tap organ_login_bnt");
		mDevice.step("type organ_code_edit SY001");
		mDevice.step("type organ_user_edit s001");
		// The null check comes first because sDBHelper stays null until the activity rebuilds it.
		assertTrue(until(() -> LoginActivity.sDBHelper != null && LoginActivity.sDBHelper.queryAllOrganCode().length == 1));
	}

	@Test
	public void aLoggedInAccountIsRememberedAfterLogout() {
		tryLogin("student1", "123456");
		mDevice.step("tap activity_group_radioButton3");
		// Tab four's exit entry logs out back to LoginActivity; the account field is then cleared
		// so that only the remembered-names list can refill it.
		mDevice.step("tap exit_current_txt");
		assertTrue(until(() -> mDevice.current() instanceof LoginActivity));
		mDevice.step("type user_edit ");

		mDevice.step("tap record_name_open_bnt");
		mDevice.step("tap textview");
		assertEquals("student1", text("user_edit"));
		// Only the account is remembered: the password field stays empty after the pick.
		assertEquals("", text("pass_edit"));
	}

	@Test
	public void tenTapsOnTheLogoSetTheServerForTheNextRequest() {
		// Ten taps on the logo open a dialog for the server address, and button1 confirms it.
		for (int i = 0; i < 10; i++) {
			mDevice.step("tap icon_img");
		}
		// Nothing answers at this address, so the next login fails with the network-error toast.
		mDevice.step("type edit http://127.0.0.1:9/");
		mDevice.step("tap button1");
		// The address is saved at once and read back through Utils.
		assertEquals("http://127.0.0.1:9/", Utils.getServerAdress(mDevice.current()));
		tryLogin("student1", "123456");
		assertTrue(toasted("网络连接异常，请检查网路"));
		assertTrue(mDevice.current() instanceof LoginActivity);

		for (int i = 0; i < 10; i++) {
			mDevice.step("tap icon_img");
		}
		mDevice.step("type edit " + mServer.baseUrl());
		mDevice.step("tap button1");
		// The fields still hold what tryLogin typed, so after the address is restored only the
		// login tap is needed.
		mDevice.step("tap login_bnt");
		assertTrue(until(this::inMain));
	}

	@Test
	public void aRegisteredAccountLogsIn() {
		mDevice.step("tap regist_bnt");
		mDevice.step("type user_name_eidt_txt newstudent");
		mDevice.step("type password_edit_txt 654321");
		mDevice.step("type sure_password_edit_txt 654321");
		mDevice.step("type code_edit_txt @code_apprrence_txt");
		mDevice.step("tap protocol_cb");
		mDevice.step("tap do_regist_relative");
		// A new account has not verified its e-mail: the login asks it to, then goes on.
		assertTrue(until(() -> mDevice.openDialog() != null));
		// button1 accepts the e-mail dialog, after which the login carries on to the main screen.
		mDevice.step("tap button1");

		assertTrue(until(this::inMain));
		assertEquals("newstudent", CommonModel.sAccount);
	}

	@Test
	public void registeringATakenAccountShowsTheServersReasons() {
		mDevice.step("tap regist_bnt");
		mDevice.step("type user_name_eidt_txt student1");
		mDevice.step("type password_edit_txt 654321");
		mDevice.step("type sure_password_edit_txt 654321");
		mDevice.step("type code_edit_txt @code_apprrence_txt");
		mDevice.step("tap protocol_cb");
		mDevice.step("tap do_regist_relative");

		// The null check guards contains, because no toast may have been shown yet when polling
		// starts.
		assertTrue(until(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("帐号")));
		// A refused registration also opens a popup and turns the account field red, 0xFFFF0000
		// being opaque red in ARGB.
		assertNotNull(mDevice.openPopup());
		assertEquals(0xFFFF0000, ((EditText) mDevice.view("user_name_eidt_txt")).getCurrentTextColor());
	}

	@Test
	public void aRecoveredPasswordIsMailedAndLogsIn() {
		// the account field stays empty: the address typed in the dialog is the account
		mDevice.step("tap find_m");
		// The address typed in the dialog is the account, and the mail goes to that address.
		mDevice.step("type edit student1@school.example");
		mDevice.step("tap button1");
		assertTrue(until(() -> mDevice.openPopup() != null));
		mDevice.step("type popup_ui_code_edit @popup_ui_code_text");
		mDevice.step("tap popup_ui_code_ok");
		// The newest outbox entry is used below in case earlier mail is already there.
		assertTrue(until(() -> !mServer.outbox().isEmpty()));

		List<String[]> outbox = mServer.outbox();
		// Each outbox entry is an array holding the recipient at index 0 and the body at index 2.
		String[] mail = outbox.get(outbox.size() - 1);
		assertEquals("student1@school.example", mail[0]);
		// The lazy \S+? stops at the first full-width comma, so for a body containing "新密码为 ab12，"
		// the group is ab12.
		Matcher password = Pattern.compile("新密码为 (\\S+?)，").matcher(mail[2]);
		assertTrue(password.find());
		tryLogin("student1", password.group(1));
		assertTrue(until(this::inMain));
	}

	@Test
	public void aNewerVersionIsDownloadedAndHandedToTheInstaller() {
		// With version 1.0.1 published on the Backend, the login is answered with an update dialog
		// instead of the main screen.
		mServer.release("1.0.1", false);
		mDevice.step("type user_edit student1");
		mDevice.step("type pass_edit 123456");
		mDevice.step("tap login_bnt");
		assertTrue(until(() -> mDevice.openDialog() != null));

		mDevice.step("tap button1");
		// the settings page for installing from this app may come first, alone
		assertTrue(until(() -> mDevice.systemIntents().stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction()))));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "WDWK/student-app.apk").isFile());
		Intent install = null;
		// The loop keeps the last ACTION_VIEW intent, which is the one sent after the download.
		for (Intent intent : mDevice.systemIntents()) {
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				install = intent;
			}
		}
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The APK is passed as a content URI through the app's FileProvider under WDWK, not as a
		// file path.
		assertEquals("content://com.yu.wktflipcoursephone.fileProvider/WDWK/student-app.apk",
				install.getData().toString());
		assertTrue(mDevice.current() instanceof LoginActivity);
	}

	@Test
	public void theAgreementLinksOpenTheDocumentsAndLoginWaitsForConsent() {
		// This tap unticks the consent given in setup, so the later login must be refused with the
		// agreement toast.
		mDevice.step("tap ck_compliance");
		// The link step follows the span in tv_compliance whose text is 《隐私政策》.
		mDevice.step("link tv_compliance 《隐私政策》");
		assertTrue(mDevice.current() instanceof WebViewActivity);
		assertEquals("隐私政策", text("popup_ui_webview_title"));
		mDevice.step("back");

		tryLogin("student1", "123456");
		assertTrue(toasted("请先阅读并同意《服务协议》和《隐私政策》"));
		assertTrue(mDevice.current() instanceof LoginActivity);
	}

	@Test
	public void anUnknownTokenLogsInAgainAndAReplacedOneShowsTheAlert() {
		tryLogin("student1", "123456");
		String token = CommonModel.sToken;
		mDevice.step("tap activity_group_radioButton3");

		// After the restart the app's token is unknown to the Backend: the app logs in again
		// silently, so sToken changes, and a dialog mentioning 认证 appears.
		mServer.restart();
		mDevice.step("tap make_class_relative");
		assertTrue(until(() -> mDevice.openDialog() != null));
		assertFalse(token.equals(CommonModel.sToken));
		assertTrue(text("message").contains("认证"));
		mDevice.step("back");

		// Logging the same account in elsewhere replaces the token; the app then clears sToken and
		// shows the other-device alert, whose button2 returns to LoginActivity.
		mServer.login("student1", "123456", "another-device");
		mDevice.step("tap make_class_relative");
		assertTrue(until(() -> mDevice.openDialog() != null));
		assertNull(CommonModel.sToken);
		assertEquals("您的账号已在其他设备登录，如非本人操作请及时修改密码", text("message"));
		mDevice.step("tap button2");
		assertTrue(mDevice.current() instanceof LoginActivity);
	}

	@Test
	public void aSilentReLoginThatFailsEndsAsAnError() throws Exception {
		tryLogin("student1", "123456");
		mDevice.step("tap activity_group_radioButton3");
		// On another device the password is recovered, and this device's session ends.
		JSONObject code = new JSONObject(get("api/Account/GetAuthCode")).getJSONObject("Result");
		JSONArray parts = code.getJSONArray("RightAuthCode");
		get("api/Account/RetrievePassword?account=student1&authCode=" + parts.getString(0) + parts.getString(1)
				+ "&authCodeToken=" + code.getString("AuthCodeToken"));
		get("api/Account/Logout?token=" + CommonModel.sToken);

		mDevice.step("tap make_class_relative");
		// The failed re-login ends with a toast and no dialog, unlike the replaced-token case
		// above.
		assertTrue(toasted("身份验证失败，请重新登录"));
		assertNull(mDevice.openDialog());
	}

	/**
	 * Reads a Backend path as UTF-8 text; try-with-resources closes the stream even when reading
	 * throws.
	 */
	private String get(String path) throws Exception {
		try (InputStream in = new URL(mServer.baseUrl() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void theBackKeyAsksBeforeItExits() {
		// Back on the login screen raises a confirm dialog, and button2 dismisses it without
		// leaving.
		mDevice.step("back");
		assertEquals("是否退出程序", text("message"));
		mDevice.step("tap button2");
		assertNull(mDevice.openDialog());

		mDevice.step("back");
		mDevice.step("tap button1");
		// Confirming sends a HOME intent, the last one the Device recorded.
		Intent home = mDevice.systemIntents().get(mDevice.systemIntents().size() - 1);
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}
