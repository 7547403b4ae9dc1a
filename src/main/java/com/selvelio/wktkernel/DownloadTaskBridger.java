package com.selvelio.wktkernel;

public class DownloadTaskBridger {
	public native int AddRef(int ref);
	public native void Detach(int ref);

	/**
	 * Reports how far the file being fetched by the application has got, from 0 to 1.
	 */
	public native void SetCurrentDownloadFileProgress(int ref, float progress);
}
