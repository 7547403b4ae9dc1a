/*
 * Stand-in for the IM service behind the IM SDK (NetEase IM), which can't be had: the accounts
 * and teams the app's server registers with it, the text messages sent between them, each
 * account's recent sessions with their unread counts, and the one client (this app) that logs in
 * through NIMClient. What reaches the logged-in client is reported to the SDK's observers on the
 * main looper. The server stand-in fills it and has other members send (send); the UI kit
 * stand-in reads it through the members marked "for the UI kit".
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImCloud {

	/** What the SDK answers a login with a wrong account or token. */
	static final int LOGIN_REFUSED = 302;

	static final CopyOnWriteArrayList<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
	static final CopyOnWriteArrayList<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();

	private static final Map<String, String> tokens = new HashMap<>();
	private static final Map<String, String> names = new HashMap<>();
	private static final Map<String, TeamInfo> teams = new LinkedHashMap<>();
	/** Per account: its messages, oldest first, each with the session id that account sees. */
	private static final Map<String, List<Message>> histories = new HashMap<>();
	/** Per account: its sessions by key (see key()). */
	private static final Map<String, Map<String, Recent>> recents = new HashMap<>();
	private static final List<Runnable> loginWaiters = new ArrayList<>();
	private static StatusCode status = StatusCode.UNLOGIN;
	private static String account;
	/** The session a chat on the screen shows (its key), or null; kept across logins. */
	private static String openSession;
	private static long lastTime;

	private ImCloud() {
	}

	/** Forgets accounts, teams and messages, and logs the client out. */
	public static synchronized void reset() {
		tokens.clear();
		names.clear();
		teams.clear();
		histories.clear();
		recents.clear();
		loginWaiters.clear();
		status = StatusCode.UNLOGIN;
		account = null;
	}

	public static synchronized void addAccount(String accid, String token, String name) {
		tokens.put(accid, token);
		names.put(accid, name);
	}

	/** Adds the team, or replaces the one with that id (e.g. with more members). */
	public static synchronized void addTeam(String tid, String name, List<String> memberAccids) {
		teams.put(tid, new TeamInfo(tid, name, new ArrayList<>(memberAccids)));
	}

	/**
	 * fromAccid sends text to a team (to = its id) or to an account. False when from or to is
	 * unknown, from is not in the team, or from sends to itself.
	 */
	public static synchronized boolean send(String fromAccid, String to, String text) {
		if (!tokens.containsKey(fromAccid)) {
			return false;
		}
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		List<IMMessage> arrived = new ArrayList<>();
		boolean changed = false;
		TeamInfo team = teams.get(to);
		if (team != null) {
			if (!team.members.contains(fromAccid)) {
				return false;
			}
			Message message = new Message(to, SessionTypeEnum.Team, fromAccid, text, lastTime);
			for (String member : team.members) {
				changed |= store(member, message, !member.equals(fromAccid), arrived);
			}
		} else if (tokens.containsKey(to) && !to.equals(fromAccid)) {
			changed |= store(to, new Message(fromAccid, SessionTypeEnum.P2P, fromAccid, text, lastTime), true, arrived);
			changed |= store(fromAccid, new Message(to, SessionTypeEnum.P2P, fromAccid, text, lastTime), false, arrived);
		} else {
			return false;
		}
		if (!arrived.isEmpty()) {
			fire(receiveObservers, Collections.unmodifiableList(arrived));
		}
		if (changed) {
			fire(recentObservers, recentContacts());
		}
		return true;
	}

	/** For the UI kit: the logged-in account, or null. */
	public static synchronized String account() {
		return status == StatusCode.LOGINED ? account : null;
	}

	/** For the UI kit: the account's name, or null when unknown. */
	public static synchronized String name(String accid) {
		return names.get(accid);
	}

	/** For the UI kit: the team as it stands, or null when unknown. */
	public static synchronized Team team(String tid) {
		return teams.get(tid);
	}

	/** For the UI kit: the logged-in account's teams. */
	public static synchronized List<Team> teams() {
		List<Team> mine = new ArrayList<>();
		for (TeamInfo team : teams.values()) {
			if (team.members.contains(account())) {
				mine.add(team);
			}
		}
		return mine;
	}

	/** For the UI kit: a chat shows that session: it is read, and what arrives there is read. */
	public static synchronized void open(String sessionId, SessionTypeEnum type) {
		openSession = key(sessionId, type);
		Map<String, Recent> sessions = recents.get(account());
		Recent recent = sessions == null ? null : sessions.get(openSession);
		if (recent != null && recent.unread > 0) {
			sessions.put(openSession, new Recent(recent.message, 0));
			fire(recentObservers, recentContacts());
		}
	}

	/** For the UI kit: the chat of that session left the screen. */
	public static synchronized void close(String sessionId, SessionTypeEnum type) {
		if (key(sessionId, type).equals(openSession)) {
			openSession = null;
		}
	}

	/** For the UI kit: runs it on the main looper after the next successful login. */
	public static synchronized void whenLoggedIn(Runnable runnable) {
		loginWaiters.add(runnable);
	}

	static synchronized StatusCode status() {
		return status;
	}

	/** Logs the client in when the account has that token. */
	static synchronized boolean login(String accid, String token) {
		if (accid == null || token == null || !token.equals(tokens.get(accid))) {
			return false;
		}
		status = StatusCode.LOGINED;
		account = accid;
		for (Runnable waiter : loginWaiters) {
			post(waiter);
		}
		loginWaiters.clear();
		return true;
	}

	static synchronized List<RecentContact> recentContacts() {
		Map<String, Recent> sessions = recents.get(account());
		List<RecentContact> list = sessions == null ? new ArrayList<>() : new ArrayList<>(sessions.values());
		list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
		return list;
	}

	static synchronized int unreadCount() {
		int count = 0;
		for (RecentContact recent : recentContacts()) {
			count += recent.getUnreadCount();
		}
		return count;
	}

	static synchronized List<IMMessage> search(String sessionId, SessionTypeEnum type, String keyword) {
		List<IMMessage> found = new ArrayList<>();
		List<Message> history = histories.get(account());
		if (history != null) {
			for (Message message : history) {
				if (message.sessionId.equals(sessionId) && message.type == type
						&& (keyword == null || message.text.contains(keyword))) {
					found.add(message);
				}
			}
		}
		return found;
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	static <T> void register(CopyOnWriteArrayList<Observer<T>> observers, Observer<T> observer, boolean register) {
		if (register) {
			observers.addIfAbsent(observer);
		} else {
			observers.remove(observer);
		}
	}

	private static <T> void fire(List<Observer<T>> observers, T event) {
		post(() -> {
			for (Observer<T> observer : observers) {
				observer.onEvent(event);
			}
		});
	}

	/**
	 * Stores the message for owner and updates owner's session: an incoming message is unread
	 * unless owner is the logged-in client with that session open; sending reads the session.
	 * True when that was the logged-in client's.
	 */
	private static boolean store(String owner, Message message, boolean incoming, List<IMMessage> arrived) {
		histories.computeIfAbsent(owner, k -> new ArrayList<>()).add(message);
		Map<String, Recent> sessions = recents.computeIfAbsent(owner, k -> new HashMap<>());
		String key = key(message.sessionId, message.type);
		boolean client = owner.equals(account());
		Recent old = sessions.get(key);
		int unread = !incoming ? 0 : (old == null ? 0 : old.unread) + (client && key.equals(openSession) ? 0 : 1);
		sessions.put(key, new Recent(message, unread));
		if (client && incoming) {
			arrived.add(message);
		}
		return client;
	}

	private static String key(String sessionId, SessionTypeEnum type) {
		return type + "/" + sessionId;
	}

	private static final class Message implements IMMessage {

		private final String sessionId;
		private final SessionTypeEnum type;
		private final String from;
		private final String text;
		private final long time;

		Message(String sessionId, SessionTypeEnum type, String from, String text, long time) {
			this.sessionId = sessionId;
			this.type = type;
			this.from = from;
			this.text = text;
			this.time = time;
		}

		@Override
		public String getSessionId() {
			return sessionId;
		}

		@Override
		public SessionTypeEnum getSessionType() {
			return type;
		}

		@Override
		public String getFromAccount() {
			return from;
		}

		@Override
		public String getContent() {
			return text;
		}

		@Override
		public long getTime() {
			return time;
		}
	}

	/** A session's entry: its last message and its unread count. */
	private static final class Recent implements RecentContact {

		private final Message message;
		private final int unread;

		Recent(Message message, int unread) {
			this.message = message;
			this.unread = unread;
		}

		@Override
		public String getContactId() {
			return message.sessionId;
		}

		@Override
		public SessionTypeEnum getSessionType() {
			return message.type;
		}

		@Override
		public String getContent() {
			return message.text;
		}

		@Override
		public int getUnreadCount() {
			return unread;
		}

		@Override
		public long getTime() {
			return message.time;
		}
	}

	private static final class TeamInfo implements Team {

		private final String id;
		private final String name;
		private final List<String> members;

		TeamInfo(String id, String name, List<String> members) {
			this.id = id;
			this.name = name;
			this.members = members;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public int getMemberCount() {
			return members.size();
		}
	}
}
