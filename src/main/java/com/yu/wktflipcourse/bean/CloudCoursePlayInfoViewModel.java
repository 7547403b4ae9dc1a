/*
 * Describes one cloud courseware item for playback: its name, media path, two version numbers and
 * GUID.
 */
package com.yu.wktflipcourse.bean;

/**
 * No constructor is declared, so instances start with null Strings and zero versions until the
 * setters run.
 */
public class CloudCoursePlayInfoViewModel {

    public String Name;// 课件名称
    public String VideoUrl;// 课件信息路径
    /**
     * The file version and the course version are separate counters, and neither is compared with
     * the other here.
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
        // Lists all five fields in declaration order, and unset Strings print as "null".
        return "CloudCoursePlayInfoViewModel [Name=" + Name + ", VideoUrl=" + VideoUrl + ", CourseFileVersion="
                + CourseFileVersion + ", CourseVersion=" + CourseVersion + ", CourseGuid=" + CourseGuid + "]";
    }


}
