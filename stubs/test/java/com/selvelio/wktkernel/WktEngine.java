// Stands for the native engine libwktkernel, which cannot be had: an in-memory engine for host-side
// Robolectric tests. The Shadow* classes beside it route the package's natives here.
package com.selvelio.wktkernel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handle table of the engine. Every native object is an int handle mapped to a model with a
 * reference count: an Attach makes a handle holding one reference, AddRef adds one, Release and
 * Detach drop one, and the handle is gone at zero. Handles are never reused, not even after
 * reset, so a wrapper finalized after a reset cannot reach a newer object. Table calls are
 * synchronized because finalizers release handles from their own thread; models are changed on
 * the calling thread.
 *
 * A model whose Java peer native code calls back (a bridger, GuidGenerator) keeps that peer, as a
 * JNI global reference would.
 */
@DoNotInstrument
public final class WktEngine {
	private static final AtomicInteger nextRef = new AtomicInteger(1000);
	private static final Map<Integer, Entry> objects = new HashMap<>();
	private static Kernel kernel = new Kernel();
	private static int playRecordManager = 0;

	private WktEngine() {
	}

	private static final class Entry {
		final Object model;
		int count = 1;

		Entry(Object model) {
			this.model = model;
		}
	}

	/**
	 * A model owned by something that outlives a test: the library's own singletons, and the
	 * objects of static Java singletons (Downloader.downloader). It keeps its handle across reset,
	 * which only calls onReset.
	 */
	interface Resident {
		void onReset();
	}

	static synchronized int attach(Object model) {
		int ref = nextRef.getAndIncrement();
		objects.put(ref, new Entry(model));
		return ref;
	}

	/**
	 * The model behind ref, or null when ref is unknown or of another kind.
	 */
	static synchronized <T> T get(int ref, Class<T> type) {
		Entry entry = objects.get(ref);
		if (entry == null || !type.isInstance(entry.model)) {
			return null;
		}
		return type.cast(entry.model);
	}

	/**
	 * Returns the new count, or -1 for an unknown ref.
	 */
	static synchronized int addRef(int ref) {
		Entry entry = objects.get(ref);
		if (entry == null) {
			return -1;
		}
		return ++entry.count;
	}

	/**
	 * Returns the count left, or -1 for an unknown ref.
	 */
	static synchronized int release(int ref) {
		Entry entry = objects.get(ref);
		if (entry == null) {
			return -1;
		}
		if (--entry.count <= 0) {
			objects.remove(ref);
			return 0;
		}
		return entry.count;
	}

	/**
	 * Between tests: forgets every object but the residents, and clears the kernel settings.
	 */
	static synchronized void reset() {
		Iterator<Entry> it = objects.values().iterator();
		while (it.hasNext()) {
			Entry entry = it.next();
			if (entry.model instanceof Resident) {
				((Resident) entry.model).onReset();
			} else {
				it.remove();
			}
		}
		kernel = new Kernel();
	}

	static synchronized Kernel kernel() {
		return kernel;
	}

	/**
	 * The library's one play record manager, made on first use.
	 */
	static synchronized int playRecordManager() {
		if (get(playRecordManager, PlayRecords.class) == null) {
			playRecordManager = attach(new PlayRecords());
		}
		return playRecordManager;
	}

	/**
	 * Where the player files what it played: the current user's record. Returns false when no
	 * user is current.
	 */
	static synchronized boolean addPlay(Play play) {
		PlayRecords records = get(playRecordManager, PlayRecords.class);
		UserRecord record = (records == null) ? null : get(records.current, UserRecord.class);
		if (record == null) {
			return false;
		}
		record.plays.add(play);
		return true;
	}

	/**
	 * Library-wide settings from WktKernel and the Whiteboard statics.
	 */
	static final class Kernel {
		boolean initialized;
		String questionHtmlControlPath;
		String imageRecyclerPath;
		boolean cacheServerEnabled;
		String cacheServerIp;
		int whiteboardDirectoryManager;
		int whiteboardTemplateManager;
		final Map<Integer, IndicatorIcon> indicatorIcons = new HashMap<>();
	}

	/**
	 * The engine holds a reference on image; the point's coordinates are copied.
	 */
	static final class IndicatorIcon {
		final int image;
		final int x;
		final int y;

