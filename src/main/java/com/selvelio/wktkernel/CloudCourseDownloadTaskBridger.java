package com.selvelio.wktkernel;

public class CloudCourseDownloadTaskBridger {
	/**
	 * The downloaded course goes into courseMgrRef and its extension info into extInfoMgrRef.
	 * Returns 0 on success.
	 */
	public native int Init(int ref, int courseMgrRef, int extInfoMgrRef);
	public native void SetCourse(int ref, String url, int version, String path);
	public native void SetCourseInfo(int ref, int duration, String name, int type, int categoryRef);
	public native void SetCourseExtInfo(int ref, String url, int version, String path);
	public native void AppendQuestion(int ref, String url, int version, String path, String question, int categoryRef, int type);
	public native void set_name(int ref, String name);
	public native String get_name(int ref);
	public native void set_tag(int ref, String tag);
}
