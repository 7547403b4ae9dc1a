// Stands for the app's backend server, which can't be had: the student's wrong-answer collection
// and unanswered questions (the lists, their filter, deleting from them, a question's detail),
// computed from the stored answers and wrong titles. A row is a question of a course published to
// one of the student's classes, or of an activity of one of them. It is wrong when the student's
// objective answer differs from the right one, or when he added it to his wrong titles; it is
// unanswered when he has no answer to it. Deleting a row removes its wrong title and hides it
// from that list.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;

final class NoAnswerApi {

	static final int WRONG = 1;
	static final int UNANSWERED = 2;

	private NoAnswerApi() {
	}

	/** A question of the student's in the context of a course or of an activity. */
	static final class Row {
		Store.Question question;
		Store.Course course; // null for an activity's question
		Store.Activity activity; // null for a course's question
		Store.Answer answer; // null when not answered
		Store.WrongTitle title; // null when not added to the wrong titles
		int stageId;
		int gradeId;

		String key() {
			return (course == null ? 0 : course.Id) + "/" + (activity == null ? 0 : activity.Id) + "/" + question.Id;
		}

		boolean wrong() {
			if (title != null) {
				return true;
			}
			return answered() && objective(question) && answer.Answer != question.RightAnswer;
		}

		boolean answered() {
			return answer != null && (answer.Answer != 0 || !objective(question));
		}

		String time(int type) {
			if (type == WRONG) {
				return title != null ? title.CreateTime : answer.CreateTime;
			}
			return course != null ? course.CreateTime : activity.CreateTime;
		}
	}

	static boolean objective(Store.Question q) {
		return q.QuestionType != 3 && q.QuestionType != 10;
	}

	/** All the student's rows (none hidden yet), by key. */
	static Map<String, Row> rows(Store db, int studentId) {
		Map<String, Row> rows = new LinkedHashMap<>();
		for (Store.Member m : db.seed.Members) {
			if (m.AccountId != studentId) {
				continue;
			}
			Store.SchoolClass sc = db.schoolClass(m.ClassId);
			for (Store.Course c : db.seed.Courses) {
				if (!c.ClassIds.contains(m.ClassId)) {
					continue;
				}
				for (Store.Question q : db.seed.Questions) {
					if (q.CourseId == c.Id) {
						add(rows, q, c, null, c.StageId, c.GradeId);
					}
				}
			}
			for (Store.Activity a : db.seed.Activities) {
				if (a.ClassId != m.ClassId) {
					continue;
				}
				for (Store.Question q : db.seed.Questions) {
					if (a.QuestionGuids.contains(q.Guid)) {
						Store.Course c = db.course(q.CourseId);
						int grade = m.GradeId != 0 ? m.GradeId : sc.GradeIds.isEmpty() ? 0 : sc.GradeIds.get(0);
						add(rows, q, null, a, c != null ? c.StageId : sc.StageId, c != null ? c.GradeId : grade);
					}
				}
			}
		}
		for (Row row : rows.values()) {
			for (Store.Answer a : db.seed.Answers) {
				if (a.StudentId == studentId && a.QuestionId == row.question.Id
						&& (row.activity != null ? a.ActivityId == row.activity.Id : a.ActivityId == 0 && a.CourseId == row.course.Id)) {
					row.answer = a;
				}
			}
			for (Store.WrongTitle w : db.seed.WrongTitles) {
				if (w.StudentId == studentId && w.QuestionId == row.question.Id && row.course != null
						&& w.CourseId == row.course.Id) {
					row.title = w;
				}
			}
		}
		return rows;
	}

	private static void add(Map<String, Row> rows, Store.Question q, Store.Course c, Store.Activity a, int stage, int grade) {
		Row row = new Row();
		row.question = q;
		row.course = c;
		row.activity = a;
		row.stageId = stage;
		row.gradeId = grade;
		rows.putIfAbsent(row.key(), row);
	}

	/** The rows of one list (wrong or unanswered), less the hidden ones, newest first. */
	static List<Row> list(Store db, int studentId, int type) {
		List<Row> list = new ArrayList<>();
		for (Row row : rows(db, studentId).values()) {
			if ((type == WRONG ? row.wrong() : !row.answered())
					&& !db.hiddenNoAnswers.contains(studentId + "/" + type + "/" + row.key())) {
				list.add(row);
			}
		}
		list.sort(Comparator.comparing((Row row) -> row.time(type)).reversed()
				.thenComparing(row -> row.question.Id));
		return list;
	}

	/** The id of a row in the lists; the same row keeps its id. */
	private static int rowId(Store db, int studentId, Row row) {
		return db.noAnswerRows.computeIfAbsent(studentId + "/" + row.key(), k -> db.noAnswerRows.size() + 1);
	}

