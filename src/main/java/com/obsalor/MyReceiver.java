package com.obsalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.yu.mobile.MainActivityGroup;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.CallWebService;
import com.yu.wktflipcourse.common.ShowSystemAlertDialog;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.ui.LoginActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private Context context;
	private String token = null;

	@Override
	public void onReceive(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		// Every broadcast bumps the unread count, whatever its action, before the action is
		// checked.
		Utils.saveWKTUnReadMeassage(
				Utils.getWKTUnReadMeassage(ContextUtil.getInstance()) + 1,
				ContextUtil.getInstance());
		int WKTCount = Utils
				.getWKTUnReadMeassage(ContextUtil.getInstance());
		int YunXinCount = Utils
				.getYUNXINUnReadMeassage(ContextUtil.getInstance());
		// The badge shows the sum of both unread counters.
		ShortcutBadger.applyCount(ContextUtil.getInstance(), WKTCount+ YunXinCount); 

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			processCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {

			JPushInterface.reportNotificationOpened(context,
					bundle.getString(JPushInterface.EXTRA_MSG_ID));
			Intent i = new Intent(context, MainActivityGroup.class);
			// NEW_TASK is required because a receiver context is not an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			// do nothing
		} else {
			// do nothing
		}
	}

	// send msg to Alert
	private void processCustomMessage(final Context context, Bundle bundle) {
		this.context = context;
		String myString = bundle.getString(JPushInterface.EXTRA_EXTRA);
		try {
			JSONObject jsonObj = new JSONObject(myString);
			// If parsing fails, the trace is printed and token keeps its previous value.
			token = jsonObj.getString("token");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		// Shows at most one alert at a time, and only while a non-empty session token exists.
		if (!CommonModel.sIsLoginAlertShowing && CommonModel.sToken != null && !CommonModel.sToken.equals("")) {
			ShowSystemAlertDialog.show("提示", message, "重新登录", null,
					"退出", new ShowSystemAlertDialog.ShowListener() {
						public void doPositive() {
							CommonModel.sIsLoginAlertShowing = false;
							// A pushed token that differs from the current one marks the alert as
							// stale, so re-login is skipped. If either token is null, re-login
							// goes ahead without clearing anything.
							if (token != null && CommonModel.sToken != null) {
								if (!CommonModel.sToken.equalsIgnoreCase(token))
									return;
								CommonModel.sToken = null;
								Utils.clearToken(ContextUtil.getInstance());

							}
							CallWebService.loginAgain();
						}

						// Exit clears the student id, stored content and token, then opens login.
						public void doNegative() {
							CommonModel.sIsLoginAlertShowing = false;
							CommonModel.sStudentId = 0;
							Utils.clearContent(ContextUtil.getInstance());
							Utils.clearToken(ContextUtil.getInstance());
							CommonModel.sToken = null;
							Intent intent = new Intent();
							intent.setClass(ContextUtil.getInstance(),
									LoginActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 注意，必须添加这个标记，否则启动会失败
							context.startActivity(intent);
						}

						public void doNatural() {
							CommonModel.sIsLoginAlertShowing = false;
						}

						public void doCancel() {
							CommonModel.sIsLoginAlertShowing = false;
						}
					});

			// Set after show() so later messages are suppressed until a button resets it.
			CommonModel.sIsLoginAlertShowing = true;

		}

	}

}