		IndicatorIcon(int image, int x, int y) {
			this.image = image;
			this.x = x;
			this.y = y;
		}
	}

	static class Peer {
		final Object peer;

		Peer(Object peer) {
			this.peer = peer;
		}
	}

	static final class Image {
		int format;
		int w;
		int h;
		int stride;
		int[] pixels;
	}

	static final class Point {
		int x;
		int y;
	}

	static final class Fonts {
		final Map<String, String> files = new LinkedHashMap<>();
	}

	static final class Guids extends Peer {
		String guid;
		final List<byte[]> localIps = new ArrayList<>();

		Guids(Object peer) {
			super(peer);
		}
	}

	/**
	 * A manager of stored items (courses, questions, answer packages, ...). config is the Init
	 * number (user id, refresh interval or step, depending on the manager). The store holds one
	 * reference on each item.
	 */
	static class Store extends Peer {
		String path;
		int config;
		int questionManager;
		int answerPackageManager;
		final List<Integer> items = new ArrayList<>();

		Store(Object peer) {
			super(peer);
		}

		void removeAll() {
			for (int item : items) {
				release(item);
			}
			items.clear();
		}
	}

	/** A store's Init: keeps its path and configuration. Returns the store, or null for an unknown handle. */
	static Store initStore(int ref, String path, int config) {
		Store store = get(ref, Store.class);
		if (store != null) {
			store.path = path;
			store.config = config;
		}
		return store;
	}

	/** A store's RemoveAll: releases its items. Returns the store, or null for an unknown handle. */
	static Store removeAll(int ref) {
		Store store = get(ref, Store.class);
		if (store != null) {
			store.removeAll();
		}
		return store;
	}

	/**
	 * The object of the static Downloader.downloader, hence resident.
	 */
	static final class Downloads extends Peer implements Resident {
		String saveRoot;

		Downloads(Object peer) {
			super(peer);
		}

		@Override
		public void onReset() {
		}
	}

	/**
	 * One record per (client type, user id) pair, as set_current_user_id receives them.
	 */
	static final class PlayRecords implements Resident {
		String manifestFile;
		int clientType;
		int userId;
		int current;
		final Map<String, Integer> users = new HashMap<>();

		void setCurrentUser(int clientType, int userId) {
			this.clientType = clientType;
			this.userId = userId;
			if (clientType == PlayRecordManager.kWktClientTypeNone) {
				current = 0;
				return;
			}
			String key = clientType + "/" + userId;
			Integer ref = users.get(key);
			if (ref == null) {
				ref = attach(new UserRecord(clientType, userId));
				users.put(key, ref);
			}
			current = ref;
		}

		@Override
		public void onReset() {
			manifestFile = null;
			clientType = PlayRecordManager.kWktClientTypeNone;
			userId = 0;
			current = 0;
			users.clear();
		}
	}

	static final class UserRecord {
		final int clientType;
		final int userId;
		final List<Play> plays = new ArrayList<>();

		UserRecord(int clientType, int userId) {
			this.clientType = clientType;
			this.userId = userId;
		}

		/**
		 * Empty when nothing was played since the last Clear, so nothing is uploaded.
		 */
		String json() {
			if (plays.isEmpty()) {
				return "";
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			JsonArray records = new JsonArray();
			for (Play play : plays) {
				JsonObject record = new JsonObject();
				record.addProperty("CourseGuid", play.courseGuid);
				record.addProperty("CourseName", play.courseName);
				record.addProperty("CourseId", play.courseId);
				record.addProperty("ClassId", play.classId);
				record.addProperty("StartTime", format.format(new Date(play.startTime)));
				record.addProperty("PlaySeconds", play.playedMs / 1000);
				records.add(record);
			}
			JsonObject root = new JsonObject();
			root.addProperty("ClientType", clientType);
			root.addProperty("UserId", userId);
			root.add("Records", records);
			return root.toString();
		}
	}

	/**
	 * One viewing: what the player opened (Player.OpenUrl or OpenCourse), when it started and how
	 * long it played.
	 */
	static final class Play {
		final String courseGuid;
		final String courseName;
		final int courseId;
		final int classId;
		final long startTime;
		final int playedMs;

