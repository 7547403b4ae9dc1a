// Stands for the app's backend server, which can't be had: a subject's courses in a class (paged,
// filtered by study status, grade, course type, date range and keyword), the grades and course
// types its filter offers, and the log of the courses a student opened.
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

final class SubjectCourseApi {

	/** The study status the client sends: the "studying" tab and the "finished" tab. */
	static final int STUDYING = 2;
	static final int FINISHED = 1;
	/** The CourseTypes bits (ClassCourseParamsViewModel) and their names. */
	private static final int[] TYPE_CODES = { 1, 2, 4, 8, 16, 32, 64 };
	private static final String[] TYPE_NAMES = { "免费课程", "视频课程", "直播课程", "免费课程（焕能徽章老师）", "必选课",
			"选修课", "运动课" };
	/** The dates the date picker sends, e.g. 2026-11-5. */
	private static final DateTimeFormatter PICKED_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");

	private SubjectCourseApi() {
	}

	/** The body of LoadClassCourseList (ClassCourseParamsViewModel). */
	static final class CourseListParams {
		int ClassId;
		int StudentId;
		int SubjectId;
		int GradeId; // the grade the student studies in; 0 = the member's grade in the class
		String StartTime;
		String EndTime;
		int PageIndex;
		int PageSize;
		String KeyWord; // URL-encoded by the client
		int CourseTypes; // 0 = every type, else CourseTypes bits
		int StudyStatus;
	}

	/**
	 * Student/LoadClassCourseList: the courses of the subject published to the class, newest first,
	 * paged. Studying (2) are the courses of the grade the student studies in, finished (1) those of
	 * an earlier grade; then the type bits, the date range (days, both ends included) and the
	 * keyword (in the name) narrow them.
	 */
	static Reply loadClassCourseList(Req r) {
		CourseListParams p = r.body(CourseListParams.class);
		Store.Member m = member(r, p.ClassId, p.StudentId, p.SubjectId);
		LocalDate from = day(p.StartTime);
		LocalDate to = day(p.EndTime);
		String keyWord = Req.formDecode(p.KeyWord);
		keyWord = keyWord == null ? "" : keyWord.trim().toLowerCase(Locale.ROOT);
		List<Object> items = new ArrayList<>();
		for (Store.Course c : courses(r.db, p.ClassId, p.SubjectId, grade(m, p.GradeId), p.StudyStatus)) {
			LocalDate created = LocalDate.parse(c.CreateTime.substring(0, 10));
			if ((p.CourseTypes == 0 || (c.TypeCode & p.CourseTypes) != 0)
					&& (from == null || !created.isBefore(from)) && (to == null || !created.isAfter(to))
					&& c.Name.toLowerCase(Locale.ROOT).contains(keyWord)) {
				items.add(row(r.db, c, m));
			}
		}
		return Reply.ok(Reply.page(items, p.PageIndex, p.PageSize));
	}

	/**
	 * Public/GetGradeByClassId3?classid=&subjectId=&studyStatus=&studentId=: the grades one may
	 * study in in this class (its grades, else its stage's), each with the course types its list
	 * under that study status holds, "全部" (0) first.
	 */
	static Reply getGradeByClassId3(Req r) {
		int classId = r.intParam("classid");
		int subjectId = r.intParam("subjectId");
		int status = r.intParam("studyStatus");
		Store.Member m = member(r, classId, r.intParam("studentId"), subjectId);
		Store.SchoolClass sc = r.db.schoolClass(classId);
		List<Object> grades = new ArrayList<>();
		for (Store.Item g : r.db.seed.Grades) {
			if (sc.GradeIds.isEmpty() ? g.StageId != sc.StageId : !sc.GradeIds.contains(g.Id)) {
				continue;
			}
			Set<Integer> codes = new TreeSet<>();
			for (Store.Course c : courses(r.db, classId, subjectId, g.Id, status)) {
				for (int code : TYPE_CODES) {
					if ((c.TypeCode & code) != 0) {
						codes.add(code);
					}
				}
			}
			List<Object> types = new ArrayList<>();
			types.add(Reply.obj("TypeCode", 0, "TypeName", "全部"));
			for (int code : codes) {
				types.add(Reply.obj("TypeCode", code, "TypeName", typeName(code)));
			}
			grades.add(Reply.obj("GradeId", g.Id, "GradeName", g.Name, "CourseOrQuestionTypeList", types));
		}
		return Reply.ok(grades);
	}

