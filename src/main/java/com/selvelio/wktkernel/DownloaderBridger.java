/*
 * Relays download events, each identified by an int task handle, to a Java DownloaderListener.
 * OnDownloadOverwrite and OnDownloadFile call the listener at once and return its answer. Progress
 * and completion are packed into Messages and posted to the handler, so the listener gets them on
 * the thread whose Looper the handler was bound to. Every event wraps its raw task handle in a new
 * DownloadTask with the flag true.
 */
package com.selvelio.wktkernel;

import android.os.Handler;
import android.os.Message;

public class DownloaderBridger
{
	Downloader.DownloaderListener listener = null;
	
	final int kMessageDownloadProgress = 2;
	final int kMessageDownloadCompleted = 3;
	
	/**
	 * Carries the three completion values through the single obj slot of a Message.
	 */
	class DownloadCompleted
	{
		public DownloadTask task;
		public boolean suc;
		public String error;
	}
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * bridger.
	 */
	Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			// The listener is checked when the message is handled, so events handled while no
			// listener is set are dropped.
			if (listener == null)
				return;
			switch (msg.what)
			{
			case kMessageDownloadProgress:
				// arg1 holds whole percent, so dividing by 100 restores a fraction. For example,
				// progress 0.4567 was sent as 45 and arrives as 0.45.
				listener.OnDownloadProgress((DownloadTask) msg.obj, ((float)msg.arg1) / 100);
				break;
			case kMessageDownloadCompleted:
				DownloadCompleted completed = (DownloadCompleted) msg.obj;
				listener.OnDownloadCompleted(completed.task, completed.suc, completed.error);
				break;
			}
		}
	};

	public DownloaderBridger()
	{
	}
	
	public void setListener(Downloader.DownloaderListener value)
	{
		listener = value;
	}
	
	private int OnDownloadOverwrite(int task)
	{
		DownloadTask newTask = new DownloadTask(task, true);
		return listener.OnDownloadOverwrite(newTask);
	}
	
	private boolean OnDownloadFile(int task, String fileName, String fileDesc)
	{
		DownloadTask newTask = new DownloadTask(task, true);
		return listener.OnDownloadFile(newTask, fileName, fileDesc);
	}
	
	private void OnDownloadProgress(int task, float progress)
	{
		DownloadTask newTask = new DownloadTask(task, true);
		
		Message message = new Message();
		message.what = kMessageDownloadProgress;
		message.obj = newTask;
		message.arg1 = (int) (100 * progress);
		handler.sendMessage(message);
	}
	
	private void OnDownloadCompleted(int task, boolean suc, String error)
	{
		DownloadTask newTask = new DownloadTask(task, true);
		
		Message message = new Message();
		message.what = kMessageDownloadCompleted;
		DownloadCompleted completed = new DownloadCompleted();
		completed.task = newTask;
		completed.suc = suc;
		completed.error = error;
		message.obj = completed;
		handler.sendMessage(message);
	}
	
	public native int Attach();
	public native void Detach(int ref);
	
	public native int Init(int ref, String saveRoot);
	public native int CreateTask(int ref, int rtask);
	public native int StartDownload(int ref, int task);
	public native int CancelDownload(int ref, int task);
}
