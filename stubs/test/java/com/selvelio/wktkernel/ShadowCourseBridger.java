// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// CourseBridger (a course of a store; see WktCourses).
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Reads each CourseBridger native from the WktCourses.CourseItem under the handle; an unknown
 * handle gives null or 0, and course_info leaves info untouched.
 */
@Implements(value = CourseBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowCourseBridger {
	@Implementation
	protected int AddRef(int ref) {
		return WktEngine.addRef(ref);
	}

	@Implementation
	protected void Detach(int ref) {
		WktEngine.release(ref);
	}

	@Implementation
	protected String guid(int ref) {
		WktCourses.CourseItem course = WktEngine.get(ref, WktCourses.CourseItem.class);
		return course == null ? null : course.Guid;
	}

	@Implementation
	protected int id(int ref) {
		WktCourses.CourseItem course = WktEngine.get(ref, WktCourses.CourseItem.class);
		return course == null ? 0 : course.id;
	}

	@Implementation
	protected int content_version(int ref) {
		WktCourses.CourseItem course = WktEngine.get(ref, WktCourses.CourseItem.class);
		return course == null ? 0 : course.contentVersion;
	}

	@Implementation
	protected int duration(int ref) {
		WktCourses.CourseItem course = WktEngine.get(ref, WktCourses.CourseItem.class);
		return course == null ? 0 : course.duration();
	}

	@Implementation
	protected int content_type(int ref) {
		// Every found course reports the Wkt content type; only an unknown handle gives None.
		return WktEngine.get(ref, WktCourses.CourseItem.class) == null ? Course.kWktCourseContentypeNone
				: Course.kWktCourseContentypeWkt;
	}

	@Implementation
	protected String content_zip_file(int ref) {
		WktCourses.CourseItem course = WktEngine.get(ref, WktCourses.CourseItem.class);
		return course == null ? null : course.file;
	}

	/** Fills info through its private callbacks; a package has no thumbnail. */
	@Implementation
	protected void course_info(int ref, CourseInfo info) {
		WktCourses.CourseItem course = WktEngine.get(ref, WktCourses.CourseItem.class);
		if (course == null) {
			return;
		}
		ReflectionHelpers.callInstanceMethod(info, "SetCourseInfoFromRef",
				ClassParameter.from(String.class, course.Guid), ClassParameter.from(String.class, course.Name),
				ClassParameter.from(int.class, course.duration()), ClassParameter.from(int.class, 0),
				ClassParameter.from(String.class, ""), ClassParameter.from(String.class, course.Description),
				ClassParameter.from(int.class, course.id), ClassParameter.from(int.class, 0),
				ClassParameter.from(String.class, ""), ClassParameter.from(int.class, 0),
				ClassParameter.from(String.class, ""));
		ReflectionHelpers.callInstanceMethod(info, "SetThumbnailFilNameFromRef", ClassParameter.from(String.class, ""));
	}
}
