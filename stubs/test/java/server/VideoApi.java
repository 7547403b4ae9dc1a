// Stands for the app's backend server, which can't be had: the log of the videos a student opened
// in a class (their play info comes from PlayApi.getCourseAndFileInfoByGuid).
package server;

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
		return SubjectCourseApi.watchLog(r, classId, studentId, r.db.courseByGuid(r.required("guid")));
	}
}
