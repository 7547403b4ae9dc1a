// Stands for the app's backend server, which can't be had: what a player asks about a course
// before it plays it (the course's name, version and stream).
package server;

final class PlayApi {

	private PlayApi() {
	}

	/** Public/GetCourseInfoById?courseId=: {Name, VideoUrl, CourseFileVersion, CourseVersion, CourseGuid}. */
	static Reply getCourseInfoById(Req r) {
		Store.Course c = r.db.course(r.intParam("courseId"));
		if (c == null) {
			return Reply.fail("课程不存在");
		}
		return Reply.ok(info(r, c));
	}

	/** Public/GetCourseAndFileInfoByGuid?guid=: the same, found by the course's guid. */
	static Reply getCourseAndFileInfoByGuid(Req r) {
		Store.Course c = r.db.courseByGuid(r.required("guid"));
		return c == null ? Reply.fail("课程不存在") : Reply.ok(info(r, c));
	}

	/**
	 * The course player appends VideoUrl to StreamMediaPlayUrl; a recorded video (Type 2) goes to
	 * the video player, which plays VideoUrl as it is, so its URL is whole.
	 */
	private static Object info(Req r, Store.Course c) {
		String videoUrl = c.Type == 2 ? r.filesUrl("stream") + c.VideoUrl : c.VideoUrl;
		return Reply.obj("Name", c.Name, "VideoUrl", videoUrl, "CourseFileVersion", c.CourseFileVersion,
				"CourseVersion", c.ContentVersion, "CourseGuid", c.Guid);
	}
}
