/*
 * Wraps a native download task handle. The constructor with addRef can add a reference, and
 * finalize detaches the handle when it is nonzero.
 */
package com.selvelio.wktkernel;

public class DownloadTask {
	protected int ref;
	DownloadTaskBridger bridger;

	public DownloadTask(int ref) {
		super();
		bridger = new DownloadTaskBridger();
		this.ref = ref;
	}
	public int getRef() {
		return ref;
	}
	
	/**
	 * The handle stays 0 here, so finalize skips Detach.
	 */
	public DownloadTask() {
		super();
		bridger = new DownloadTaskBridger();
	}
	
	public DownloadTask(int ref, boolean addRef) {
		super();
		bridger = new DownloadTaskBridger();
		this.ref = ref;
		if (addRef) {
			bridger.AddRef(ref);
		}
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
		if (ref != 0) {
			bridger.Detach(ref);
		}
	}
	
	public void SetCurrentDownloadFileProgress(float progress) {
		bridger.SetCurrentDownloadFileProgress(ref, progress);
	}
}
