// Stands for the native engine libwktkernel (see WktEngine): its classroom connection, which joins
// a student's InClassStudent session to the teacher running the class. The teacher's end is
// driven from the host (the start command's "class" steps, tests) through the public methods.
package com.selvelio.wktkernel;

import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * One class at a time. The teacher begins it (every open session hears state Running), puts a
 * question (a question package, the format WktEngine's comment gives) to it, which each session
 * files in its question manager before the question-begin event, ends the question, ends the class
 * (state Stopped with code NetworkException: the teacher's end is gone, the code on which the
 * app's in-class screens close), or has the account squeezed out (state Stopped, code
 * AccountSequeezeOut). A session is open from its Init to its Close. Answers come back through
 * SubmitAnswer while their question runs; the teacher keeps them (answers()) and tells the
 * listener set with setTeacher.
 */
@DoNotInstrument
public final class Classroom {
	private static final List<Integer> sessions = new ArrayList<>();
	private static final List<Answer> answers = new ArrayList<>();
	private static Consumer<String> teacher;
	private static String classGuid;
	private static String subActivityGuid;
	private static WktEngine.QuestionItem question;
	private static long questionBegan;

	private Classroom() {
	}

	/** The model of an InClassStudent: what its Init gave it and the question manager it files into. */
	static final class Session extends WktEngine.Peer {
		String storePath;
		int studentId;
		int questionManager;
		boolean open;

		Session(Object peer) {
			super(peer);
		}
	}

	/** An answer as the teacher received it: who, to what, the package's JSON and what it says. */
	public static final class Answer {
		public final int studentId;
		public final String subActivityGuid;
		public final String questionGuid;
		public final String json;
		public final String summary;

		Answer(int studentId, String subActivityGuid, String questionGuid, String json, String summary) {
			this.studentId = studentId;
			this.subActivityGuid = subActivityGuid;
			this.questionGuid = questionGuid;
			this.json = json;
			this.summary = summary;
		}
	}

	/** A new session's handle. */
	static synchronized int attach(Object peer) {
		int ref = WktEngine.attach(new Session(peer));
		sessions.add(ref);
		return ref;
	}

	static synchronized void reset() {
		sessions.clear();
		answers.clear();
		teacher = null;
		classGuid = null;
		subActivityGuid = null;
		question = null;
	}

	// ---------------------------------------------------------------- the teacher's end

	/** Who hears each answer the teacher receives, as one line. */
	public static synchronized void setTeacher(Consumer<String> listener) {
		teacher = listener;
	}

	/** The answers received in this class, oldest first. */
	public static synchronized List<Answer> answers() {
		return new ArrayList<>(answers);
	}

	public static synchronized void begin() {
		classGuid = UUID.randomUUID().toString();
		answers.clear();
		for (Session session : open()) {
			stateChanged(session, InClassStudent.kInClassStateRunning, InClassStudent.kInClassCodeOk, "");
		}
	}

	/**
	 * Puts the question in pkg (a question package's JSON) to the class. Throws when no class
	 * runs or pkg is no question package.
	 */
	public static synchronized void question(String pkg) {
		running();
		WktEngine.QuestionItem item;
		try {
			item = new Gson().fromJson(pkg, WktEngine.QuestionItem.class);
		} catch (JsonParseException e) {
			item = null;
		}
		if (item == null || item.Guid == null) {
			throw new IllegalArgumentException("not a question package");
		}
		item.json = pkg;
		question = item;
		subActivityGuid = UUID.randomUUID().toString();
		questionBegan = SystemClock.uptimeMillis();
		for (Session session : open()) {
			int ref = file(session.questionManager, pkg);
			ReflectionHelpers.callInstanceMethod(session.peer, "OnInClassQuestionBegin",
					ClassParameter.from(String.class, subActivityGuid), ClassParameter.from(int.class, ref),
					ClassParameter.from(int.class, 0));
		}
	}

	public static synchronized void endQuestion() {
		running();
		if (subActivityGuid == null) {
			throw new IllegalStateException("no question is running");
		}
		for (Session session : open()) {
			ReflectionHelpers.callInstanceMethod(session.peer, "OnInClassQuestionEnd",
					ClassParameter.from(String.class, subActivityGuid), ClassParameter.from(String.class, question.Guid),
					ClassParameter.from(int.class, InClassStudent.kInClassCodeOk), ClassParameter.from(String.class, ""));
		}
		subActivityGuid = null;
	}

	/** Ends the class (and its question, if one runs). */
	public static synchronized void end() {
		if (subActivityGuid != null) {
			endQuestion();
		}
		running();
		for (Session session : open()) {
			stateChanged(session, InClassStudent.kInClassStateStopped, InClassStudent.kInClassCodeNetworkException,
					"与教师端的连接已断开");
		}
		classGuid = null;
	}

	/** The student's account joined the class from another device: the open sessions are put out. */
	public static synchronized void squeezeOut() {
		for (Session session : open()) {
			session.open = false;
			stateChanged(session, InClassStudent.kInClassStateStopped, InClassStudent.kInClassCodeAccountSequeezeOut,
					"账号已在另一台设备上进入课堂");
		}
	}

	private static void running() {
		if (classGuid == null) {
			throw new IllegalStateException("no class is running");
		}
	}

	private static List<Session> open() {
		List<Session> open = new ArrayList<>();
		for (int ref : sessions) {
			Session session = WktEngine.get(ref, Session.class);
			if (session != null && session.open) {
				open.add(session);
			}
		}
		return open;
	}

	private static void stateChanged(Session session, int state, int code, String error) {
		ReflectionHelpers.callInstanceMethod(session.peer, "OnInClassStateChanged",
				ClassParameter.from(String.class, classGuid), ClassParameter.from(int.class, state),
				ClassParameter.from(int.class, code), ClassParameter.from(String.class, error));
	}

	/** Files the question of the package in the store, in place of one with its guid; its handle. */
	private static int file(int storeRef, String pkg) {
		WktEngine.QuestionItem copy = new Gson().fromJson(pkg, WktEngine.QuestionItem.class);
		copy.json = pkg;
		synchronized (WktEngine.class) {
			WktEngine.Store store = WktEngine.get(storeRef, WktEngine.Store.class);
			int old = WktEngine.find(storeRef, copy.Guid);
			if (store != null && old != 0) {
				store.items.remove(Integer.valueOf(old));
				WktEngine.release(old);
			}
			int ref = WktEngine.attach(copy);
			if (store != null) {
				store.items.add(ref);
			}
			return ref;
		}
	}

	// ---------------------------------------------------------------- the student's end

	static synchronized int init(int ref, String storePath, int studentId) {
		Session session = WktEngine.get(ref, Session.class);
		if (session == null) {
			return -1;
		}
		session.storePath = storePath;
		session.studentId = studentId;
		session.open = true;
		return 0;
	}

	static synchronized int close(int ref) {
		Session session = WktEngine.get(ref, Session.class);
		if (session == null) {
			return -1;
		}
		session.open = false;
		return 0;
	}

	static synchronized String classGuid() {
		return classGuid;
	}

	/** Seconds since the running question began; 0 when none runs. */
	static synchronized int questionPassedTime() {
		return subActivityGuid == null ? 0 : (int) ((SystemClock.uptimeMillis() - questionBegan) / 1000);
	}

	/**
	 * The answer package's JSON goes to the teacher. Fails (-1) when the session is not open, no
	 * question runs, the answer is to another question or the package holds no answer.
	 */
	static synchronized int submit(int ref, int questionRef, int answerPackageRef) {
		Session session = WktEngine.get(ref, Session.class);
		WktEngine.QuestionItem answered = WktEngine.get(questionRef, WktEngine.QuestionItem.class);
		WktEngine.AnswerItem pkg = WktEngine.get(answerPackageRef, WktEngine.AnswerItem.class);
		if (session == null || !session.open || subActivityGuid == null || answered == null
				|| !question.Guid.equalsIgnoreCase(answered.Guid) || pkg == null || pkg.json == null || pkg.json.isEmpty()) {
			return -1;
		}
		Answer answer = new Answer(session.studentId, subActivityGuid, question.Guid, pkg.json, summary(pkg.json));
		answers.add(answer);
		if (teacher != null) {
			teacher.accept("student " + answer.studentId + " answers " + question.Name + ": " + answer.summary);
		}
		return 0;
	}

	/**
	 * What an answer says, item by item: the choices its Objective marks (bit 0 = A), right or
	 * wrong by the question package; the JSON itself when it is not the page's answer data.
	 */
	private static String summary(String json) {
		try {
			JsonElement data = JsonParser.parseString(json);
			JsonObject first = data.isJsonArray() ? data.getAsJsonArray().get(0).getAsJsonObject() : data.getAsJsonObject();
			JsonObject pkg = JsonParser.parseString(question.json).getAsJsonObject();
			StringBuilder text = new StringBuilder();
			for (JsonElement each : first.getAsJsonArray("Items")) {
				JsonObject item = each.getAsJsonObject();
				int no = item.get("No").getAsInt();
				String choices = choices(item.get("Objective").getAsInt());
				String right = null;
				for (JsonElement sub : pkg.getAsJsonArray("SubQuestions")) {
					if (sub.getAsJsonObject().get("No").getAsInt() == no) {
						right = sub.getAsJsonObject().get("RightAnswer").getAsString();
					}
				}
				text.append(text.length() > 0 ? ", " : "").append("No ").append(no).append(" ")
						.append(choices.isEmpty() ? "(no choice)" : choices)
						.append(right == null ? "" : choices.equals(right) ? " (right)" : " (wrong, " + right + ")");
			}
			return text.toString();
		} catch (RuntimeException e) {
			return json;
		}
	}

	private static String choices(int objective) {
		StringBuilder letters = new StringBuilder();
		for (int i = 0; i < 26; i++) {
			if ((objective & (1 << i)) != 0) {
				letters.append((char) ('A' + i));
			}
		}
		return letters.toString();
	}

	/** The package key of an answer: MD5 (hex) of the class guid, sub-activity guid, question guid and number. */
	static String md5(String inClassGuid, String guid, String date, int rand) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((inClassGuid + guid + date + rand).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
