/*
 * Wraps a native template handle held by DirectoryItem and exposes page operations keyed by the
 * kPageType constants. Init ties the template to a directory manager and a whiteboard through
 * their handles, so both must already be constructed. Native int results of 0 map to true. hasPage
 * returns the native boolean directly, and the getters pass native values through.
 */
package com.selvelio.wktkernel;

public class WhiteboardTemplate extends DirectoryItem {

	public WhiteboardTemplate(int ref, boolean autoRelease) {
		super(ref, autoRelease);
	}
	
	protected void finalize()
			throws Throwable
	{
		super.finalize();
	}
	
	public boolean Init(WhiteboardDirectoryManager directoryManager, Whiteboard whiteboard)
	{
		// Both arguments must be non-null, since their handles are read before the native call.
		return Init(ref, directoryManager.getRef(), whiteboard.getRef()) == 0;
	}
	
	public boolean hasPage(int pageType)
	{
		return hasPage(ref, pageType);
	}
	
	public boolean CreatePage(int pageType)
	{
		return CreatePage(ref, pageType) == 0;
	}
	
	public boolean SwitchPage(int pageType)
	{
		return SwitchPage(ref, pageType) == 0;
	}
	
	public boolean DeletePage(int pageType)
	{
		return DeletePage(ref, pageType) == 0;
	}
	
	public String getThumbnailFileName()
	{
		return thumbnail_filename(ref);
	}
	
	public String getWhiteboardZipFile()
	{
		return whiteboard_zipfile(ref);
	}
	
	public int getCurrentPageType()
	{
		return getCurrentPageType(ref);
	}
	
	public boolean SaveAs(String filename)
	{
		return SaveAs(ref, filename) == 0;
	}

	// none head mid tail
	public static final int kPageTypeNone = 0;
	public static final int kPageTypeHead = 1;
	public static final int kPageTypeMid = 2;
	public static final int kPageTypeTail = 3;

	private native int Init(int ref, int directoryManager, int whiteboard);
	private native boolean hasPage(int ref, int pageType);
	private native int CreatePage(int ref, int pageType);
	private native int SwitchPage(int ref, int pageType);
	private native int DeletePage(int ref, int pageType);
	private native String thumbnail_filename(int ref);
	private native String whiteboard_zipfile(int ref);
	private native int getCurrentPageType(int ref);
	private native int SaveAs(int ref, String filename);
};
