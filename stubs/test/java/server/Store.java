// Stands for the app's backend server, which can't be had: the server's data, all in memory,
// loaded from one seed file (server/seed.json) at start and again on restart. The field names of
// the nested classes are the seed file's keys. Codes, their tokens and new passwords come from a
// Random seeded by the seed file, so a run is reproducible.
package server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {

	static final class Seed {
		long RandomSeed;
		List<Account> Accounts = new ArrayList<>();
		List<Organization> Organizations = new ArrayList<>();
		List<Item> Stages = new ArrayList<>();
		List<Item> Grades = new ArrayList<>();
		List<Item> Subjects = new ArrayList<>();
		List<School> Schools = new ArrayList<>();
		List<Release> Software = new ArrayList<>();
		List<PlaySet> PlaySets = new ArrayList<>();
		List<SchoolClass> Classes = new ArrayList<>();
		List<Member> Members = new ArrayList<>();
		List<ClassSubject> ClassSubjects = new ArrayList<>();
		List<Course> Courses = new ArrayList<>();
		List<Question> Questions = new ArrayList<>();
		List<Answer> Answers = new ArrayList<>();
		List<Notice> Notices = new ArrayList<>();
		List<Item> CommentTypes = new ArrayList<>();
		List<Comment> Comments = new ArrayList<>();
		List<Activity> Activities = new ArrayList<>();
		List<WrongTitle> WrongTitles = new ArrayList<>();
		List<Team> TalkGroups = new ArrayList<>();
		List<SystemMessage> SystemMessages = new ArrayList<>();
		List<UserGuide> UserGuides = new ArrayList<>();
	}

	/** A class; its Id is the class number a student types to join it. */
	static final class SchoolClass {
		int Id;
		String Name;
		String PicUrl;
		int SchoolId;
		int StageId;
		List<Integer> GradeIds = new ArrayList<>(); // the grades a member may choose from
		int TypeCode; // 1 normal, 2 box, 3 paid (shows Days), 4
		int PaymentType; // 1 the school pays, 2 self-pay
		int TeacherId;
		String CreateTime;
		String EndTime; // the class expires after this day
		boolean ChatOpen; // its members may chat; it has an IM team "t" + Id
	}

	/** An account's membership of a class; GradeId 0 = not chosen yet. */
	static final class Member {
		int ClassId;
		int AccountId;
		int GradeId;
		String CreateTime;
	}

	static final class ClassSubject {
		int ClassId;
		int SubjectId;
		int TeacherId;
	}

	static final class Course {
		int Id;
		String Guid;
		String Name;
		int Type; // 1 micro-course package, 2 recorded video, 3 worksheet
		int TypeCode; // the CourseTypes bit it matches (1 free, 2 video, 4 live…)
		int TeacherId;
		int SubjectId;
		int StageId;
		int GradeId;
		List<Integer> ClassIds = new ArrayList<>(); // the classes it is published to
		String PicUrl;
		String VideoUrl;
		String SourceFileUrl; // the package, under files/src/
		String FileName;
		int ContentVersion;
		int CourseFileVersion;
		int Duration;
		String Tag;
		String ExtendGuid;
		int ExtendVersion;
		String ExtendFile; // the extension-info file, under files/ext/
		int ExtendNum;
		int CommentMode; // IsOpen: 0 off, 1 templates + optional text, 2 text required, 3 templates only
		String CreateTime;
		String ModifyTime;
	}

	static final class Question {
		int Id;
		String Guid;
		String Name;
		int CourseId;
		int BigNo;
		int SmallNo;
		int QuestionType;
		int RightAnswer;
		int OptionNo;
		String FileName; // the question package, under files/question/
		int Version;
		int InfoVersion;
		int TeacherId;
		int SubjectId;
		String CreateTime;
	}

	/** A student's answer to a question of a course (in a class) or of an activity. */
	static final class Answer {
		int Id;
		int StudentId;
		int ClassId;
		int CourseId;
		int ActivityId;
		int QuestionId;
		int Answer; // objective: the choice; subjective: the score, -1 = not scored
		String AnswerPic;
		String SubjectiveGuid;
		int SubjectiveVersion;
		String AnswerFileName; // the answer package, under files/subjective/
		String CreateTime;
	}

	/** A question the student put into his wrong-answer set (AddWrongTitle). */
	static final class WrongTitle {
		int Id;
		int StudentId;
		int QuestionId;
		int CourseId;
		int ClassId;
		String CreateTime;
	}

	/** A notice to a class; SubjectId 0 = to the whole class. */
	static final class Notice {
		int Id;
		int ClassId;
		int SubjectId;
		String Content;
		String CreateTime;
	}

	static final class Comment {
		int Id;
		int CourseId;
		int AccountId;
		int ClassId;
		String Content;
		List<Score> ScoreDetail = new ArrayList<>();
		String CreateTime;
	}

	static final class Score {
		int CommentTypeId;
		int Score;
	}

	/** A class activity: a package of questions the teacher ran in class. */
	static final class Activity {
		int Id;
		String Guid;
		String Name;
		int ClassId;
		int SubjectId;
		int TeacherId;
		String FileName; // the activity package, under files/activity/
		int Version;
		String CreateTime;
		List<String> QuestionGuids = new ArrayList<>();
	}

	static final class Account {
		int Id;
		String Account;
		String Password; // plain
		String NickName;
		String Email;
		String Phone;
		int UserType; // 2 student, 3 teacher
		boolean ActiveStatus; // e-mail verified
		int ConfigJson; // 0 = remind to verify the e-mail
		int IsAuthen; // 0 none, 1 pending, 2 passed, 3 rejected
		String AuthReason;
		int Days;
		boolean IsNewNotice;
		int SchoolId;
		int GradeId;
		boolean ChatOff; // the account's own chat permission is off
	}

	/** An IM team (talk group) of a class; MemberIds are account ids. */
	static final class Team {
		String Id;
		int ClassId;
		String Name;
		List<Integer> MemberIds = new ArrayList<>();
	}

	/** A system message to one account (the message centre's "系统消息"). */
	static final class SystemMessage {
		int Id;
		int AccountId;
		String Content;
		String CreateTime;
	}

	/** A product introduction video: its thumbnail (files/thumb/course/1_PicUrl), its stream (files/stream/VideoUrl). */
	static final class UserGuide {
		int Id;
		String Name;
		String PicUrl;
		String VideoUrl;
		int Version;
	}

	static final class Organization {
		String Code;
		String Name;
		List<OrgUser> Users = new ArrayList<>();
	}

	static final class OrgUser {
		String Account;
		String Password; // plain
		String NickName;
		String BoundAccount; // account name, or null when not bound
		boolean IsChangePassWord;
	}

	/** A stage, grade (with StageId) or subject. */
	static final class Item {
		int Id;
		String Name;
		int StageId;
	}

	static final class School {
		int Id;
		String Name;
		List<Integer> StageIds = new ArrayList<>();
		List<Image> Images = new ArrayList<>();
	}

	static final class Image {
		String Name; // under files/school/
		int Duration; // seconds
	}

	static final class Release {
		int Type;
		String Version;
		String MinVersion;
		boolean IsForceUpdate;
		String Description;
		String Name;
		String File; // under files/apk/
	}

	static final class PlaySet {
		String AppId;
		String AK;
		String SK;
		String Bucket;
	}

	static final class Session {
		final String token;
		final int accountId;
		final String device;
		boolean replaced;

		Session(String token, int accountId, String device) {
			this.token = token;
			this.accountId = accountId;
			this.device = device;
		}
	}

	static final String MAIL_CODE = "mail";
	static final String REGISTER_CODE = "register";
	static final String PHONE_CODE = "phone";
	private static final long CODE_LIFE_MS = 10 * 60 * 1000;
	static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final String HEX = "0123456789abcdef";
	/**
	 * Session tokens are unguessable and never repeat, not even after a restart (a stale token
	 * must not come back as another login's).
	 */
	private static final Random SESSION_RANDOM = new SecureRandom();

	private static final class Code {
		final String purpose;
		final String code;
		final long expires;

		Code(String purpose, String code) {
			this.purpose = purpose;
			this.code = code;
			this.expires = System.currentTimeMillis() + CODE_LIFE_MS;
		}
	}

	/** The folder the seed and files come from when they are not on the class path. */
	static final Path SOURCE_DIR = Path.of("stubs", "test", "resources", "server");

	final Seed seed;
	final Random random;
	/** In login order. */
	private final Map<String, Session> mSessions = new LinkedHashMap<>();
	private final Map<String, Code> mCodes = new HashMap<>();
	final Map<Integer, List<String>> watchRecords = new HashMap<>();
	/** The courses each student (by id) has watched in a class; a course is new until then. */
	final Map<Integer, Set<Integer>> watchLogs = new HashMap<>();
	/** The token of the code texted to verify a phone (ProfileApi), by "accountId:phone". */
	final Map<String, String> phoneCodes = new HashMap<>();
	/** The teacher-authentication requests sent (ProfileApi), oldest first. */
	final List<ProfileApi.Authentication> authentications = new ArrayList<>();
	/** Each account's IM token, by account id (NetEaseApi). */
	final Map<Integer, String> imTokens = new HashMap<>();
	/** The IM teams by id: one per class whose chat is open ("t" + class id), then the seeded talk groups. */
	final Map<String, Team> teams = new LinkedHashMap<>();
	/** The ids LoadNoAnswerList gave its rows, by "student/course/activity/question". */
	final Map<String, Integer> noAnswerRows = new HashMap<>();
	/** The rows deleted from the wrong (1) or unanswered (2) list: "student/type/course/activity/question". */
	final Set<String> hiddenNoAnswers = new HashSet<>();
	private final List<String[]> mOutbox;

	/** The outbox is the caller's: mails already sent outlive a restart. */
	Store(List<String[]> outbox) {
		mOutbox = outbox;
		seed = loadSeed();
		random = new Random(seed.RandomSeed);
		// a Random of their own, so the tokens are the same after a restart and the codes stay as they were
		Random im = new Random(seed.RandomSeed + 1);
		for (Account a : seed.Accounts) {
			imTokens.put(a.Id, randomHex(im));
		}
		for (SchoolClass c : seed.Classes) {
			if (c.ChatOpen) {
				Team t = new Team();
				t.Id = "t" + c.Id;
				t.ClassId = c.Id;
				t.Name = c.Name + "交流群";
				t.MemberIds = classMembers(c.Id);
				teams.put(t.Id, t);
			}
		}
		for (Team t : seed.TalkGroups) {
			teams.put(t.Id, t);
		}
	}

	private static Seed loadSeed() {
		try (InputStream in = open("seed.json")) {
			if (in == null) {
				throw new IllegalStateException("server/seed.json is neither on the class path nor in "
						+ SOURCE_DIR);
			}
			Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
			return new Gson().fromJson(reader, Seed.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A resource under server/ from the class path, else from SOURCE_DIR; null if neither has it. */
	static InputStream open(String name) throws IOException {
		URL url = Store.class.getResource("/server/" + name);
		if (url != null && !isFolder(url)) {
			return url.openStream();
		}
		Path path = SOURCE_DIR.resolve(name);
		return Files.isRegularFile(path) ? Files.newInputStream(path) : null;
	}

	private static boolean isFolder(URL url) {
		try {
			return "file".equals(url.getProtocol()) && Files.isDirectory(Path.of(url.toURI()));
		} catch (Exception e) {
			return false;
		}
	}

	// ---------------------------------------------------------------- look-ups

	Account account(int id) {
		for (Account a : seed.Accounts) {
			if (a.Id == id) {
				return a;
			}
		}
		return null;
	}

	/** By account name, case-insensitive. */
	Account account(String name) {
		if (name == null) {
			return null;
		}
		for (Account a : seed.Accounts) {
			if (a.Account.equalsIgnoreCase(name.trim())) {
				return a;
			}
		}
		return null;
	}

	/** By account name, else by e-mail address. */
	Account accountByNameOrEmail(String key) {
		Account a = account(key);
		if (a != null || key == null) {
			return a;
		}
		for (Account b : seed.Accounts) {
			if (b.Email != null && !b.Email.isEmpty() && b.Email.equalsIgnoreCase(key.trim())) {
				return b;
			}
		}
		return null;
	}

	Account addAccount(String name, String password) {
		Account a = new Account();
		int id = 1000;
		for (Account b : seed.Accounts) {
			id = Math.max(id, b.Id);
		}
		a.Id = id + 1;
		a.Account = name;
		a.Password = password;
		a.NickName = name;
		a.UserType = 2;
		a.Email = "";
		a.Phone = "";
		a.AuthReason = "";
		seed.Accounts.add(a);
		return a;
	}

	Organization organization(String code) {
		for (Organization o : seed.Organizations) {
			if (code != null && o.Code.equalsIgnoreCase(code.trim())) {
				return o;
			}
		}
		return null;
	}

	static OrgUser orgUser(Organization org, String account) {
		for (OrgUser u : org.Users) {
			if (account != null && u.Account.equalsIgnoreCase(account.trim())) {
				return u;
			}
		}
		return null;
	}

	School school(int id) {
		for (School s : seed.Schools) {
			if (s.Id == id) {
				return s;
			}
		}
		return null;
	}

	/** The newest class's number, the highest (a created class gets the next one). */
	int newestClassNumber() {
		int number = 0;
		for (SchoolClass c : seed.Classes) {
			number = Math.max(number, c.Id);
		}
		return number;
	}

	SchoolClass schoolClass(int id) {
		for (SchoolClass c : seed.Classes) {
			if (c.Id == id) {
				return c;
			}
		}
		return null;
	}

	Member member(int classId, int accountId) {
		for (Member m : seed.Members) {
			if (m.ClassId == classId && m.AccountId == accountId) {
				return m;
			}
		}
		return null;
	}

	/** The account ids of a class's people: its teacher, its subjects' teachers, then its members. */
	List<Integer> classMembers(int classId) {
		List<Integer> ids = new ArrayList<>();
		SchoolClass c = schoolClass(classId);
		if (c != null) {
			ids.add(c.TeacherId);
		}
		for (ClassSubject s : seed.ClassSubjects) {
			if (s.ClassId == classId && !ids.contains(s.TeacherId)) {
				ids.add(s.TeacherId);
			}
		}
		for (Member m : seed.Members) {
			if (m.ClassId == classId && !ids.contains(m.AccountId)) {
				ids.add(m.AccountId);
			}
		}
		return ids;
	}

	Course course(int id) {
		for (Course c : seed.Courses) {
			if (c.Id == id) {
				return c;
			}
		}
		return null;
	}

	Course courseByGuid(String guid) {
		for (Course c : seed.Courses) {
			if (c.Guid.equalsIgnoreCase(guid.trim())) {
				return c;
			}
		}
		return null;
	}

	Item grade(int id) {
		for (Item g : seed.Grades) {
			if (g.Id == id) {
				return g;
			}
		}
		return null;
	}

	Release release(int type) {
		for (Release r : seed.Software) {
			if (r.Type == type) {
				return r;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- sessions

	/**
	 * A login replaces the account's sessions on other devices (their tokens then get 504). Earlier
	 * tokens of the same device stay valid: the client's silent re-login and the login screen may
	 * both hold one.
	 */
	Session login(Account account, String device) {
		String dev = device == null ? "" : device;
		for (Session s : mSessions.values()) {
			if (s.accountId == account.Id && !s.device.equals(dev)) {
				s.replaced = true;
			}
		}
		Session session = new Session(randomHex(SESSION_RANDOM), account.Id, dev);
		mSessions.put(session.token, session);
		return session;
	}

	Session session(String token) {
		return token == null ? null : mSessions.get(token.trim());
	}

	/** The latest session logged in from that device, or null. */
	Session latest(String device) {
		Session latest = null;
		for (Session s : mSessions.values()) {
			if (s.device.equals(device)) {
				latest = s;
			}
		}
		return latest;
	}

	void logout(String token) {
		if (token != null) {
			mSessions.remove(token.trim());
		}
	}

	// ---------------------------------------------------------------- codes and mail

	/** A token naming a code: from the seeded random, so a run is reproducible. */
	String token() {
		return randomHex(random);
	}

	private static String randomHex(Random source) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			sb.append(HEX.charAt(source.nextInt(16)));
		}
		return sb.toString();
	}

	String randomText(int length, String chars) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/** Keeps a code for a purpose and returns the token that names it. */
	String issueCode(String purpose, String code) {
		dropExpiredCodes();
		String token = token();
		mCodes.put(token, new Code(purpose, code));
		return token;
	}

	/** True if the token names a live code of this purpose equal to typed (ignoring case). */
	boolean checkCode(String purpose, String token, String typed) {
		dropExpiredCodes();
		Code c = token == null ? null : mCodes.get(token.trim());
		return c != null && c.purpose.equals(purpose) && typed != null && c.code.equalsIgnoreCase(typed.trim());
	}

	void useCode(String token) {
		if (token != null) {
			mCodes.remove(token.trim());
		}
	}

	private void dropExpiredCodes() {
		long now = System.currentTimeMillis();
		for (Iterator<Code> it = mCodes.values().iterator(); it.hasNext();) {
			if (it.next().expires < now) {
				it.remove();
			}
		}
	}

	void mail(String to, String subject, String text) {
		mOutbox.add(new String[] { to, subject, text });
		System.out.println("[server] mail to " + to + ": " + subject + " | " + text);
	}
}
