/*
 * Stand-in for the push SDK's JPushInterface (the SDK and its push server can't be had here).
 * It keeps what the app hands it (debug mode, the registration made at init, the alias) and
 * answers an alias callback at once; messages come only from the host's push service stand-in
 * (host.PushService, the start command's push steps). The action and extra
 * names are the keys the app's push receiver (com.obsalor.MyReceiver) reads.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static boolean sDebugMode;
	private static String sRegisteredPackage;
	private static String sAlias;

	public static void setDebugMode(boolean debug) {
		sDebugMode = debug;
	}

	public static void init(Context context) {
		sRegisteredPackage = context.getPackageName();
	}

	/** Alias under which the push server would address this device; 0 = accepted. */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		sAlias = alias;
		if (callback != null) {
			callback.gotResult(sRegisteredPackage == null ? 6001 : 0, alias, null);
		}
	}

	/** The alias set, by which the push server addresses this device (read by the host's push service). */
	public static String alias() {
		return sAlias;
	}

	/** Reports that the user opened a notification; nothing to report to without a server. */
	public static void reportNotificationOpened(Context context, String msgId) {
	}
}
