// Stands for the app's backend server, which can't be had: a class's activities (packages of
// questions a teacher ran in class), the questions in them and the students' answer packages.
package server;

import java.util.ArrayList;
import java.util.List;

final class ActivityApi {

	private ActivityApi() {
	}

	/** The body of LoadActivityList (ActivityParamsViewModel); AccountId (a teacher) 0 = any. */
	static final class ListParams {
		int AccountId;
		int ClassId;
		int PageIndex;
		int PageSize;
	}

	/** Activity/LoadActivityList: the activities of one of the user's classes, newest first, paged. */
	static Reply loadActivityList(Req r) {
		ListParams p = r.body(ListParams.class);
		if (r.db.schoolClass(p.ClassId) == null) {
			return Reply.fail("班级不存在");
		}
		if (r.db.member(p.ClassId, r.user.Id) == null) {
			return Reply.fail("您不是该班级的成员");
		}
		List<Store.Activity> found = new ArrayList<>();
		for (Store.Activity a : r.db.seed.Activities) {
			if (a.ClassId == p.ClassId && (p.AccountId == 0 || a.TeacherId == p.AccountId)) {
				found.add(a);
			}
		}
		found.sort((a, b) -> b.CreateTime.compareTo(a.CreateTime));
		List<Object> items = new ArrayList<>();
		for (Store.Activity a : found) {
			Store.Account teacher = r.db.account(a.TeacherId);
			items.add(Reply.obj("Id", a.Id, "CreateTime", a.CreateTime, "Name", a.Name, "Guid", a.Guid,
					"SubjectId", a.SubjectId, "AccountId", a.TeacherId, "NickName", teacher == null ? "" : teacher.NickName));
		}
		return Reply.ok(Reply.page(items, p.PageIndex, p.PageSize));
	}

	/** Activity/GetActivityDownload?activityId=: where the package of an activity of the user's class is. */
	static Reply getActivityDownload(Req r) {
		Store.Activity a = activity(r.db, r.intParam("activityId"));
		if (a == null) {
			return Reply.fail("活动不存在");
		}
		if (r.db.member(a.ClassId, r.user.Id) == null) {
			return Reply.fail("您不是该班级的成员");
		}
		return Reply.ok(Reply.obj("Id", a.Id, "CreateTime", a.CreateTime, "Name", a.Name, "Guid", a.Guid,
				"SubjectId", a.SubjectId, "AccountId", a.TeacherId, "FileName", a.FileName, "Version", a.Version));
	}

	/**
	 * Activity/GetQuestionDownloadByGuid?guid=: where a question's package is; the question must be
	 * in an activity of one of the user's classes or in a course published to one.
	 */
	static Reply getQuestionDownloadByGuid(Req r) {
		String guid = r.required("guid");
		Store.Question q = null;
		for (Store.Question each : r.db.seed.Questions) {
			if (each.Guid.equalsIgnoreCase(guid)) {
				q = each;
			}
		}
		if (q == null) {
			return Reply.fail("试题不存在");
		}
		Store.Course course = r.db.course(q.CourseId);
		if (!reachable(r, q, course)) {
			return Reply.fail("无权查看该试题");
		}
		return Reply.ok(Reply.obj("Id", q.Id, "CreateTime", q.CreateTime, "RightAnswer", q.RightAnswer,
				"TeacherId", q.TeacherId, "QuestionType", q.QuestionType, "Guid", q.Guid, "FileName", q.FileName,
				"Version", q.Version, "SchoolStageId", course == null ? 0 : course.StageId,
				"GradeId", course == null ? 0 : course.GradeId, "SubjectId", q.SubjectId, "Name", q.Name,
				"InfoVersion", q.InfoVersion));
	}

	/**
	 * Activity/GetActivitySubjectiveAnswerDownload?guid=: where an answer package given in an
	 * activity is; only its student gets it.
	 */
	static Reply getActivitySubjectiveAnswerDownload(Req r) {
		String guid = r.required("guid");
		for (Store.Answer a : r.db.seed.Answers) {
			if (a.ActivityId != 0 && guid.equalsIgnoreCase(a.SubjectiveGuid)) {
				if (a.StudentId != r.user.Id) {
					return Reply.fail("无权查看该答案");
				}
				return Reply.ok(Reply.obj("SubjectiveGuid", a.SubjectiveGuid, "AnswerFileName", a.AnswerFileName,
						"SubjectiveVersion", a.SubjectiveVersion));
			}
		}
		return Reply.fail("答案不存在");
	}

	private static boolean reachable(Req r, Store.Question q, Store.Course course) {
		for (Store.Activity a : r.db.seed.Activities) {
			if (r.db.member(a.ClassId, r.user.Id) != null) {
				for (String guid : a.QuestionGuids) {
					if (guid.equalsIgnoreCase(q.Guid)) {
						return true;
					}
				}
			}
		}
		if (course != null) {
			for (int classId : course.ClassIds) {
				if (r.db.member(classId, r.user.Id) != null) {
					return true;
				}
			}
		}
		return false;
	}

	private static Store.Activity activity(Store db, int id) {
		for (Store.Activity a : db.seed.Activities) {
			if (a.Id == id) {
				return a;
			}
		}
		return null;
	}
}
