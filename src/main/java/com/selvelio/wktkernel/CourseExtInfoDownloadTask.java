/*
 * Sets up a native download task for course extension info: Init links it to an extension-info
 * manager, and SetDownloadFile names the content URL, version and target path.
 */
package com.selvelio.wktkernel;

public class CourseExtInfoDownloadTask extends DownloadTask {
    public CourseExtInfoDownloadTask(int theRef, boolean needToAddRef) {
        super(theRef, needToAddRef);
    }

    public boolean Init(CourseExtInfoManager categoryMgr) {
        // The manager must be non-null; a native status of 0 gives true.
        int r = Init(ref, categoryMgr.getRef());
        return (r == 0);
    }

    public void SetDownloadFile(String content_url, int content_version, String path) {
        SetDownloadFile(ref, content_url, content_version, path);
    }

    private native int Init(int ref, int categoryMgr);
    private native void SetDownloadFile(int ref, String content_url, int content_version, String path);
}