		Play(String courseGuid, String courseName, int courseId, int classId, long startTime, int playedMs) {
			this.courseGuid = courseGuid;
			this.courseName = courseName;
			this.courseId = courseId;
			this.classId = classId;
			this.startTime = startTime;
			this.playedMs = playedMs;
		}
	}

	// ---------------------------------------------------------------- package downloads
	// Activity, question and answer packages are small JSON files in the format the server
	// stand-in serves from server/files: an activity {Guid, Name, BeginDate, Duration, Teacher {Id,
	// Name}, Category {Stage, Grade, Subject, StageName, GradeName, SubjectName}, SubActivities
	// [{Guid, QuestionGuid, QuestionType, Answers [{StudentId, Guid}]}]}; a question {Guid, Name,
	// QuestionType, SubQuestions [{No, QuestionType, Title, Options, RightAnswer}]}, which is also
	// its render JSON; an answer package {Id, UserData, Items [{No, Objective, Remarks, ...}]},
	// which is also its JSON; a course's extension info {Items [...]} (see CourseExtInfos).
	// A course package (course downloader, player) is described in WktCourses.

	static final int TASK_QUESTION = 1;
	static final int TASK_COURSE_EXT_INFO = 3;
	static final int TASK_ANSWER_PACKAGE = 4;
	static final int TASK_ACTIVITY = 7;

	/** A download task: its kind (the number Downloader.CreateTask passes), store and file. */
	static final class Task {
		final int kind;
		int store;
		String guid;
		String url;

		Task(int kind) {
			this.kind = kind;
		}
	}

	/** A task's Init: the store it files into. Returns -1 for an unknown task. */
	static int initTask(int ref, int store) {
		Task task = get(ref, Task.class);
		if (task == null) {
			return -1;
		}
		task.store = store;
		return 0;
	}

	/** What the app gives a task: the item's guid, its version (not kept) and the URL to fetch. */
	static void setTaskFile(int ref, String guid, int version, String url) {
		Task task = get(ref, Task.class);
		if (task != null) {
			task.guid = guid;
			task.url = url;
		}
	}

	/** An item a store finds by its guid. */
	interface Stored {
		String guid();
	}

	static final class ActivityItem implements Stored {
		String Guid;
		String Name;
		String BeginDate;
		int Duration;
		Person Teacher;
		Category Category;
		List<SubActivityItem> SubActivities = new ArrayList<>();
		transient int teacher;
		transient List<Integer> subActivities;

		@Override
		public String guid() {
			return Guid;
		}
	}

	static final class Person {
		int Id;
		String Name;
	}

	static final class Category {
		int Stage;
		int Grade;
		int Subject;
		String StageName;
		String GradeName;
		String SubjectName;
	}

	/**
	 * A question run in the activity and the answers given to it. Of these a student is shown his
	 * own: commented_student_count(student) counts it, commented_student(0) is that student.
	 */
	static final class SubActivityItem {
		String Guid;
		String QuestionGuid;
		int QuestionType;
		List<StudentAnswer> Answers = new ArrayList<>();
		transient int subQuestion;
		transient int viewer;

		StudentAnswer answerOf(int studentId) {
			for (StudentAnswer answer : Answers) {
				if (answer.StudentId == studentId) {
					return answer;
				}
			}
			return null;
		}
	}

	static final class StudentAnswer {
		int StudentId;
		String Guid;
	}

	/** Sub-question 1 of a sub-activity's question, which every question has. */
	static final class SubQuestionItem {
		final int no;
		final int type;

		SubQuestionItem(int no, int type) {
			this.no = no;
			this.type = type;
		}
	}

	static final class QuestionItem implements Stored {
		String Guid;
		String Name;
		int QuestionType;
		List<SubQuestion> SubQuestions = new ArrayList<>();
		transient String json;

		@Override
		public String guid() {
			return Guid;
		}
	}

	/** A sub-question of a question package; its Guid, when the package gives none, is the question's. */
	static final class SubQuestion {
		int No;
		int QuestionType;
		String Guid;
	}

