/*
 * Provides a downloader backed by a native object created through DownloaderBridger.Attach and
 * detached in finalize. A shared instance is created when the class is loaded and returned by
 * getDownloader. Each Create...Task method asks the bridger for a task of a fixed type code, 1
 * through 7, and wraps the handle in the matching subclass. StartDownload and CancelDownload pass
 * the downloader handle and the task handle to native code, and return true on a result of 0.
 */
package com.selvelio.wktkernel;

public class Downloader {
	private int ref;
	DownloaderBridger bridger;
	/**
	 * Built during class initialization, so its native Attach runs the first time the class is
	 * used.
	 */
	private static Downloader downloader = new Downloader();

	public int getRef() {
		return ref;
	}

	public Downloader() {
		super();
		bridger = new DownloaderBridger();
		this.ref = bridger.Attach();
	}

	public static Downloader getDownloader(){
		return downloader;
	}
	
	public void setListener(DownloaderListener listener) {
		bridger.setListener(listener);
	}

	protected void finalize() throws Throwable {
		super.finalize();
		if (ref != 0) {
			bridger.Detach(ref);
		}
	}

	public boolean Init(String dataPath) {
		int nRet = bridger.Init(ref, dataPath);
		return nRet == 0;
	}
	
	public QuestionDownloadTask CreateQuestionTask(){
		int taskRef = bridger.CreateTask(ref, 1);
		return new QuestionDownloadTask(taskRef);
	}
	
	public CloudCourseDownloadTask CreateCourseTask(){
		int taskRef = bridger.CreateTask(ref, 2);
		return new CloudCourseDownloadTask(taskRef);
	}

	public CourseExtInfoDownloadTask CreateCourseExtInfoTask(){
		int taskRef = bridger.CreateTask(ref, 3);
		// From this task type on, wrappers use the two-argument constructor with false. The first
		// two use the single-argument one.
		return new CourseExtInfoDownloadTask(taskRef, false);
	}

	public AnswerPackageDownloadTask CreateAnswerPackageTask() {
		int taskRef = bridger.CreateTask(ref, 4);
		return new AnswerPackageDownloadTask(taskRef,false);
	}
	
	public MarkingPackageDownloadTask CreateMarkingPackageTask() {
		int taskRef = bridger.CreateTask(ref, 5);
		return new MarkingPackageDownloadTask(taskRef,false);
	}
	
	public GeneralFileDownloadTask CreateGeneralFileTask() {
		int taskRef = bridger.CreateTask(ref, 6);
		return new GeneralFileDownloadTask(taskRef,false);
	}
	
	public WktActivityDownloadTask CreateActivityTask() {
		int taskRef = bridger.CreateTask(ref, 7);
		return new WktActivityDownloadTask(taskRef,false);
	}

	public boolean StartDownload(DownloadTask task){
		// task must be non-null, because its handle is read directly.
		return 0 == bridger.StartDownload(ref, task.getRef());
	}
	
	public boolean CancelDownload(DownloadTask task){
		return 0 == bridger.CancelDownload(ref, task.getRef());
	}

	public interface DownloaderListener {
		public void OnDownloadProgress(DownloadTask task, float progress);
		public boolean OnDownloadFile(DownloadTask task, String fileOriginPath,String fileSavePathAndName);
		public int OnDownloadOverwrite(DownloadTask task);
		public void OnDownloadCompleted(DownloadTask task, boolean success,String msg);
	}
}
