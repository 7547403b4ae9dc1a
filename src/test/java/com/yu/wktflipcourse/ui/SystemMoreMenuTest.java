/*
 * Robolectric tests drive the logged-in app through its fourth main tab, using the LoggedIn base's
 * mDevice steps and its mServer. They cover the about pages, the update check, logout and the
 * automatic login on restart. Each test begins with openTabFour, which logs in and switches tab.
 * The helpers shownUrl, install and status read what happened: the WebView's last URL, the VIEW
 * intent sent to the system, and the HTTP status the server gives a token.
 */
package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.yu.mobile.MainActivityGroup;
import com.yu.wktflipcourse.bean.CommonModel;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tab four's about page, update check and logout, from the start of the logged-in student1. */
@RunWith(RobolectricTestRunner.class)
public class SystemMoreMenuTest extends LoggedIn {

	/**
	 * Every tab-four test starts here; the email_txt check makes sure the tab shows the logged-in
	 * account before any of its rows are tapped.
	 */
	private void openTabFour() {
		login("student1", "123456");
		mDevice.step("tap activity_group_radioButton3");
		assertTrue(shows("email_txt", "student1"));
	}

	/**
	 * The visibility assert comes first, so a URL the hidden WebView loaded for an earlier page
	 * cannot pass as the current one; the URL itself comes from Robolectric's shadow of the view.
	 */
	private String shownUrl() {
		WebView web = (WebView) mDevice.view("webView");
		assertEquals(View.VISIBLE, web.getVisibility());
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void aboutShowsTheServiceAgreementAndThePrivacyPolicy() {
		openTabFour();
		mDevice.step("tap about_me_relative");
		assertTrue(opened(AboutUsActivity.class));
		assertEquals("关于我们", text("title_name"));

		mDevice.step("tap service_document");
		assertEquals("服务协议", text("title_name"));
		assertTrue(shownUrl().endsWith("/pages/GnuGpl.aspx"));
		mDevice.step("tap back_to_img");
		assertEquals("关于我们", text("title_name"));
		// Back stays in the same activity and only hides the WebView, which is why the title
		// returns to the about text while the view is found by its resource id.
		assertEquals(View.GONE, mDevice.current().findViewById(com.yu.wktflipcoursephone.R.id.webView).getVisibility());

		mDevice.step("tap service_secret");
		assertEquals("隐私政策", text("title_name"));
		assertTrue(shownUrl().endsWith("/pages/Protocol?name=yinsizhengce"));
		mDevice.step("tap back_to_img");
		mDevice.step("tap back_to_more");
		assertTrue(opened(MainActivityGroup.class));
	}

	@Test
	public void theUpdateCheckSaysNewestThenDownloadsANewRelease() {
		openTabFour();
		mDevice.step("tap turn_relative2");
		// The check answers asynchronously, so until polls for the dialog; with no newer release
		// on the server the message says the app is newest.
		assertTrue(until(() -> mDevice.openDialog() != null));
		assertEquals("当前已是最新版本", text("message"));
		mDevice.step("tap button1");
		assertNull(mDevice.openDialog());

		// Publishing a newer version on mServer makes the second tap find an update whose message
		// holds its release notes.
		mServer.release("1.0.1", false);
		mDevice.step("tap turn_relative2");
		assertTrue(until(() -> mDevice.openDialog() != null));
		assertTrue(text("message").contains("优化登录流程"));
		mDevice.step("tap button1");
		// install() rescans the sent intents on every poll, so the wait ends once the download has
		// finished and the VIEW intent has gone out.
		assertTrue(until(() -> install() != null));
		assertEquals("application/vnd.android.package-archive", install().getType());
		// The content URI maps the downloaded WDWK/student-app.apk through the app's file
		// provider, and the next line checks the file really exists on external storage.
		assertEquals("content://com.yu.wktflipcoursephone.fileProvider/WDWK/student-app.apk",
				install().getData().toString());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "WDWK/student-app.apk").isFile());
		// the installer may need the user's leave to install from this app
		assertTrue(mDevice.systemIntents().stream()
				.anyMatch(i -> Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(i.getAction())));
		assertTrue(mDevice.current() instanceof MainActivityGroup);
	}

	/** The installer's intent the app sent, or null. */
	private Intent install() {
		// The sent intents are scanned in order and the first ACTION_VIEW wins; before a download
		// there is none, so null results.
		for (Intent intent : mDevice.systemIntents()) {
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				return intent;
			}
		}
		return null;
	}

	@Test
	public void logoutReturnsToTheLoginScreenWithTheAccountButNoPassword() {
		openTabFour();
		mDevice.step("tap exit_current_txt");
		assertTrue(opened(LoginActivity.class));
		assertEquals("student1", text("user_edit"));
		assertEquals("", text("pass_edit"));
		assertNull(CommonModel.sToken);
		assertNull(mDevice.openDialog());
	}

	@Test
	public void theServerRefusesTheOldTokenAfterLogout() {
		openTabFour();
		// The token is kept before logout because logout clears CommonModel.sToken, as the logout
		// test shows.
		String token = CommonModel.sToken;
		assertEquals(200, status(token));
		mDevice.step("tap exit_current_txt");
		// The server may learn of the logout after the screen has changed, so the status is polled
		// until it goes from 200 to 401.
		assertTrue(until(() -> status(token) == 401));

		// a new login gets a new session; the old token stays refused
		login("student1", "123456");
		assertNotNull(CommonModel.sToken);
		assertFalse(token.equals(CommonModel.sToken));
		assertEquals(200, status(CommonModel.sToken));
		assertEquals(401, status(token));
	}

	@Test
	public void reopeningLogsInByItselfOnlyUntilTheLogout() {
		login("student1", "123456");
		// With a stored login, a restart goes straight to the main screen without showing the
		// login form.
		mDevice.restart();
		assertTrue(opened(MainActivityGroup.class));

		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap exit_current_txt");
		assertTrue(opened(LoginActivity.class));
		// After a logout the restart stays on the login screen; the three-second wait below gives
		// any automatic login time to show.
		mDevice.restart();
		assertTrue(opened(LoginActivity.class));
		// the login it would have sent by itself comes within a second of the login screen
		assertFalse(mDevice.waitUntil(() -> mDevice.current() instanceof MainActivityGroup, 3000));
		assertEquals("", text("pass_edit"));
		assertNull(CommonModel.sToken);

		// an empty password is refused; with it the login goes on
		mDevice.step("tap login_bnt");
		assertTrue(toasted("帐号密码不能为空"));
		login("student1", "123456");
	}

	/** The HTTP status a request of the app's with that token gets from the server. */
	private int status(String token) {
		// HttpURLConnection reports 401 as a response code rather than throwing, so both statuses
		// come back as ints. The connection is disconnected in finally, and an IOException is
		// rethrown unchecked so status can be called inside the lambdas passed to until.
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(
					mServer.baseUrl() + "api/Account/GetAuthenInfo?account=student1").openConnection();
			http.setRequestProperty("Token", token);
			try {
				return http.getResponseCode();
			} finally {
				http.disconnect();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