	/** The body of LoadNoAnswerList (NoAnswerParamsViewModel). */
	static final class ListParams {
		int StudentId;
		int QuestionType;
		int Type;
		int SchoolStageId;
		int GradeId;
		int SubjectId;
		int PageIndex;
		int PageSize;
	}

	/**
	 * Student/LoadNoAnswerList: the student's wrong (Type 1) or unanswered (Type 2) questions,
	 * narrowed by stage, grade, subject and question type (0 = any), a page of them.
	 */
	static Reply loadNoAnswerList(Req r) {
		ListParams p = r.body(ListParams.class);
		if (p.StudentId != r.user.Id) {
			return Reply.fail("无权查看其他学生的错题");
		}
		if (p.Type != WRONG && p.Type != UNANSWERED) {
			return Reply.fail("类型不正确");
		}
		List<Object> items = new ArrayList<>();
		for (Row row : list(r.db, p.StudentId, p.Type)) {
			if ((p.SchoolStageId == 0 || row.stageId == p.SchoolStageId) && (p.GradeId == 0 || row.gradeId == p.GradeId)
					&& (p.SubjectId == 0 || row.question.SubjectId == p.SubjectId)
					&& (p.QuestionType == 0 || row.question.QuestionType == p.QuestionType)) {
				items.add(Reply.obj("Id", rowId(r.db, p.StudentId, row), "QuestionId", row.question.Id,
						"CourseId", row.course == null ? 0 : row.course.Id,
						"ActivityId", row.activity == null ? 0 : row.activity.Id, "Name", row.question.Name,
						"CreateTime", row.time(p.Type)));
			}
		}
		return Reply.ok(Reply.page(items, p.PageIndex, p.PageSize));
	}

	/** The body of DeleteNoAnswer (DeleteNoAnswerParamsViewModel). */
	static final class DeleteParams {
		int Type;
		int StudentId;
		List<Integer> IdList;
	}

	/**
	 * Student/DeleteNoAnswer: takes the rows (by their ids) off the list of that type; a wrong
	 * row's wrong title is deleted.
	 */
	static Reply deleteNoAnswer(Req r) {
		DeleteParams p = r.body(DeleteParams.class);
		if (p.StudentId != r.user.Id) {
			return Reply.fail("无权修改其他学生的错题");
		}
		if (p.IdList == null || p.IdList.isEmpty()) {
			return Reply.fail("请选择要删除的试题");
		}
		if (p.Type != WRONG && p.Type != UNANSWERED) {
			return Reply.fail("类型不正确");
		}
		List<Row> rows = new ArrayList<>();
		for (int id : p.IdList) {
			Row found = null;
			for (Row row : list(r.db, p.StudentId, p.Type)) {
				Integer known = r.db.noAnswerRows.get(p.StudentId + "/" + row.key());
				if (known != null && known == id) {
					found = row;
				}
			}
			if (found == null) {
				return Reply.fail("试题不存在或已删除");
			}
			rows.add(found);
		}
		for (Row row : rows) {
			if (row.title != null) {
				r.db.seed.WrongTitles.remove(row.title);
			}
			r.db.hiddenNoAnswers.add(p.StudentId + "/" + p.Type + "/" + row.key());
		}
		return Reply.ok(null);
	}

	/**
	 * Public/GetFilterByStudentQuestion?accountId=: the stages, their grades, their subjects and
	 * their question types of the student's questions (both lists), each level "全部" (0) first,
	 * so no level is ever empty.
	 */
	static Reply getFilterByStudentQuestion(Req r) {
		int accountId = r.intParam("accountId");
		if (accountId != r.user.Id) {
			return Reply.fail("无权查看其他学生的错题");
		}
		Map<String, Row> both = new LinkedHashMap<>();
		for (int type : new int[] {WRONG, UNANSWERED}) {
			for (Row row : list(r.db, accountId, type)) {
				both.putIfAbsent(row.key(), row);
			}
		}
		List<Row> rows = new ArrayList<>(both.values());
		List<Object> stages = new ArrayList<>();
		stages.add(Reply.obj("SchoolStageId", 0, "SchoolStageName", "全部", "GradeList", grades(r.db, rows)));
		for (Map.Entry<Integer, List<Row>> e : group(rows, row -> row.stageId).entrySet()) {
			stages.add(Reply.obj("SchoolStageId", e.getKey(), "SchoolStageName", name(r.db.seed.Stages, e.getKey()),
					"GradeList", grades(r.db, e.getValue())));
		}
		return Reply.ok(stages);
	}

