/*
 * Binds a native download task held by DownloadTask to an activity manager's handle and sets the
 * host, port and file. Init returns true when the native call returns 0.
 */
package com.selvelio.wktkernel;

public class WktActivityDownloadTask extends DownloadTask {

	public WktActivityDownloadTask(int ref, boolean autoRelease) {
		super(ref, autoRelease);
	}

	public boolean Init(WktActivityManager activityManager)
	{
		return Init(ref, activityManager.getRef()) == 0;
	}
	
	public void SetDownloadFile(String host, int port, String filename)
	{
		SetDownloadFile(ref, host, port, filename);
	}
	
	private native int Init(int ref, int activityManager);
	private native void SetDownloadFile(int ref,String host, int port, String filename);
};