	/**
	 * Student/AddClassStudentCourseWatchLog?classId=&studentId=&courseId=: the student opened the
	 * course, which is then no longer new to them.
	 */
	static Reply addClassStudentCourseWatchLog(Req r) {
		int classId = r.intParam("classId");
		int studentId = r.intParam("studentId");
		return watchLog(r, classId, studentId, r.db.course(r.intParam("courseId")));
	}

	/** Logs that the logged-in student, a member of the class, opened its course c. */
	static Reply watchLog(Req r, int classId, int studentId, Store.Course c) {
		if (studentId != r.user.Id || r.db.member(classId, studentId) == null) {
			return Reply.fail("您不是该班级的学生");
		}
		if (c == null || !c.ClassIds.contains(classId)) {
			return Reply.fail("该班级没有这个课程");
		}
		r.db.watchLogs.computeIfAbsent(studentId, k -> new HashSet<>()).add(c.Id);
		return Reply.ok(null);
	}

	/** The logged-in student's membership of the class, which must have the subject. */
	private static Store.Member member(Req r, int classId, int studentId, int subjectId) {
		Store.Member m = r.db.member(classId, studentId);
		if (studentId != r.user.Id || m == null) {
			throw new Reply.Fail("您不是该班级的学生");
		}
		for (Store.ClassSubject s : r.db.seed.ClassSubjects) {
			if (s.ClassId == classId && s.SubjectId == subjectId) {
				return m;
			}
		}
		throw new Reply.Fail("该班级没有这个学科");
	}

	/** The grade the student studies in: the one asked for, else the member's. */
	private static int grade(Store.Member m, int asked) {
		return asked != 0 ? asked : m.GradeId;
	}

	/**
	 * The subject's courses in the class under the study status, newest first. Without a grade
	 * every course counts as studying and none as finished.
	 */
	private static List<Store.Course> courses(Store db, int classId, int subjectId, int grade, int status) {
		List<Store.Course> list = new ArrayList<>();
		for (Store.Course c : db.seed.Courses) {
			if (!c.ClassIds.contains(classId) || c.SubjectId != subjectId) {
				continue;
			}
			boolean studying = grade == 0 || c.GradeId == grade;
			boolean finished = grade != 0 && c.GradeId < grade;
			if (status == STUDYING ? studying : status == FINISHED && finished) {
				list.add(c);
			}
		}
		list.sort((a, b) -> a.CreateTime.equals(b.CreateTime) ? b.Id - a.Id : b.CreateTime.compareTo(a.CreateTime));
		return list;
	}

	/** One StudentClassCourseListViewModel. */
	private static Object row(Store db, Store.Course c, Store.Member m) {
		int questions = 0;
		for (Store.Question q : db.seed.Questions) {
			questions += q.CourseId == c.Id ? 1 : 0;
		}
		Set<Integer> answered = new HashSet<>();
		for (Store.Answer a : db.seed.Answers) {
			if (a.StudentId == m.AccountId && a.ClassId == m.ClassId && a.CourseId == c.Id && a.ActivityId == 0) {
				answered.add(a.QuestionId);
			}
		}
		Set<Integer> watched = db.watchLogs.get(m.AccountId);
		Store.Item grade = db.grade(c.GradeId);
		return Reply.obj("Id", c.Id, "Guid", c.Guid, "Name", c.Name, "PicUrl", c.PicUrl, "Type", c.Type,
				"ContentVersion", c.ContentVersion, "CourseFileVersion", c.CourseFileVersion,
				"SourceFileUrl", c.SourceFileUrl, "FileName", c.FileName, "QuestionCount", questions,
				"AnswerCount", answered.size(), "IsNewCourse", watched == null || !watched.contains(c.Id),
				"CreateTime", c.CreateTime, "Tag", c.Tag, "Duration", c.Duration,
				"StageName", ClassApi.stageName(db, c.StageId), "GradeName", grade == null ? "" : grade.Name);
	}

	/** A picked date, or null for none. */
	private static LocalDate day(String picked) {
		if (picked == null || picked.trim().isEmpty()) {
			return null;
		}
		try {
			return LocalDate.parse(picked.trim(), PICKED_DATE);
		} catch (DateTimeParseException e) {
			throw new Reply.Fail("时间格式错误");
		}
	}

	private static String typeName(int code) {
		for (int i = 0; i < TYPE_CODES.length; i++) {
			if (TYPE_CODES[i] == code) {
				return TYPE_NAMES[i];
			}
		}
		return "";
	}
}
