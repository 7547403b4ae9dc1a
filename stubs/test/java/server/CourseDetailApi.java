// Stands for the app's backend server, which can't be had: a course's detail in a class, the
// student's answers to its questions, and the course's ratings (templates, composite, list, adding).
package server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class CourseDetailApi {

	private CourseDetailApi() {
	}

	/** The course, which must be published to the class the logged-in student is a member of. */
	private static Store.Course classCourse(Req r, int courseId, int classId) {
		Store.Course c = r.db.course(courseId);
		if (c == null || !c.ClassIds.contains(classId)) {
			throw new Reply.Fail("课程不存在");
		}
		if (r.db.member(classId, r.user.Id) == null) {
			throw new Reply.Fail("您不是该班级的成员");
		}
		return c;
	}

	/** Student/GetCourseDetailByClass?courseId=&classId=: the course as its detail screen shows it. */
	static Reply getCourseDetailByClass(Req r) {
		Store.Course c = classCourse(r, r.intParam("courseId"), r.intParam("classId"));
		Store.Account teacher = r.db.account(c.TeacherId);
		return Reply.ok(Reply.obj("Id", c.Id, "ModifyTime", c.ModifyTime, "CreatTime", c.CreateTime, "Name", c.Name,
				"PicUrl", c.PicUrl, "VedioUrl", c.VideoUrl, "SubjectId", c.SubjectId, "Duration", c.Duration,
				"TeacherName", teacher == null ? "" : teacher.NickName, "ExtendVersion", c.ExtendVersion,
				"ExtendGuid", c.ExtendGuid, "ExtendNum", c.ExtendNum, "FileName", c.ExtendFile,
				"AvgScore", average(r.db, c.Id, 0), "SchoolStageId", c.StageId, "GradeId", c.GradeId, "Tag", c.Tag));
	}

	/** The body of LoadAnswerList2 (AnswerParamsViewModel; CousreId is the wire name). */
	static final class AnswerListParams {
		int ClassId;
		int StudentId;
		int CousreId;
		int PageIndex;
		int PageSize;
	}

	/**
	 * Student/LoadAnswerList2: one row per question of the course, by big and small number, with
	 * the student's answer in that class (Answer 0 and AnswerId 0 when not answered).
	 */
	static Reply loadAnswerList2(Req r) {
		AnswerListParams p = r.body(AnswerListParams.class);
		if (p.StudentId != r.user.Id) {
			return Reply.fail("无权查看其他学生的作答");
		}
		classCourse(r, p.CousreId, p.ClassId);
		List<Store.Question> questions = new ArrayList<>();
		for (Store.Question q : r.db.seed.Questions) {
			if (q.CourseId == p.CousreId) {
				questions.add(q);
			}
		}
		questions.sort(Comparator.comparingInt((Store.Question q) -> q.BigNo).thenComparingInt(q -> q.SmallNo));
		List<Object> rows = new ArrayList<>();
		for (Store.Question q : questions) {
			Store.Answer a = null;
			for (Store.Answer b : r.db.seed.Answers) {
				if (b.QuestionId == q.Id && b.StudentId == p.StudentId && b.ClassId == p.ClassId && b.ActivityId == 0) {
					a = b;
				}
			}
			boolean subjective = q.QuestionType == 3 || q.QuestionType == 10;
			rows.add(Reply.obj("Id", q.Id, "Guid", q.Guid, "BigQuestionNo", q.BigNo, "SmallQuestionNo", q.SmallNo,
					"QuestionType", q.QuestionType, "RightAnswer", q.RightAnswer, "Answer", a == null ? 0 : a.Answer,
					"AnswerPic", a == null ? "" : a.AnswerPic, "AnswerId", a == null ? 0 : a.Id,
					"CreateTime", a == null ? q.CreateTime : a.CreateTime, "IsMark", a != null && subjective && a.Answer >= 0,
					"SubjectiveGuid", a == null ? "" : a.SubjectiveGuid, "SubjectiveVersion", a == null ? 0 : a.SubjectiveVersion,
					"ListenListStr", "", "RightListenListStr", ""));
		}
		return Reply.ok(Reply.page(rows, p.PageIndex, p.PageSize));
	}

	/** The body of GetCourseCommented (CourseCommentInfoParamsViewModel): SourceCode is the class. */
	static final class CommentedParams {
		int CourseId;
		int AccountId;
		int SourceCode;
		int TypeCode;
	}

	/**
	 * Course/GetCourseCommented: whether the student rated the course, its mode and average. A
	 * course this server does not hold (the player asks with id 0 for a cloud course) has rating
	 * off; the player plays only after this answer.
	 */
	static Reply getCourseCommented(Req r) {
		CommentedParams p = r.body(CommentedParams.class);
		Store.Course c = r.db.course(p.CourseId);
		return Reply.ok(Reply.obj("IsCommented", c != null && comment(r.db, c.Id, p.AccountId) != null,
				"IsOpen", c == null ? 0 : c.CommentMode,
				"Average", String.format(Locale.US, "%.1f", average(r.db, p.CourseId, 0))));
	}

	/** Course/GetCourseCommentTemplate: the comment types a rating scores, [{Id, Name}]. */
	static Reply getCourseCommentTemplate(Req r) {
		List<Object> types = new ArrayList<>();
		for (Store.Item t : r.db.seed.CommentTypes) {
			types.add(Reply.obj("Id", t.Id, "Name", t.Name));
		}
		return Reply.ok(types);
	}

	/** The body of GetCourseCommentComposite. */
	static final class CompositeParams {
		int CourseId;
		int ClientType;
	}

	/** Course/GetCourseCommentComposite: per comment type, the average score of the course's ratings. */
	static Reply getCourseCommentComposite(Req r) {
		CompositeParams p = r.body(CompositeParams.class);
		if (r.db.course(p.CourseId) == null) {
			return Reply.fail("课程不存在");
		}
		List<Object> scores = new ArrayList<>();
		for (Store.Item t : r.db.seed.CommentTypes) {
			scores.add(Reply.obj("Id", t.Id, "Name", t.Name, "Score", average(r.db, p.CourseId, t.Id)));
		}
		return Reply.ok(scores);
	}

	/** The body of LoadCourseCommentDetial (CourseCommentParamsViewModel). */
	static final class CommentListParams {
		int CourseId;
		int TypeCode;
		int IsOpen;
		int AccountId;
		int ClintType;
		int PageIndex;
		int PageSize;
	}

	/** Course/LoadCourseCommentDetial: the course's ratings, newest first, paged. */
	static Reply loadCourseCommentDetial(Req r) {
		CommentListParams p = r.body(CommentListParams.class);
		if (r.db.course(p.CourseId) == null) {
			return Reply.fail("课程不存在");
		}
		List<Store.Comment> comments = new ArrayList<>();
		for (Store.Comment m : r.db.seed.Comments) {
			if (m.CourseId == p.CourseId) {
				comments.add(m);
			}
		}
		comments.sort((a, b) -> b.CreateTime.compareTo(a.CreateTime));
		List<Object> rows = new ArrayList<>();
		for (Store.Comment m : comments) {
			List<Object> detail = new ArrayList<>();
			for (Store.Score s : m.ScoreDetail) {
				detail.add(Reply.obj("Id", m.Id, "Score", s.Score, "CommentTypeId", s.CommentTypeId,
						"CommentTypeName", typeName(r.db, s.CommentTypeId)));
			}
			Store.Account a = r.db.account(m.AccountId);
			Store.SchoolClass k = r.db.schoolClass(m.ClassId);
			rows.add(Reply.obj("Content", m.Content, "CourseId", m.CourseId, "AccountId", m.AccountId, "TypeCode", 2,
					"ClassName", k == null ? "" : k.Name, "CreateTime", m.CreateTime,
					"AccountName", a == null ? "" : a.NickName, "ScoreDetail", detail));
		}
		return Reply.ok(Reply.page(rows, p.PageIndex, p.PageSize));
	}

	/** The body of AddCourseCommentDetial (CourseCommentParamNewViewModel): SourceCode is the class. */
	static final class AddCommentParams {
		String Content; // URL-encoded
		int CourseId;
		int AccountId;
		int TypeCode;
		int SourceCode;
		List<Store.Score> ScoreDetail;
	}

	/**
	 * Course/AddCourseCommentDetial: the student rates a course of a class once, every comment
	 * type from 1 to 5; the course's CommentMode rules the text (2 requires it, 3 takes none) and
	 * 0 refuses any rating.
	 */
	static Reply addCourseCommentDetial(Req r) {
		AddCommentParams p = r.body(AddCommentParams.class);
		if (p.AccountId != r.user.Id) {
			return Reply.fail("无权以其他帐号评价");
		}
		Store.Course c = classCourse(r, p.CourseId, p.SourceCode);
		String content = Req.formDecode(p.Content == null ? "" : p.Content).trim();
		if (c.CommentMode == 0) {
			return Reply.fail("该课程未开放评价");
		}
		if (comment(r.db, c.Id, r.user.Id) != null) {
			return Reply.fail("您已经评价过该课程");
		}
		if (c.CommentMode == 2 && content.isEmpty()) {
			return Reply.fail("请填写评价内容");
		}
		List<Store.Score> scores = p.ScoreDetail == null ? new ArrayList<>() : p.ScoreDetail;
		for (Store.Item t : r.db.seed.CommentTypes) {
			long rated = scores.stream().filter(s -> s.CommentTypeId == t.Id && s.Score >= 1 && s.Score <= 5).count();
			if (rated != 1) {
				return Reply.fail("请为每一项评分");
			}
		}
		if (scores.size() != r.db.seed.CommentTypes.size()) {
			return Reply.fail("请为每一项评分");
		}
		Store.Comment m = new Store.Comment();
		for (Store.Comment o : r.db.seed.Comments) {
			m.Id = Math.max(m.Id, o.Id);
		}
		m.Id++;
		m.CourseId = c.Id;
		m.AccountId = r.user.Id;
		m.ClassId = p.SourceCode;
		m.Content = c.CommentMode == 3 ? "" : content;
		m.ScoreDetail = new ArrayList<>(scores);
		m.CreateTime = LocalDateTime.now().format(ClassApi.TIME);
		r.db.seed.Comments.add(m);
		return Reply.ok(null, "评价成功");
	}

	private static Store.Comment comment(Store db, int courseId, int accountId) {
		for (Store.Comment m : db.seed.Comments) {
			if (m.CourseId == courseId && m.AccountId == accountId) {
				return m;
			}
		}
		return null;
	}

	/** The mean score of the course's ratings in one comment type (0 = all types), 0 if none. */
	static float average(Store db, int courseId, int typeId) {
		int sum = 0;
		int n = 0;
		for (Store.Comment m : db.seed.Comments) {
			for (Store.Score s : m.CourseId == courseId ? m.ScoreDetail : new ArrayList<Store.Score>()) {
				if (typeId == 0 || s.CommentTypeId == typeId) {
					sum += s.Score;
					n++;
				}
			}
		}
		return n == 0 ? 0f : Math.round(sum * 10f / n) / 10f;
	}

	private static String typeName(Store db, int typeId) {
		for (Store.Item t : db.seed.CommentTypes) {
			if (t.Id == typeId) {
				return t.Name;
			}
		}
		return "";
	}
}
