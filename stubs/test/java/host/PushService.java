/*
 * The push service's side (the push SDK's server can't be had): it delivers a custom message, a
 * notification, or the user's opening of that notification as the SDK's service does, by a
 * broadcast with the SDK's action, the package's category and the extras the SDK puts in, to the
 * receivers the app's manifest registers for it. As for any manifest receiver, each broadcast gets
 * a new instance, run on the main thread when the main looper next runs.
 */
package host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public final class PushService {

	private static int sLastId;
	private static int sNotification;

	private PushService() {
	}

	/** A custom message; token (null for none) goes in the extras as {"token":…}. Returns the receivers given it. */
	public static int message(String text, String token) {
		JSONObject extras = new JSONObject();
		try {
			extras.put("token", token);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return deliver(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, text)
				.putExtra(JPushInterface.EXTRA_EXTRA, extras.toString())
				.putExtra(JPushInterface.EXTRA_MSG_ID, String.valueOf(++sLastId)));
	}

	/** A notification shown in the status bar. */
	public static int notification() {
		sNotification = ++sLastId;
		return deliver(notificationIntent(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
	}

	/** The user opens the latest notification. */
	public static int opened() {
		if (sNotification == 0) {
			throw new IllegalStateException("no notification to open");
		}
		return deliver(notificationIntent(JPushInterface.ACTION_NOTIFICATION_OPENED));
	}

	private static Intent notificationIntent(String action) {
		return new Intent(action).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, sNotification)
				.putExtra(JPushInterface.EXTRA_MSG_ID, String.valueOf(sNotification))
				.putExtra(JPushInterface.EXTRA_EXTRA, "{}");
	}

	private static int deliver(Intent intent) {
		Context app = RuntimeEnvironment.getApplication();
		intent.addCategory(app.getPackageName()).setPackage(app.getPackageName());
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		for (ResolveInfo info : receivers) {
			BroadcastReceiver receiver;
			try {
				receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(app, new Intent(intent)));
		}
		return receivers.size();
	}
}
