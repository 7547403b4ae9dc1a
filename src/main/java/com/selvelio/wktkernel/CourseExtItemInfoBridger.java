/*
 * Declares native getters and setters for one extension item addressed by an int handle: its name,
 * url, text and attachment name, plus a group of course_ fields holding location type, id,
 * thumbnail url, guid and content type.
 */
package com.selvelio.wktkernel;

public class CourseExtItemInfoBridger {
	public native int AddRef(int ref);
	public native int Release(int ref);

	/**
	 * type and attatchment_name have getters only; every other field here comes as a getter and
	 * setter pair.
	 */
	public native int type(int ref);
	public native String name(int ref);
	public native void set_name(int ref, String name);
	public native String url(int ref);
	public native void set_url(int ref, String url);
	public native String text(int ref);
	public native void set_text(int ref, String text);
	public native String attatchment_name(int ref);

	public native int course_location_type(int ref);
	public native void set_course_location_type(int ref, int courseLocationType);
	public native int course_id(int ref);
	public native void set_course_id(int ref, int id);
	public native String course_thumbnail_url(int ref);
	public native void set_course_thumbnail_url(int ref, String url);
	public native String course_guid(int ref);
	public native void set_course_guid(int ref, String guid);
	public native int course_content_type(int ref);
	public native void set_course_content_type(int ref, int kWktCourseContentType);
}
