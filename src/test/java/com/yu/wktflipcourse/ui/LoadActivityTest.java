/*
 * Robolectric tests of the splash screen. The first test checks that setup shows the logo, sets
 * the library flag and writes the HTML question frame and a temp folder to external storage, that
 * login starts only after the delay, that the splash finishes, and that the login screen built
 * from that intent shows its button. The second test presses back and destroys the splash before
 * the delay ends, and checks that no login starts afterwards.
 */
package com.yu.wktflipcourse.ui;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcoursephone.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

	@Test
	public void splashSetsUpThenOpensLoginAfterItsDelay() {
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();

		ImageView logo = load.findViewById(R.id.img1);
		assertNotNull(logo.getDrawable());
		assertTrue(CommonModel.sIsLoadLibary);
		File html = new File(Environment.getExternalStorageDirectory(), "WDWK/Phone/Html");
		assertTrue(new File(html, "QuestionFramePhone.html").isFile());
		assertTrue(new File(html, "temp").isDirectory());

		// Idling 1400 ms and then 100 ms more brackets the delay: nothing has started at 1400 ms,
		// and login has started by 1500 ms.
		ShadowLooper.idleMainLooper(1400, MILLISECONDS);
		assertNull(shadowOf(load).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, MILLISECONDS);
		Intent next = shadowOf(load).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(load.isFinishing());

		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup();
		assertEquals(View.VISIBLE, login.get().findViewById(R.id.login_bnt).getVisibility());
		login.pause().stop().destroy();
	}

	@Test
	public void backDuringTheSplashDoesNotOpenLoginLater() {
		ActivityController<LoadActivity> controller = Robolectric.buildActivity(LoadActivity.class).setup();
		LoadActivity load = controller.get();
		load.onBackPressed();
		controller.pause().stop().destroy();

		ShadowLooper.idleMainLooper(1500, MILLISECONDS);
		assertNull(shadowOf(load).getNextStartedActivity());
	}
}
