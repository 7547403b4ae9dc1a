// Stands for the app's backend server, which can't be had: the shared lists and settings (root
// URLs, subjects, schools/stages/grades, watch records, player keys, software releases).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CommonApi {

	private CommonApi() {
	}

	/** Public/GetRootUrlList: every root the client reads, all leading back to this server. */
	static Reply getRootUrlList(Req r) {
		return Reply.ok(Reply.obj(
				"CourseRootUrl", r.filesUrl("course"),
				"CourseThumbnailRootUrl", r.filesUrl("thumb/course"),
				"QuestionThumbnailRootUrl", r.filesUrl("thumb/question"),
				"AccountAuthenUrl", r.filesUrl("auth"),
				"OpenClassUrl", r.filesUrl("openclass"),
				"ClassThumbnailRootUrl", r.filesUrl("thumb/class"),
				"StreamMediaRootUrl", r.filesUrl("stream"),
				"StreamMediaPlayUrl", r.filesUrl("stream"),
				"StreamMediaSrcUrl", r.filesUrl("src"),
				"FileServicesUrl", r.baseUrl,
				"QuestionFileUrl", r.filesUrl("question"),
				"StudentAnswerUrl", r.filesUrl("subjective"),
				"TopUpLoginUrl", r.filesUrl("web") + "topup.html",
				"SubjectiveFileUrl", r.filesUrl("subjective"),
				"NotationFileUrl", r.filesUrl("subjective"),
				"CourseExtendFileUrl", r.filesUrl("ext"),
				"ActivityFileUrl", r.filesUrl("activity"),
				"BaiduPlayUrl", r.filesUrl("stream"),
				"SchoolImageUrl", r.filesUrl("school"),
				"AppShareUrl", r.filesUrl("apk"),
				"LearnPlanFileUrl", r.filesUrl("learnplan"),
				"TeachDesignFileUrl", r.filesUrl("teachdesign"),
				"AuthFileUrl", r.filesUrl("auth"),
				"LearningStatisticsUrl", r.baseUrl));
	}

	/** Subject/GetSubjectList: [{Id, Name}]. */
	static Reply getSubjectList(Req r) {
		return Reply.ok(items(r.db.seed.Subjects));
	}

	/** Public/GetCommonList2: every school, stage, grade and subject. */
	static Reply getCommonList2(Req r) {
		List<Object> schools = new ArrayList<>();
		for (Store.School s : r.db.seed.Schools) {
			schools.add(Reply.obj("Id", s.Id, "Name", s.Name));
		}
		return Reply.ok(common(schools, r.db.seed.Stages, r.db.seed.Grades, r.db.seed.Subjects));
	}

	/**
	 * Public/GetStageGradeSubjectByAccountId?accountId=: the lists that concern the account: its
	 * school, that school's stages (all stages without a school), their grades, every subject.
	 * TeacherCommon is filled the same way for a teacher and left empty for a student.
	 */
	static Reply getStageGradeSubjectByAccountId(Req r) {
		Store.Account a = r.db.account(r.intParam("accountId"));
		if (a == null) {
			return Reply.fail("帐号不存在");
		}
		Store.School school = r.db.school(a.SchoolId);
		List<Object> schools = new ArrayList<>();
		List<Store.Item> stages = new ArrayList<>();
		List<Store.Item> grades = new ArrayList<>();
		if (school != null) {
			schools.add(Reply.obj("Id", school.Id, "Name", school.Name));
		}
		for (Store.Item stage : r.db.seed.Stages) {
			if (school == null || school.StageIds.contains(stage.Id)) {
				stages.add(stage);
			}
		}
		for (Store.Item grade : r.db.seed.Grades) {
			for (Store.Item stage : stages) {
				if (grade.StageId == stage.Id) {
					grades.add(grade);
				}
			}
		}
		Map<String, Object> mine = common(schools, stages, grades, r.db.seed.Subjects);
		Map<String, Object> none = common(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
		return Reply.ok(Reply.obj("StudentCommon", mine, "TeacherCommon", a.UserType == 3 ? mine : none));
	}

	/** The body of AddCourseWatchRecord (WatchRecordByStringViewModel). */
	static final class WatchRecord {
		String strRecord;
	}

	/** Public/AddCourseWatchRecord: keeps the player's opaque record string for the account. */
	static Reply addCourseWatchRecord(Req r) {
		String record = r.body(WatchRecord.class).strRecord;
		if (AccountApi.isBlank(record)) {
			return Reply.fail("播放记录为空");
		}
		r.db.watchRecords.computeIfAbsent(r.user.Id, id -> new ArrayList<>()).add(record);
		return Reply.ok(true);
	}

	/** UserGuide/GetPlaySetList: the video SDK's keys, [{AppId, AK, SK, Bucket}]. */
	static Reply getPlaySetList(Req r) {
		return Reply.ok(r.db.seed.PlaySets);
	}

	/** UserGuide/GetUserGuideList: the product introduction videos, [{Id, Name, PicUrl, VideoUrl, Version}]. */
	static Reply getUserGuideList(Req r) {
		return Reply.ok(r.db.seed.UserGuides);
	}

	/** Softwares/GetSoftwareVersion?type=: {Version, IsForceUpdate, MinVersion}. */
	static Reply getSoftwareVersion(Req r) {
		Store.Release release = r.db.release(r.intParam("type"));
		if (release == null) {
			return Reply.fail("未找到该软件");
		}
		return Reply.ok(Reply.obj("Version", release.Version, "IsForceUpdate", release.IsForceUpdate,
				"MinVersion", release.MinVersion));
	}

	/** Softwares/GetSoftwareDetail?type=: {Description, Url (absolute), Version, IsForceUpdate, Name}. */
	static Reply getSoftwareDetail(Req r) {
		Store.Release release = r.db.release(r.intParam("type"));
		if (release == null) {
			return Reply.fail("未找到该软件");
		}
		return Reply.ok(Reply.obj("Description", release.Description, "Url", r.filesUrl("apk") + release.File,
				"Version", release.Version, "IsForceUpdate", release.IsForceUpdate, "Name", release.Name));
	}

	private static List<Object> items(List<Store.Item> list) {
		List<Object> out = new ArrayList<>();
		for (Store.Item item : list) {
			out.add(Reply.obj("Id", item.Id, "Name", item.Name));
		}
		return out;
	}

	/** A CommonViewModel; every entry is {Id, Name}. */
	private static Map<String, Object> common(List<Object> schools, List<Store.Item> stages, List<Store.Item> grades,
			List<Store.Item> subjects) {
		return Reply.obj("SchoolList", schools, "SchoolStageList", items(stages), "GradeList", items(grades),
				"SubjectList", items(subjects));
	}
}
