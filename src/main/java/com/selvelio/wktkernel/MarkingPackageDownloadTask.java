/*
 * Wraps a native download task for marking packages. Init binds it to a MarkingPackageManager by
 * passing the manager's native ref and reports true only for a native status of 0. SetDownloadFile
 * passes the url, size and guid of the file to fetch.
 */
package com.selvelio.wktkernel;

public class MarkingPackageDownloadTask extends DownloadTask {

	private native int Init(int iid, int marking_package_manager_ref);
	private native void SetDownloadFile(int iid, String download_url, int download_filesize, String guid);
	
	public MarkingPackageDownloadTask(int iid, boolean addRef){
		super(iid, addRef);
	}
	
	public boolean Init(MarkingPackageManager marking_package_manager){
		return Init(ref, marking_package_manager.getRef()) == 0;
	}
	
	public void SetDownloadFile(String download_url, int download_filesize, String guid){
		SetDownloadFile(ref, download_url, download_filesize, guid);
	}

}
