/*
 * Configures a native cloud course download task through its handle. Init ties it to a course
 * manager and an extension-info manager, and the setters record the course file, its info, extra
 * question files and the extension info to fetch.
 */
package com.selvelio.wktkernel;

public class CloudCourseDownloadTask extends DownloadTask {
    private CloudCourseDownloadTaskBridger bridger = new CloudCourseDownloadTaskBridger();

    public CloudCourseDownloadTask(int taskRef) {
        // Stores the handle in the inherited ref field directly; this constructor calls no AddRef.
        ref = taskRef;
    }

    public boolean Init(CourseManager courseMgr, CourseExtInfoManager extInfoMgr) {
        // Both managers must be non-null, as their handles are read directly; a native status of 0
        // gives true.
        int r = bridger.Init(ref, courseMgr.getRef(), extInfoMgr.getRef());
        return (r == 0);
    }

    public void SetCourse(String url, int version, String path) {
        bridger.SetCourse(ref, url, version, path);
    }

    public void SetCourseInfo(int duration, String name, int type, WktCourseCategory category) {
        // category must be non-null; only its handle is passed on.
        bridger.SetCourseInfo(ref, duration, name, type, category.getRef());
    }

    public void AppendQuestion(String url, int version, String path, String question, WktCourseCategory category, int type) {
        bridger.AppendQuestion(ref, url, version, path, question, category.getRef(), type);
    }

    public void SetName(String name) {
        bridger.set_name(ref, name);
    }

    public String GetName() {
        return bridger.get_name(ref);
    }

    public void setTag(String tag) {
        bridger.set_tag(ref, tag);
    }

    public void SetCourseExtInfo(String url, int version, String path) {
        bridger.SetCourseExtInfo(ref, url, version, path);
    }
}
