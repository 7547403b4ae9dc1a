// Stands for the app's backend server, which can't be had: answering a course's questions (a
// question's detail, the upload of answer packages, the submission, which grades objective
// answers, the marks, and adding a question to the student's wrong-answer set).
package server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AnswerApi {

	/** Uploaded answer packages by file name, served as files/subjective/<name> (names are unique). */
	private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();

	private AnswerApi() {
	}

	/** An uploaded file under files/ (rel like "subjective/x.wkp"), or null. */
	static byte[] uploaded(String rel) {
		return rel.startsWith("subjective/") ? UPLOADS.get(rel.substring("subjective/".length())) : null;
	}

	/**
	 * The question, which must be of a course published to one of the user's classes or of an
	 * activity of one of them.
	 */
	private static Store.Question question(Req r, int id) {
		for (Store.Question q : r.db.seed.Questions) {
			if (q.Id == id) {
				Store.Course c = r.db.course(q.CourseId);
				if (c != null) {
					for (int classId : c.ClassIds) {
						if (r.db.member(classId, r.user.Id) != null) {
							return q;
						}
					}
				}
				for (Store.Activity a : r.db.seed.Activities) {
					if (a.QuestionGuids.contains(q.Guid) && r.db.member(a.ClassId, r.user.Id) != null) {
						return q;
					}
				}
				throw new Reply.Fail("无权查看该试题");
			}
		}
		throw new Reply.Fail("试题不存在");
	}

	/** Question/GetQuestionById/{id}: the question's detail, with where its package is. */
	static Reply getQuestionById(Req r) {
		int id;
		try {
			id = Integer.parseInt(r.pathParam);
		} catch (NumberFormatException | NullPointerException e) {
			return Reply.fail("试题不存在");
		}
		Store.Question q = question(r, id);
		Store.Course c = r.db.course(q.CourseId);
		return Reply.ok(Reply.obj("Id", q.Id, "Guid", q.Guid, "Name", q.Name, "FileName", q.FileName,
				"Version", q.Version, "InfoVersion", q.InfoVersion, "QuestionType", q.QuestionType,
				"RightAnswer", q.RightAnswer, "OptionNo", q.OptionNo, "OptionContent", "", "Title", q.Name,
				"PicUrl", "", "ShowType", 0, "TeacherId", q.TeacherId, "CreateTime", q.CreateTime,
				"SchoolStageId", c == null ? 0 : c.StageId, "GradeId", c == null ? 0 : c.GradeId, "SubjectId", q.SubjectId,
				"RightListenListStr", ""));
	}

	/**
	 * FileUpload/UploadSubjectiveQuestion (file server, no token): one multipart file, kept under
	 * files/subjective/ by a new name, which comes back as PicUrl.
	 */
	static Reply uploadSubjectiveQuestion(Req r) {
		byte[] file = r.uploadedFile();
		if (file == null) {
			return Reply.fail("没有上传文件");
		}
		String name = "u" + UUID.randomUUID() + ".wkp";
		UPLOADS.put(name, file);
		return Reply.ok(Reply.obj("PicUrl", name));
	}

	/** One entry of PutInSutdentQuestionNew's body (StudentAnswerParamViewModel). */
	static final class Submitted {
		int QuestionId;
		int Answer;
		String AnswerPic;
		String SubjectiveGuid;
		int SubjectiveVersion;
		String QuestionGuid;
	}

	/**
	 * Student/PutInSutdentQuestionNew?classId=&courseId=&studentId=&duration=: stores the
	 * student's answers to the course's questions, once; an objective answer is graded (the
	 * choice against the right one), a subjective one waits for the teacher (-1).
	 */
	static Reply putInSutdentQuestionNew(Req r) {
		int classId = r.intParam("classId");
		int courseId = r.intParam("courseId");
		if (r.intParam("studentId") != r.user.Id) {
			return Reply.fail("无权替其他学生作答");
		}
		Store.Course c = r.db.course(courseId);
		if (c == null || !c.ClassIds.contains(classId) || r.db.member(classId, r.user.Id) == null) {
			return Reply.fail("课程不存在");
		}
		Submitted[] answers = r.body(Submitted[].class);
		List<Store.Answer> rows = new ArrayList<>();
		int nextId = 1;
		for (Store.Answer a : r.db.seed.Answers) {
			nextId = Math.max(nextId, a.Id + 1);
		}
		for (Submitted s : answers) {
			Store.Question q = question(r, s.QuestionId);
			if (q.CourseId != courseId) {
				return Reply.fail("试题不属于该课程");
			}
			if (answer(r.db, r.user.Id, classId, q.Id) != null) {
				return Reply.fail("已经提交过答案");
			}
			Store.Answer a = new Store.Answer();
			a.Id = nextId++;
			a.StudentId = r.user.Id;
			a.ClassId = classId;
			a.CourseId = courseId;
			a.QuestionId = q.Id;
			a.Answer = objective(q) ? s.Answer : -1;
			a.AnswerPic = s.AnswerPic == null ? "" : s.AnswerPic;
			a.SubjectiveGuid = s.SubjectiveGuid == null ? "" : s.SubjectiveGuid;
			a.SubjectiveVersion = s.SubjectiveVersion;
			a.AnswerFileName = a.AnswerPic;
			a.CreateTime = LocalDateTime.now().withNano(0).toString();
			rows.add(a);
		}
		r.db.seed.Answers.addAll(rows);
		return Reply.ok(null);
	}

	private static boolean objective(Store.Question q) {
		return q.QuestionType != 3 && q.QuestionType != 10;
	}

	private static Store.Answer answer(Store db, int studentId, int classId, int questionId) {
		for (Store.Answer a : db.seed.Answers) {
			if (a.StudentId == studentId && a.ClassId == classId && a.QuestionId == questionId && a.ActivityId == 0) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Student/GetNotationScoreInStudent?classId=&courseId=&studentId= with the question ids: per
	 * answered question, the student's answer package and its mark (an objective answer scores
	 * 100 when right, 0 when wrong; a subjective one its score, none while unscored).
	 */
	static Reply getNotationScoreInStudent(Req r) {
		int classId = r.intParam("classId");
		int courseId = r.intParam("courseId");
		int studentId = r.intParam("studentId");
		if (studentId != r.user.Id) {
			return Reply.fail("无权查看其他学生的作答");
		}
		List<Object> notations = new ArrayList<>();
		for (int id : r.body(int[].class)) {
			Store.Question q = question(r, id);
			Store.Answer a = answer(r.db, studentId, classId, id);
			if (a == null) {
				continue;
			}
			List<Object> scores = new ArrayList<>();
			int score = objective(q) ? (a.Answer == q.RightAnswer ? 100 : 0) : a.Answer;
			if (score >= 0) {
				scores.add(Reply.obj("TeacherId", q.TeacherId, "Score", score, "NotationUrl", "",
						"NotationGuid", "", "NotationVersion", 0));
			}
			notations.add(Reply.obj("CourseId", courseId, "ClassId", classId, "StudentId", studentId,
					"QuestionId", id, "AnswerFile", a.AnswerFileName == null ? "" : a.AnswerFileName,
					"SubjectiveGuid", a.SubjectiveGuid, "SubjectiveVersion", a.SubjectiveVersion,
					"NotationScoreList", scores));
		}
		return Reply.ok(notations);
	}

	/** The body of AddWrongTitle (WrongTitleAddViewModel). */
	static final class WrongParams {
		int StudentId;
		int QuestionId;
		int CourseId;
		int ClassId;
	}

	/** Student/AddWrongTitle: puts a question into the student's wrong-answer set, once. */
	static Reply addWrongTitle(Req r) {
		WrongParams p = r.body(WrongParams.class);
		if (p.StudentId != r.user.Id) {
			return Reply.fail("无权修改其他学生的错题集");
		}
		Store.Question q = question(r, p.QuestionId);
		for (Store.WrongTitle w : r.db.seed.WrongTitles) {
			if (w.StudentId == p.StudentId && w.QuestionId == q.Id) {
				return Reply.fail("该题已在错题集中");
			}
		}
		Store.WrongTitle w = new Store.WrongTitle();
		w.Id = r.db.seed.WrongTitles.size() + 1;
		w.StudentId = p.StudentId;
		w.QuestionId = q.Id;
		w.CourseId = p.CourseId;
		w.ClassId = p.ClassId;
		w.CreateTime = LocalDateTime.now().withNano(0).toString();
		r.db.seed.WrongTitles.add(w);
		return Reply.ok(null);
	}
}
