/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: the SDK's entry point. Its services
 * work on the stand-in IM service (ImCloud): logging in, the logged-in client's sessions and
 * messages, and observers of what reaches it (called on the main looper).
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public final class NIMClient {

	private static final AuthService AUTH = info -> {
		Login login = new Login(info);
		ImCloud.post(login);
		return login;
	};

	private static final MsgService MSG = new MsgService() {
		@Override
		public List<RecentContact> queryRecentContacts() {
			return ImCloud.recentContacts();
		}

		@Override
		public int getTotalUnreadCount() {
			return ImCloud.unreadCount();
		}

		@Override
		public List<IMMessage> searchMessages(String sessionId, SessionTypeEnum type, String keyword) {
			return ImCloud.search(sessionId, type, keyword);
		}
	};

	private static final MsgServiceObserve OBSERVE = new MsgServiceObserve() {
		@Override
		public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
			// The stand-in's IM service sends no commands, so there is nothing to watch.
		}

		@Override
		public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
			ImCloud.register(ImCloud.recentObservers, observer, register);
		}

		@Override
		public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
			ImCloud.register(ImCloud.receiveObservers, observer, register);
		}
	};

	private NIMClient() {
	}

	public static <T> T getService(Class<T> service) {
		Object implementation = service == AuthService.class ? AUTH
				: service == MsgService.class ? MSG
				: service == MsgServiceObserve.class ? OBSERVE : null;
		if (implementation == null) {
			throw new IllegalArgumentException("no such IM service: " + service.getName());
		}
		return service.cast(implementation);
	}

	public static StatusCode getStatus() {
		return ImCloud.status();
	}

	public static void toggleNotification(boolean on) {
		// The stand-in shows no status-bar notifications, so there is nothing to switch.
	}

	public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
		// As above: no status-bar notifications to configure.
	}

	/** A login under way: tried on the main looper, answered to the callback set by then. */
	private static final class Login implements AbortableFuture<LoginInfo>, Runnable {

		private final LoginInfo info;
		private RequestCallback<LoginInfo> callback;
		private boolean aborted;
		private Boolean succeeded;

		Login(LoginInfo info) {
			this.info = info;
		}

		@Override
		public void setCallback(RequestCallback<LoginInfo> callback) {
			this.callback = callback;
			if (succeeded != null) {
				ImCloud.post(this::answer);
			}
		}

		@Override
		public boolean abort() {
			aborted = succeeded == null;
			return aborted;
		}

		@Override
		public void run() {
			if (!aborted) {
				succeeded = ImCloud.login(info.getAccount(), info.getToken());
				answer();
			}
		}

		private void answer() {
			if (callback == null) {
				return;
			}
			if (succeeded) {
				callback.onSuccess(info);
			} else {
				callback.onFailed(ImCloud.LOGIN_REFUSED);
			}
		}
	}
}
