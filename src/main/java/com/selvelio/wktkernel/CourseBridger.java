/*
 * Declares native methods over a course addressed by an int handle. They cover its guid and id,
 * its info, content, question and extension versions, its info record, content and extension zip
 * files, and extension loading. Getters such as questions, ext_info, keypoint_info and
 * course_baidu_video_ref return int handles rather than Java objects, and callers pass those
 * handles on to native code.
 */
package com.selvelio.wktkernel;

public class CourseBridger {
	public native int AddRef(int ref);
	public native void Detach(int ref);

	public native String guid(int ref);
	public native int id(int ref);
	public native void set_id(int ref, int id);
	public native int info_version(int ref);
	public native void set_info_version(int ref, int version);
	public native int content_version(int ref);
	public native void set_content_version(int ref, int version);
	public native int question_version(int ref);
	public native int duration(int ref);
	public native int content_type(int ref);

	/**
	 * Fills info through its private SetCourseInfoFromRef, SetThumbnailFilNameFromRef,
	 * SetDateInfoFromRef and SetTagFromRef.
	 */
	public native void course_info(int ref, CourseInfo info);
	/**
	 * Unlike course_info, which fills a Java CourseInfo, this takes the new info as a native
	 * handle.
	 */
	public native void set_course_info(int ref, int infoRef);
	public native int SaveInfo(int ref);

	public native String content_zip_file(int ref);
	public native int questions(int ref);
	public native int course_baidu_video_ref(int ref);

	public native String ext_info_zip_file(int ref);
	public native int LoadExtInfoFromZipFile(int ref, String zipFile);
	public native int ext_info(int ref);
	public native int ext_info_version(int ref);
	public native void set_ext_info_version(int ref, int version);

	public native int keypoint_info(int ref);
}
