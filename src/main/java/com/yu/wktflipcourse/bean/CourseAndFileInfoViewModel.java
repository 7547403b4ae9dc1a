/*
 * Holds one course's name, media path, file and course versions and GUID, the same fields as
 * CloudCoursePlayInfoViewModel. Unlike that class it is Serializable and has an all-fields
 * constructor.
 */
package com.yu.wktflipcourse.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or changing
 * fields can make previously serialized instances unreadable.
 */
public class CourseAndFileInfoViewModel implements Serializable{
    public String Name;// 课件名称
    public String VideoUrl;// 课件信息路径
    /**
     * The two version numbers are independent ints. Nothing here compares them.
     */
    public int CourseFileVersion;
    public int CourseVersion;
    public String CourseGuid;

    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getVideoUrl() {
        return VideoUrl;
    }
    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }
    public int getCourseFileVersion() {
        return CourseFileVersion;
    }
    public void setCourseFileVersion(int courseFileVersion) {
        CourseFileVersion = courseFileVersion;
    }
    public int getCourseVersion() {
        return CourseVersion;
    }
    public void setCourseVersion(int courseVersion) {
        CourseVersion = courseVersion;
    }
    public String getCourseGuid() {
        return CourseGuid;
    }
    public void setCourseGuid(String courseGuid) {
        CourseGuid = courseGuid;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, and unset Strings show as "null".
        return "CourseAndFileInfoViewModel [Name=" + Name + ", VideoUrl=" + VideoUrl + ", CourseFileVersion="
                + CourseFileVersion + ", CourseVersion=" + CourseVersion + ", CourseGuid=" + CourseGuid + "]";
    }

    /**
     * Arguments follow field order. The two Strings at each end and the two ints in the middle can
     * be swapped without a compile error.
     */
    public CourseAndFileInfoViewModel(String name, String videoUrl, int courseFileVersion, int courseVersion,
            String courseGuid) {
        super();
        Name = name;
        VideoUrl = videoUrl;
        CourseFileVersion = courseFileVersion;
        CourseVersion = courseVersion;
        CourseGuid = courseGuid;
    }

}
