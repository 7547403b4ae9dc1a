/*
 * A DownloadTask whose native handle is first set up against a GeneralFileManager's handle with a
 * domain and path, then given the URL, size and sign of the file to fetch; a native 0 from Init
 * becomes true.
 */
package com.selvelio.wktkernel;

public class GeneralFileDownloadTask extends DownloadTask
{
	public GeneralFileDownloadTask(int _ref, boolean _referenced)
	{
		super(_ref, _referenced);
	}
	
	public boolean Init(GeneralFileManager gfm, String domain, String vpath)
	{
		return Init(ref, gfm.getRef(), domain, vpath) == 0;
	}
	public void SetDownloadFile(String url, int size, String sign)
	{
		SetDownloadFile(ref, url, size, sign);
	}
	
	private native int Init(int ref, int gfm_ref, String domain, String vpath);
	private native void SetDownloadFile(int ref, String url, int size, String sign);
}