	static final class AnswerItem implements Stored {
		String Id;
		transient String json;
		transient String dir;
		transient String file;
		transient int version = 1;
		transient JsonArray resources = new JsonArray();

		@Override
		public String guid() {
			return Id;
		}
	}

	/** The item with that guid (any case) in the store, or 0. */
	static synchronized int find(int storeRef, String guid) {
		Store store = get(storeRef, Store.class);
		if (store == null || guid == null) {
			return 0;
		}
		for (int item : store.items) {
			Stored stored = get(item, Stored.class);
			if (stored != null && guid.equalsIgnoreCase(stored.guid())) {
				return item;
			}
		}
		return 0;
	}

	/**
	 * Downloader.StartDownload: returns at once; on a thread of its own, as the real engine, the
	 * task has the app fetch its file (OnDownloadFile), files what it read in the task's store and
	 * reports (OnDownloadCompleted). Returns -1 for an unknown downloader or task.
	 */
	static int startDownload(int downloaderRef, int taskRef) {
		final Downloads downloads = get(downloaderRef, Downloads.class);
		final Task task = get(taskRef, Task.class);
		if (downloads == null || task == null || downloads.saveRoot == null) {
			return -1;
		}
		// A task started again before it ended (the course detail screen does so) fetches after
		// it, so two fetches never write one file.
		Thread thread = new Thread(() -> {
			synchronized (task) {
				download(downloads, taskRef, task);
			}
		}, "wktkernel-download");
		thread.setDaemon(true);
		thread.start();
		return 0;
	}

	private static void download(Downloads downloads, int taskRef, Task task) {
		File file = new File(downloads.saveRoot, task.kind + File.separator + task.guid);
		boolean fetched;
		try {
			fetched = ReflectionHelpers.callInstanceMethod(downloads.peer, "OnDownloadFile",
					ClassParameter.from(int.class, taskRef), ClassParameter.from(String.class, CacheServer.url(task.url)),
					ClassParameter.from(String.class, file.getPath()));
		} catch (RuntimeException e) {
			fetched = false;
		}
		String error = fetched ? install(task, file) : "download failed: " + task.url;
		ReflectionHelpers.callInstanceMethod(downloads.peer, "OnDownloadCompleted",
				ClassParameter.from(int.class, taskRef), ClassParameter.from(boolean.class, error == null),
				ClassParameter.from(String.class, error == null ? "" : error));
	}

	/** Reads the fetched package into the task's store, in place of one with its guid; the error or null. */
	private static String install(Task task, File file) {
		String json;
		try {
			json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "cannot read " + file;
		}
		Stored item;
		try {
			if (task.kind == TASK_ACTIVITY) {
				item = activity(json);
			} else if (task.kind == TASK_QUESTION) {
				QuestionItem question = new Gson().fromJson(json, QuestionItem.class);
				question.json = json;
				item = question;
			} else if (task.kind == TASK_ANSWER_PACKAGE) {
				AnswerItem answer = new Gson().fromJson(json, AnswerItem.class);
				answer.json = json;
				item = answer;
			} else if (task.kind == TASK_COURSE_EXT_INFO) {
				item = CourseExtInfos.info(task.guid, json);
			} else {
				return "no such task kind: " + task.kind;
			}
		} catch (JsonParseException | NullPointerException e) {
			return "not a package: " + task.url;
		}
		if (item == null || !task.guid.equalsIgnoreCase(item.guid())) {
			return "not the package of " + task.guid;
		}
		synchronized (WktEngine.class) {
			Store store = get(task.store, Store.class);
			if (store == null) {
				return "no store";
			}
			int old = find(task.store, task.guid);
			if (old != 0) {
				store.items.remove(Integer.valueOf(old));
				release(old);
			}
			store.items.add(attach(item));
		}
		return null;
	}

	private static ActivityItem activity(String json) {
		ActivityItem activity = new Gson().fromJson(json, ActivityItem.class);
		activity.teacher = activity.Teacher == null ? 0 : attach(activity.Teacher);
		activity.subActivities = new ArrayList<>();
		for (SubActivityItem sub : activity.SubActivities) {
			sub.subQuestion = attach(new SubQuestionItem(1, sub.QuestionType));
			activity.subActivities.add(attach(sub));
		}
		return activity;
	}
}
