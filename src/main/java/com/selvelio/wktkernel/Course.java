/*
 * Wraps a native course record through an int handle, reading and writing its versions, duration
 * and content type, and returning attached data. Sub-objects come back as new wrappers around the
 * handles the native side returns, with a 0 handle mapped to null. Course info lives in one cached
 * CourseInfo: getCourseInfo refills and returns it, UpdateCourseInfo writes its handle back, and
 * Save then calls native SaveInfo.
 */
package com.selvelio.wktkernel;

public class Course {
	/**
	 * Content type codes; getContentype returns the native type as a plain int.
	 */
	public static final int kWktCourseContentypeNone = 0;
	public static final int kWktCourseContentypeWkt = 1;
	public static final int kWktCourseContentypeBaiduVdieo = 2;
	public static final int kWktCourseContentypeBaiduHomework = 3;

	private int ref;
	/**
	 * One instance for the object's lifetime; every getCourseInfo call returns this same object
	 * after the native side fills it.
	 */
	private CourseInfo info = new CourseInfo();
    private CourseBridger bridger = new CourseBridger();

    public int getRef() {
        return ref;
    }

	/**
	 * Takes the handle without AddRef, yet finalize still Detaches it.
	 */
	public Course(int theRef) {
		ref = theRef;
	}

	public Course(int theRef, boolean needToAddRef) {
		ref = theRef;
		if (needToAddRef) {
			bridger.AddRef(ref);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		
		if (ref != 0) {
			bridger.Detach(ref);
		}
	}

	public String getGuid() {
		return bridger.guid(ref);
	}
	
	public int getId() {
		return bridger.id(ref);
	}

	public void setId(int id) {
		bridger.set_id(ref, id);
		// Keeps the cached info's id in step without another native fill.
		info.setId(id);
	}
	
	public int getInfoVersion() {
		return bridger.info_version(ref);
	}

	public void setInfoVersion(int version) {
        bridger.set_info_version(ref, version);
    }

	public int getContentVersion() {
		return bridger.content_version(ref);
	}

    public void setContentVersion(int version) {
        bridger.set_content_version(ref, version);
    }

	public int getQuestionVersion() {
		return bridger.question_version(ref);
	}

	public int getDuration() {
		return bridger.duration(ref);
	}
	
	public CourseInfo getCourseInfo() {
		bridger.course_info(ref, info);
		return info;
	}

	public void UpdateCourseInfo() {
		bridger.set_course_info(ref, info.getRef());
	}

	public boolean Save() {
		int result = bridger.SaveInfo(ref);
		return (result == 0);
	}
	
	public String getContentZipFile() {
		return bridger.content_zip_file(ref);
	}
	
	public Questions getQuestions() {
		int theRef = bridger.questions(ref);
		if (theRef != 0) {
			// Questions uses its single-argument constructor, unlike getExtInfo and
			// getKeyPointInfo, which pass true.
			return new Questions(theRef);
		}
		else {
			return null;
		}
	}
	
	public int getContentype() {
		return bridger.content_type(ref);
	}
	
	public CourseBaiduVideo getCourseBaiduVideo() {
		int theRef = bridger.course_baidu_video_ref(ref);
		if (theRef == 0) {
			return null;
		}
		else {
			return new CourseBaiduVideo(theRef);
		}
	}
	
	public String getExtInfoZipFile() {
		return bridger.ext_info_zip_file(ref);
	}
	
	public boolean LoadExtInfoFromZipFile(String zipFile) {
		int result = bridger.LoadExtInfoFromZipFile(ref, zipFile);
		return (result == 0);
	}
	
	public CourseExtInfo getExtInfo() {
		int theRef = bridger.ext_info(ref);
		if (theRef == 0) {
			return null;
		}
		else {
			return new CourseExtInfo(theRef, true);
		}
	}
	
	public int getExtInfoVersion() {
		return bridger.ext_info_version(ref);
	}

    public void setExtInfoVersion(int version) {
        bridger.set_ext_info_version(ref, version);
    }

	public CourseKeyPointInfo getKeyPointInfo() {
		int theRef = bridger.keypoint_info(ref);
		if (theRef == 0) {
			return null;
		}
		else {
			return new CourseKeyPointInfo(theRef, true);
		}
	}
}
