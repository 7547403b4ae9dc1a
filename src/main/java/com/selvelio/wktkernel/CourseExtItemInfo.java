/*
 * Wraps a native course extension item reached through an integer handle. Every getter and setter
 * passes that handle to a CourseExtItemInfoBridger, so no item values are stored on the Java side.
 * The constructor can add a native reference, and finalize releases one whenever the handle is
 * nonzero. getType returns one of the kWktCourseExtItemType codes, which decide which of the text,
 * url, course or attachment accessors apply.
 */
package com.selvelio.wktkernel;

public class CourseExtItemInfo {
	public static final int kWktCourseExtItemTypeNone = 0;	// 非法扩展项
	public static final int kWktCourseExtItemTypeText = 1;	// 文本扩展项
	public static final int kWktCourseExtItemTypeUrl = 2;	// url扩展项
	public static final int kWktCourseExtItemTypeCourse = 3;// 课程扩展项，关联其他课程
	public static final int kWktCourseExtItemTypeAttatchment = 5; // 附件扩展项
	
	/**
	 * These location-type codes are instance finals, not static, so they can only be read through
	 * an object. getCourseLocationType and setCourseLocationType use them.
	 */
	public final int kWktCourseLocationTypeNone = 0;
	public final int kWktCourseLocationTypeCloud = 1;	// 云盘
	public final int kWktCourseLocationTypeSchoolLibrary = 2;	// 院校图书馆
	
	private CourseExtItemInfoBridger bridger;
	/**
	 * This is the native handle, and 0 means no native object. Every accessor passes it unchanged.
	 */
	private int ref;

	public int getRef() {
		return ref;
	}
	
	public CourseExtItemInfo(int ref, boolean addRef) {
		super();
		bridger = new CourseExtItemInfoBridger();
		this.ref = ref;
		// A zero handle skips AddRef, and finalize skips Release for the same case. With a nonzero
		// handle and addRef false, finalize still releases once, which balances a reference taken
		// before this wrapper was built.
		if (ref != 0 && addRef) {
			bridger.AddRef(ref);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (ref != 0) {
			bridger.Release(ref);
		}
	}
	
	public int getType()
	{
		return bridger.type(ref);
	}

	public String getName() {
		
		return bridger.name(ref);
	}

	public void setName(String name) {
		
		bridger.set_name(ref, name);
	}

	public String getUrl() {
		
		return bridger.url(ref);
	}

	public void setUrl(String url) {
		
		bridger.set_url(ref, url);
	}

	public String getText() {
		
		return bridger.text(ref);
	}

	public void setText(String text) {
		
		bridger.set_text(ref, text);
	}
	
	public int getCourseLocationType()
	{
		return bridger.course_location_type(ref);
	}
	
	public void setCourseLocationType(int courseLocationType)
	{
		bridger.set_course_location_type(ref, courseLocationType);
	}
	
	public int getCourseId()
	{
		return bridger.course_id(ref);
	}
	
	public void setCourseId(int id)
	{
		bridger.set_course_id(ref, id);
	}
	
	public String getCourseThumbnailUrl()
	{
		return bridger.course_thumbnail_url(ref);
	}
	
	public void setCourseThumbnailUrl(String url)
	{
		bridger.set_course_thumbnail_url(ref, url);
	}
	
	public String getCourseGuid()
	{
		return bridger.course_guid(ref);
	}
	
	public void setCourseGuid(String guid)
	{
		bridger.set_course_guid(ref, guid);
	}
	
	public int getCourseContentType()
	{
		return bridger.course_content_type(ref);
	}
	
	public void setCourseContentType(int kWktCourseContentType)
	{
		bridger.set_course_content_type(ref, kWktCourseContentType);
	}
	public String getAttatchmentName() {
		
		return bridger.attatchment_name(ref);
	}
}
