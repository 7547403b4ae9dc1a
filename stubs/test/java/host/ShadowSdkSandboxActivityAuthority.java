/*
 * Part of the device stand-in: Robolectric's ActivityThread has no system context, so the SDK 35
 * check whether an intent starts an SDK-sandbox activity dereferences null when an ActivityGroup
 * starts its pages (LocalActivityManager). On this device no intent is a sandbox activity.
 */
package host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
