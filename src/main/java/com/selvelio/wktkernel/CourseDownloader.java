/*
 * Drives native course downloading. A shared instance attaches a native downloader, Init binds it
 * to a course manager, Append queues courses, and Start and Pause control the transfer. The
 * listener answers per-file download requests and hears when a course finishes.
 */
package com.selvelio.wktkernel;

public class CourseDownloader {
	         /**
	          * Built during class initialization, so the bridger's Handler binds to the Looper of
	          * the thread that first uses this class.
	          */
	         static private CourseDownloader downloader = new CourseDownloader();
	private CourseDownloaderBridger bridger = new CourseDownloaderBridger();
	private int ref;
	
	static public CourseDownloader getDownloader() {
		return downloader;
	}

	public CourseDownloader() {
		 ref = bridger.Attach();
	 }
	 
	 public interface CourseDownloaderListener {
		 boolean OnDownloadFile(String url, String path);
		 void OnCourseDownloadCompleted(String url, String name, boolean suc, String errmsg);
	 }

	 public void setListener(CourseDownloaderListener listener) {
		 bridger.setListener(listener);
	 }
	 
	 @Override
	protected void finalize() throws Throwable {
		super.finalize();
		
		if (ref != 0) {
			bridger.Detach(ref);
		}
	}

     public boolean Init(String name, CourseManager courseMgr) {
	     // courseMgr must be non-null, as its handle is read directly; a native status of 0 gives
	     // true.
	     int r = bridger.Init(ref, name, courseMgr.getRef());
	     return (r == 0);
     }

     public boolean Append(String url, String name, String key, int duration, int type, int category) {
         int r = bridger.Append(ref, url, name, key, duration, type, category);
         return (r == 0);
     }

     public boolean Pause() {
         int r = bridger.PauseDownload(ref);
         return (r == 0);
     }

     public boolean Start() {
         int r = bridger.StartDownload(ref);
         return (r == 0);
     }
}
