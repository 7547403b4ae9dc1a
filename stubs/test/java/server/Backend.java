// Stands for the app's backend server, which can't be had: a small working replacement on a
// loopback port (JDK HttpServer, Gson), answering the app's endpoints the way the client reads
// them. All data is in memory, loaded from server/seed.json; downloads come from server/files/.
// Host-side tests and the start command drive it in-process through the public methods.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

	/** One endpoint: its method, whether it needs a logged-in token, and its handler. */
	private interface Handler {
		Reply handle(Req r);
	}

	private static final class Route {
		final String method;
		final boolean login;
		final Handler handler;

		Route(String method, boolean login, Handler handler) {
			this.method = method;
			this.login = login;
			this.handler = handler;
		}
	}

	private static final boolean OPEN = false;
	private static final boolean LOGIN = true;
	/** The software type of this app in GetSoftwareVersion?type=. */
	private static final int APP_TYPE = 2;

	private final Map<String, Route> mRoutes = new HashMap<>();
	private final Gson mGson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final List<String[]> mOutbox = new ArrayList<>();
	private final List<String> mServed = new ArrayList<>();
	private final HttpServer mServer;
	private final ExecutorService mPool;
	private Store mStore;

	/**
	 * The endpoint table: path under api/ (matched case-insensitively, one trailing slash
	 * optional; a last segment "{}" takes one path parameter). OPEN endpoints are the ones the
	 * client calls before login or without a token; LOGIN ones answer 401 to a missing or unknown
	 * token and 504 to one that a later login from another device replaced.
	 */
	private void routes() {
		get("Account/LoginBySoft2", OPEN, AccountApi::loginBySoft2);
		get("Account/LoginBySoft", OPEN, AccountApi::loginBySoft);
		get("Account/Logout", OPEN, AccountApi::logout);
		get("Account/GetAuthCode", OPEN, AccountApi::getAuthCode);
		get("Account/RetrievePassword", OPEN, AccountApi::retrievePassword);
		get("Account/GetRegistAuthCode", OPEN, AccountApi::getRegistAuthCode);
		post("Account/AddRegister", OPEN, AccountApi::addRegister);
		get("Account/GetActivePhoneOrEmail", OPEN, AccountApi::getActivePhoneOrEmail);
		get("Account/UpdateValidation", LOGIN, AccountApi::updateValidation);
		get("Account/UpdateLoginRole", LOGIN, AccountApi::updateLoginRole);
		get("Account/GetSchoolImageList", LOGIN, AccountApi::getSchoolImageList);
		get("Account/GetAuthenInfo", LOGIN, AccountApi::getAuthenInfo);
		get("Account/UpdateNickName", OPEN, AccountApi::updateNickName);
		get("Account/GetThirdName", OPEN, AccountApi::getThirdName);
		get("Account/LoginByThird", OPEN, AccountApi::loginByThird);

		get("Public/GetRootUrlList", OPEN, CommonApi::getRootUrlList);
		get("Subject/GetSubjectList", LOGIN, CommonApi::getSubjectList);
		get("Public/GetCommonList2", LOGIN, CommonApi::getCommonList2);
		get("Public/GetStageGradeSubjectByAccountId", LOGIN, CommonApi::getStageGradeSubjectByAccountId);
		post("Public/AddCourseWatchRecord", LOGIN, CommonApi::addCourseWatchRecord);
		get("UserGuide/GetPlaySetList", LOGIN, CommonApi::getPlaySetList);
		get("UserGuide/GetUserGuideList", OPEN, CommonApi::getUserGuideList);
		get("Softwares/GetSoftwareVersion", OPEN, CommonApi::getSoftwareVersion);
		get("Softwares/GetSoftwareDetail", OPEN, CommonApi::getSoftwareDetail);

		// the classes tab: my classes, joining, a class's grade
		post("Student/LoadClassList", LOGIN, ClassApi::loadClassList);
		post("Public/AddClassTeaStu", LOGIN, ClassApi::addClassTeaStu);
		get("ClassGrade/IsNeedSetGrade", LOGIN, ClassApi::isNeedSetGrade);
		get("ClassGrade/GetGradeList", LOGIN, ClassApi::getGradeList);
		post("ClassGrade/UpdateGradeListForPermission", LOGIN, ClassApi::updateGradeListForPermission);

		// a class's detail and notices
		get("Student/GetClassDetailByStudentId", LOGIN, ClassDetailApi::getClassDetailByStudentId);
		get("Student/GetClassSubjectList", LOGIN, ClassDetailApi::getClassSubjectList);
		post("Public/LoadNoticeList", LOGIN, ClassDetailApi::loadNoticeList);

		// a subject's courses
		post("Student/LoadClassCourseList", LOGIN, SubjectCourseApi::loadClassCourseList);
		get("Public/GetGradeByClassId3", LOGIN, SubjectCourseApi::getGradeByClassId3);
		get("Student/AddClassStudentCourseWatchLog", LOGIN, SubjectCourseApi::addClassStudentCourseWatchLog);

		// a course's detail and rating
		get("Student/GetCourseDetailByClass", LOGIN, CourseDetailApi::getCourseDetailByClass);
		post("Student/LoadAnswerList2", LOGIN, CourseDetailApi::loadAnswerList2);
		post("Course/GetCourseCommented", OPEN, CourseDetailApi::getCourseCommented);
		get("Course/GetCourseCommentTemplate", LOGIN, CourseDetailApi::getCourseCommentTemplate);
		post("Course/GetCourseCommentComposite", LOGIN, CourseDetailApi::getCourseCommentComposite);
		post("Course/LoadCourseCommentDetial", LOGIN, CourseDetailApi::loadCourseCommentDetial);
		post("Course/AddCourseCommentDetial", LOGIN, CourseDetailApi::addCourseCommentDetial);

		// class activities
		post("Activity/LoadActivityList", LOGIN, ActivityApi::loadActivityList);
		get("Activity/GetActivityDownload", LOGIN, ActivityApi::getActivityDownload);
		get("Activity/GetQuestionDownloadByGuid", LOGIN, ActivityApi::getQuestionDownloadByGuid);
		get("Activity/GetActivitySubjectiveAnswerDownload", LOGIN, ActivityApi::getActivitySubjectiveAnswerDownload);

		// answering a course's questions
		get("Question/GetQuestionById/{}", LOGIN, AnswerApi::getQuestionById);
		post("FileUpload/UploadSubjectiveQuestion", OPEN, AnswerApi::uploadSubjectiveQuestion);
		post("Student/PutInSutdentQuestionNew", LOGIN, AnswerApi::putInSutdentQuestionNew);
		post("Student/GetNotationScoreInStudent", LOGIN, AnswerApi::getNotationScoreInStudent);
		post("Student/AddWrongTitle", LOGIN, AnswerApi::addWrongTitle);

		// a streamed video
		get("Student/AddClassStudentCourseWatchLogByGuid", LOGIN, VideoApi::addClassStudentCourseWatchLogByGuid);

		// playing a course
		get("Public/GetCourseInfoById", LOGIN, PlayApi::getCourseInfoById);
		get("Public/GetCourseAndFileInfoByGuid", LOGIN, PlayApi::getCourseAndFileInfoByGuid);

		// learning statistics (asked for by the statistics page, which has no token)
		get("Statistics/GetStudentStatistics", OPEN, StatisticsApi::getStudentStatistics);

		// profile, third-party bindings, teacher authentication
		get("Account/ChangePassword2", OPEN, ProfileApi::changePassword2);
		get("Account/ActiveAccount2", OPEN, ProfileApi::activeAccount2);
		get("Account/ActivateEmail", OPEN, ProfileApi::activateEmail);
		get("Account/ActiveAccountByPhone", LOGIN, ProfileApi::activeAccountByPhone);
		get("Account/ActiveChangeAccountByPhone", LOGIN, ProfileApi::activeChangeAccountByPhone);
		get("Account/SetPassWordByThird", LOGIN, ProfileApi::setPassWordByThird);
		post("Account/LoadThirdinfoList", LOGIN, ProfileApi::loadThirdinfoList);
		get("Account/ThirdUnBinding", LOGIN, ProfileApi::thirdUnBinding);
		get("TopUp/GetCommonTypeList", LOGIN, ProfileApi::getCommonTypeList);
		post("FileUpload/UploadAuthenticationByClient", OPEN, ProfileApi::uploadAuthenticationByClient);
		post("Public/AddAuthenticationByClient", LOGIN, ProfileApi::addAuthenticationByClient);

		// the wrong-answer collection
		post("Student/LoadNoAnswerList", LOGIN, NoAnswerApi::loadNoAnswerList);
		get("Public/GetFilterByStudentQuestion", LOGIN, NoAnswerApi::getFilterByStudentQuestion);
		post("Student/DeleteNoAnswer", LOGIN, NoAnswerApi::deleteNoAnswer);
		post("Student/GetNoAnswerOrWrongDetail", LOGIN, NoAnswerApi::getNoAnswerOrWrongDetail);

		// messaging
		get("NetEase/GetYunxinUserInfo", LOGIN, NetEaseApi::getYunxinUserInfo);
		post("NetEase/GetYunxinFriendInfo", LOGIN, NetEaseApi::getYunxinFriendInfo);
		post("NetEase/LoadNEPersonListByGroup", LOGIN, NetEaseApi::loadNEPersonListByGroup);
		get("NetEase/GetNewNotify", LOGIN, NetEaseApi::getNewNotify);
		post("NetEase/LoadNENoticeList2", LOGIN, NetEaseApi::loadNENoticeList2);
		post("Public/LoadSystemNoticeList", LOGIN, NetEaseApi::loadSystemNoticeList);
		get("NetEase/NEGetWkInfo", LOGIN, NetEaseApi::getWkInfo);
		get("NetEase/NEPersonIsHavePermiss", LOGIN, NetEaseApi::personIsHavePermiss);
		get("NetEase/NEClassIsHavePermiss", LOGIN, NetEaseApi::classIsHavePermiss);
		get("NetEase/NEUpdateGroupMembersByGroup", LOGIN, NetEaseApi::updateGroupMembersByGroup);

		// an authenticated teacher creates a class
		get("Public/GetSchoolStageGradeByTeacherId", LOGIN, MakeClassApi::getSchoolStageGradeByTeacherId);
		post("FileUpload/UploadClassImage", OPEN, MakeClassApi::uploadClassImage);
		post("Public/AddClassGrade", LOGIN, MakeClassApi::addClassGrade);
	}

	private void get(String path, boolean login, Handler handler) {
		mRoutes.put(path.toLowerCase(Locale.ROOT), new Route("GET", login, handler));
	}

	private void post(String path, boolean login, Handler handler) {
		mRoutes.put(path.toLowerCase(Locale.ROOT), new Route("POST", login, handler));
	}

	private Backend(InetAddress address, int port) throws IOException {
		mStore = new Store(mOutbox);
		NetEaseApi.register(mStore);
		routes();
		mServer = HttpServer.create(new InetSocketAddress(address, port), 0);
		mPool = Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, "backend");
			thread.setDaemon(true);
			return thread;
		});
		mServer.setExecutor(mPool);
		mServer.createContext("/", this::exchange);
		mServer.start();
	}

	// ---------------------------------------------------------------- host-side API

	/** Starts a server on 127.0.0.1 (port 0 = any free port). */
	public static Backend start(int port) {
		return start(InetAddress.getLoopbackAddress().getHostAddress(), port);
	}

	/** Starts a server on that address, e.g. a school's cache server on 127.0.0.2. */
	public static Backend start(String address, int port) {
		try {
			return new Backend(InetAddress.getByName(address), port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The port it listens on. */
	public int port() {
		return mServer.getAddress().getPort();
	}

	/** The files it served ("files/<kind>/<name>"), oldest first. */
	public synchronized List<String> served() {
		return new ArrayList<>(mServed);
	}

	/** "http://127.0.0.1:<port>/", the address the app is given. */
	public String baseUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	public void stop() {
		mServer.stop(0);
		mPool.shutdownNow();
	}

	/**
	 * As after a real restart: the seed is loaded again and every session is gone. The IM service
	 * is another server and keeps what it has (the IM tokens come out the same).
	 */
	public synchronized void restart() {
		mStore = new Store(mOutbox);
		System.out.println("[server] restarted");
	}

	/** A login from another device, as LoginBySoft2 does it; the token, or null if refused. */
	public synchronized String login(String account, String password, String deviceToken) {
		Store.Account a = mStore.account(account);
		if (a == null || !a.Password.equals(password)) {
			return null;
		}
		return mStore.login(a, deviceToken).token;
	}

	/** The token of the latest login from that device (its device token), null if none: what a push about it carries. */
	public synchronized String deviceSession(String deviceToken) {
		Store.Session session = mStore.latest(deviceToken == null ? "" : deviceToken);
		return session == null ? null : session.token;
	}

	/** Publishes a new app version; a forced one becomes the minimum version too. */
	public synchronized void release(String version, boolean force) {
		Store.Release release = mStore.release(APP_TYPE);
		release.Version = version;
		release.IsForceUpdate = force;
		if (force) {
			release.MinVersion = version;
		}
		System.out.println("[server] released " + version + (force ? " (forced)" : ""));
	}

	/** The mails sent so far, oldest first: {to, subject, text}. */
	public synchronized List<String[]> outbox() {
		return new ArrayList<>(mOutbox);
	}

	/** The newest class's number (the highest; a created class gets the next one). */
	public synchronized int newestClass() {
		return mStore.newestClassNumber();
	}

	/** The watch-record strings an account uploaded since the last (re)start. */
	public synchronized List<String> watchRecords(String account) {
		Store.Account a = mStore.account(account);
		List<String> records = a == null ? null : mStore.watchRecords.get(a.Id);
		return records == null ? new ArrayList<>() : new ArrayList<>(records);
	}

	/** The package of a seeded question (by id or guid), as its teacher has it; null if none. */
	public synchronized String questionPackage(String idOrGuid) {
		for (Store.Question q : mStore.seed.Questions) {
			if (String.valueOf(q.Id).equals(idOrGuid) || q.Guid.equalsIgnoreCase(idOrGuid)) {
				try (java.io.InputStream in = Store.open("files/question/" + q.FileName)) {
					return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}
		return null;
	}

	/** The ids of the courses an account opened in its classes (the watch logs) since the last (re)start. */
	public synchronized Set<Integer> watchLogs(String account) {
		Store.Account a = mStore.account(account);
		Set<Integer> logs = a == null ? null : mStore.watchLogs.get(a.Id);
		return logs == null ? new HashSet<>() : new HashSet<>(logs);
	}

	/** Runs the server alone: java server.Backend [port]; runs until killed. */
	public static void main(String[] args) throws Exception {
		Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("[server] listening on " + backend.baseUrl());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- HTTP

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			String lower = path.toLowerCase(Locale.ROOT);
			if (lower.startsWith("/files/") && (ex.getRequestMethod().equals("GET") || ex.getRequestMethod().equals("HEAD"))) {
				synchronized (this) {
					mServed.add(path.substring(1));
				}
				Downloads.serve(ex, path.substring("/files/".length()));
				return;
			}
			Route route = null;
			String pathParam = null;
			if (lower.startsWith("/api/")) {
				String rel = path.substring("/api/".length());
				rel = rel.endsWith("/") ? rel.substring(0, rel.length() - 1) : rel;
				String key = rel.toLowerCase(Locale.ROOT);
				route = mRoutes.get(key);
				int slash = key.lastIndexOf('/');
				if (route == null && slash > 0) {
					route = mRoutes.get(key.substring(0, slash) + "/{}");
					pathParam = Req.decode(rel.substring(slash + 1));
				}
			}
			if (route == null) {
				text(ex, 404, "Not found: " + path);
				return;
			}
			if (!route.method.equals(ex.getRequestMethod())) {
				text(ex, 405, "Method not allowed: " + ex.getRequestMethod() + " " + path);
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			String host = ex.getRequestHeaders().getFirst("Host");
			String baseUrl = host == null || host.isEmpty() ? baseUrl() : "http://" + host + "/";
			byte[] json;
			synchronized (this) {
				Store.Account user = null;
				if (route.login) {
					Store.Session session = mStore.session(ex.getRequestHeaders().getFirst("Token"));
					if (session == null) {
						text(ex, 401, "Unauthorized");
						return;
					}
					if (session.replaced) {
						text(ex, 504, "Logged in elsewhere");
						return;
					}
					user = mStore.account(session.accountId);
				}
				Req req = new Req(mStore, baseUrl, ex.getRequestURI().getRawQuery(), body, pathParam, user);
				Reply reply;
				try {
					reply = route.handler.handle(req);
				} catch (Reply.Fail e) {
					reply = e.reply;
				}
				json = mGson.toJson(reply.envelope()).getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(200, json.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(json);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			text(ex, 500, "Server error: " + e);
		} finally {
			ex.close();
		}
	}

	static void text(HttpExchange ex, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
