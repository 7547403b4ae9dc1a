// Stands for the app's backend server, which can't be had: a course's play info by its guid (a
// recorded video's stream address) and the log of the videos a student opened in a class.
package server;

import java.util.HashSet;

final class VideoApi {

	/** Course Type of a recorded video, streamed whole from files/stream/ rather than through the engine. */
	private static final int VIDEO = 2;

	private VideoApi() {
	}

	/**
	 * Public/GetCourseAndFileInfoByGuid?guid=: {Name, VideoUrl, CourseFileVersion, CourseVersion,
	 * CourseGuid}. A recorded video's VideoUrl is its whole stream address (the video player takes
	 * it as it is); a micro-course's is the bare file name the course player puts after
	 * StreamMediaPlayUrl.
	 */
	static Reply getCourseAndFileInfoByGuid(Req r) {
		Store.Course c = course(r.db, r.required("guid"));
		if (c == null) {
			return Reply.fail("课件不存在");
		}
		String videoUrl = c.Type == VIDEO ? r.filesUrl("stream") + c.VideoUrl : c.VideoUrl;
		return Reply.ok(Reply.obj("Name", c.Name, "VideoUrl", videoUrl, "CourseFileVersion", c.CourseFileVersion,
				"CourseVersion", c.ContentVersion, "CourseGuid", c.Guid));
	}

	/**
	 * Student/AddClassStudentCourseWatchLogByGuid?classId=&studentId=&guid=: the student opened
	 * the course, which is then no longer new to them (as AddClassStudentCourseWatchLog by id).
	 */
	static Reply addClassStudentCourseWatchLogByGuid(Req r) {
		int classId = r.intParam("classId");
		int studentId = r.intParam("studentId");
		Store.Course c = course(r.db, r.required("guid"));
		if (studentId != r.user.Id || r.db.member(classId, studentId) == null) {
			return Reply.fail("您不是该班级的学生");
		}
		if (c == null || !c.ClassIds.contains(classId)) {
			return Reply.fail("该班级没有这个课程");
		}
		r.db.watchLogs.computeIfAbsent(studentId, k -> new HashSet<>()).add(c.Id);
		return Reply.ok(null);
	}

	private static Store.Course course(Store db, String guid) {
		for (Store.Course c : db.seed.Courses) {
			if (c.Guid.equalsIgnoreCase(guid.trim())) {
				return c;
			}
		}
		return null;
	}
}
