package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.yu.mobile.MainActivityGroup;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.Utils;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import host.Device;
import server.Backend;

/**
 * The app from its start against the server stand-in, up to the login screen with the compliance
 * agreed; login() goes on to the main screen.
 */
public abstract class LoggedIn {

	protected Backend mServer;
	protected Device mDevice;

	/**
	 * The app's engine objects (CommonModel's managers) outlive a test while the engine stand-in
	 * forgets them between tests, so they are dropped before the app starts again, as a new
	 * process would.
	 */
	@Before
	public void startApp() throws IllegalAccessException {
		for (Field field : CommonModel.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())
					&& field.getType().getName().startsWith("com.selvelio.wktkernel.")) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
		mServer = Backend.start(0);
		mDevice = new Device(new PrintStream(OutputStream.nullOutputStream()), null);
		mDevice.launch();
		Utils.saveServerAdress(mServer.baseUrl(), mDevice.current());
		assertTrue(until(() -> mDevice.current() instanceof LoginActivity));
		mDevice.step("tap popup_ui_compliance_agree");
	}

	@After
	public void stop() {
		mDevice.close();
		mServer.stop();
	}

	/** Logs in from the login screen and waits for the main screen's first tab. */
	protected void login(String account, String password) {
		mDevice.step("type user_edit " + account);
		mDevice.step("type pass_edit " + password);
		mDevice.step("tap login_bnt");
		assertTrue(until(() -> mDevice.current() instanceof MainActivityGroup));
	}

	/** From the main screen's classes tab to the detail of the course in that row of 初一(1)班's 数学. */
	protected void openMathsCourse(int row) {
		mDevice.step("tap activity_group_radioButton0");
		mDevice.step("pick class_list 0");
		assertTrue(opened(StudentClassDetailActivity.class));
		mDevice.step("pick class_list 0");
		assertTrue(opened(StudentClassSubjectActivity.class));
		assertTrue(shows("stage_grade_text", "初中初一"));
		mDevice.step("pick class_list " + row);
		assertTrue(opened(StudentClassCourseDetailActivity.class));
		assertTrue(shows("question_id", "第1题"));
	}

	protected boolean until(BooleanSupplier done) {
		return mDevice.waitUntil(done, 10000);
	}

	/** Waits for that toast. */
	protected boolean toasted(String text) {
		return until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the current activity to be of that class. */
	protected boolean opened(Class<?> screen) {
		return until(() -> screen.isInstance(mDevice.current()));
	}

	protected String text(String id) {
		return ((TextView) mDevice.view(id)).getText().toString();
	}

	/** Waits until some view with that id shows that text. */
	protected boolean shows(String id, String text) {
		return until(() -> {
			try {
				for (int i = 0;; i++) {
					if (((TextView) mDevice.view(id, i)).getText().toString().contains(text)) {
						return true;
					}
				}
			} catch (IllegalArgumentException noMore) {
				return false;
			}
		});
	}
}
