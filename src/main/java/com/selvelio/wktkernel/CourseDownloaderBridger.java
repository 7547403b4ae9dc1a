/*
 * Holds the native downloader entry points and relays their callbacks to the listener. File
 * download requests are answered synchronously on the calling thread. Completion reports are
 * packed into a message and delivered through a Handler on the thread that built the bridger.
 */
package com.selvelio.wktkernel;

import android.os.Handler;
import android.os.Message;

public class CourseDownloaderBridger {
	CourseDownloader.CourseDownloaderListener listener = null;
	final int kMessageDownloadCompleted = 1;

	class DownloadCompleted {
		public String url;
		public String name;
		public boolean suc;
		public String error;
	}
	Handler handler;
	
	public CourseDownloaderBridger() {
		// The no-arg Handler uses the constructing thread's Looper, so that thread must have one.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Completions delivered while no listener is set are dropped.
				if (listener == null) {
					return;
				}
				
				if (msg.what == kMessageDownloadCompleted) {
					DownloadCompleted theMessage = (DownloadCompleted)msg.obj;
					listener.OnCourseDownloadCompleted(theMessage.url, theMessage.name, theMessage.suc, theMessage.error);
				}
			}
		};
	}
	
	public void setListener(CourseDownloader.CourseDownloaderListener listener) {
		this.listener = listener;
	}

	private boolean OnDownloadFile(String url, String path) {
		// Runs on the caller's thread and needs a listener, since it is used without a null check.
		return listener.OnDownloadFile(url, path);
	}

	private void OnCourseDownloadCompleted(String url, String name, boolean suc, String errmsg) {
		// Copies the arguments into a DownloadCompleted so the Handler's thread can read them
		// later.
		Message message = new Message();
		message.what = kMessageDownloadCompleted;
		DownloadCompleted theMessage = new DownloadCompleted();
		theMessage.name = name;
		theMessage.url = url;
		theMessage.suc = suc;
		theMessage.error = errmsg;
		message.obj = theMessage;
		handler.sendMessage(message);
	}

	public native int Attach();
	public native void Detach(int ref);

    public native int Init(int ref, String name, int courseMgr);
    public native int Append(int ref, String url, String name, String key, int duration, int type, int category);
    public native int PauseDownload(int ref);
    public native int StartDownload(int ref);
}
