// Stands for the app's backend server, which can't be had: the log of the videos a student opened
// in a class (their play info comes from PlayApi.getCourseAndFileInfoByGuid).
package server;

import java.util.HashSet;

final class VideoApi {

	private VideoApi() {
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