	private static List<Object> grades(Store db, List<Row> rows) {
		List<Object> grades = new ArrayList<>();
		grades.add(Reply.obj("GradeId", 0, "GradeName", "全部", "SubjectList", subjects(db, rows)));
		for (Map.Entry<Integer, List<Row>> e : group(rows, row -> row.gradeId).entrySet()) {
			grades.add(Reply.obj("GradeId", e.getKey(), "GradeName", name(db.seed.Grades, e.getKey()),
					"SubjectList", subjects(db, e.getValue())));
		}
		return grades;
	}

	private static List<Object> subjects(Store db, List<Row> rows) {
		List<Object> subjects = new ArrayList<>();
		subjects.add(Reply.obj("SubjectId", 0, "SubjectName", "全部", "CourseOrQuestionTypeList", types(rows)));
		for (Map.Entry<Integer, List<Row>> e : group(rows, row -> row.question.SubjectId).entrySet()) {
			subjects.add(Reply.obj("SubjectId", e.getKey(), "SubjectName", name(db.seed.Subjects, e.getKey()),
					"CourseOrQuestionTypeList", types(e.getValue())));
		}
		return subjects;
	}

	private static List<Object> types(List<Row> rows) {
		List<Object> types = new ArrayList<>();
		types.add(Reply.obj("TypeCode", 0, "TypeName", "全部"));
		Set<Integer> codes = new TreeSet<>();
		for (Row row : rows) {
			codes.add(row.question.QuestionType);
		}
		for (int code : codes) {
			types.add(Reply.obj("TypeCode", code, "TypeName", typeName(code)));
		}
		return types;
	}

	static String typeName(int code) {
		switch (code) {
			case 1:
				return "单选题";
			case 2:
				return "多选题";
			case 3:
				return "主观题";
			case 4:
				return "判断题";
			case 5:
				return "填空题";
			default:
				return "题型" + code;
		}
	}

	private static Map<Integer, List<Row>> group(List<Row> rows, Function<Row, Integer> by) {
		Map<Integer, List<Row>> groups = new TreeMap<>();
		for (Row row : rows) {
			groups.computeIfAbsent(by.apply(row), k -> new ArrayList<>()).add(row);
		}
		return groups;
	}

	private static String name(List<Store.Item> items, int id) {
		for (Store.Item item : items) {
			if (item.Id == id) {
				return item.Name;
			}
		}
		return String.valueOf(id);
	}

	/** The body of GetNoAnswerOrWrongDetail (NoAnswerOrWrongDetailParamsViewModel). */
	static final class DetailParams {
		int StudentId;
		int QuestionId;
		int CourseId;
		int ActivityId;
		int Type; // 1 an activity's question, 2 a course's
		int SearchType; // 1 wrong, 2 unanswered
	}

	/**
	 * Student/GetNoAnswerOrWrongDetail: where a question of the student's comes from (its course:
	 * name, picture, type, guid) and his answer to it (the choice or score, his answer package).
	 */
	static Reply getNoAnswerOrWrongDetail(Req r) {
		DetailParams p = r.body(DetailParams.class);
		if (p.StudentId != r.user.Id) {
			return Reply.fail("无权查看其他学生的错题");
		}
		Row row = rows(r.db, p.StudentId).get((p.Type == 2 ? p.CourseId : 0) + "/" + (p.Type == 1 ? p.ActivityId : 0)
				+ "/" + p.QuestionId);
		if (row == null) {
			return Reply.fail("试题不存在");
		}
		Store.Question q = row.question;
		Store.Answer a = row.answered() ? row.answer : null;
		int score = a == null ? 0 : objective(q) ? (a.Answer == q.RightAnswer ? 100 : 0) : Math.max(a.Answer, 0);
		String packageGuid = a == null || a.SubjectiveGuid == null || a.SubjectiveGuid.isEmpty() ? null : a.SubjectiveGuid;
		Store.Course c = row.course;
		return Reply.ok(Reply.obj("RightAnswer", q.RightAnswer, "Answer", a == null ? 0 : a.Answer,
				"PicUrl", c == null ? "" : c.PicUrl, "CourseName", c == null ? row.activity.Name : c.Name,
				"VideoUrl", c == null ? "" : c.VideoUrl, "Type", c == null ? 0 : c.Type, "Guid", c == null ? row.activity.Guid : c.Guid,
				"AnswerFile", a == null || a.AnswerFileName == null ? "" : a.AnswerFileName, "Score", score,
				"NotationUrlList", new ArrayList<>(), "SubjectiveGuid", packageGuid,
				"SubjectiveVersion", a == null ? 0 : a.SubjectiveVersion, "QuestionType", q.QuestionType));
	}
}
