/*
 * Owns one native directory-manager handle for the life of the Java object and wraps its native
 * calls. The constructor attaches the handle, and finalize detaches it when it is non-zero. Every
 * other method passes the handle as the first native argument. Native int results of 0 become
 * true, while lookup results of 0 become null; any other handle is wrapped in a new
 * WhiteboardDirectory.
 */
package com.selvelio.wktkernel;

public class WhiteboardDirectoryManager
{
	public WhiteboardDirectoryManager()
	{
		ref = Attach();
	}

	private int ref = 0;
	public int getRef() {
		return ref; 
	}

	protected void finalize()
			throws Throwable
	{
		super.finalize();
		if (ref != 0)
		{
			Detach(ref);
		}
	}
	
	public boolean Init(String path, int step)
	{
		return Init(ref, path, step) == 0;
	}
	
	public int getItemCount()
	{
		return item_count(ref);
	}
	
	public WhiteboardDirectory getItem(int index)
	{
		int directory = item(ref, index);
		if (directory == 0)
		{
			return null;
		}
		return new WhiteboardDirectory(directory, true);
	}
	
	public WhiteboardDirectory Find(String name)
	{
		int directory = Find(ref, name);
		if (directory == 0)
		{
			return null;
		}
		return new WhiteboardDirectory(directory, true);
	}
	
	public WhiteboardDirectory CreateItem(String name)
	{
		int directory = CreateItem(ref, name);
		if (directory == 0)
		{
			return null;
		}
		// Items made by CreateItem and CreateItemFromZip are wrapped with autoRelease false,
		// whereas getItem and Find pass true. DirectoryItem receives that flag unchanged.
		return new WhiteboardDirectory(directory, false);
	}
	
	public WhiteboardDirectory CreateItemFromZip(String filename, boolean isip)
	{
		int directory = CreateItemFromZip(ref, filename, isip);
		if (directory == 0)
		{
			return null;
		}
		return new WhiteboardDirectory(directory, false);
	}
	
	public boolean Append(WhiteboardDirectory directory)
	{
		// directory must be non-null, since its handle is read before the native call; the same
		// holds for Remove.
		return Append(ref, directory.getRef()) == 0;
	}
	
	public boolean Remove(WhiteboardDirectory directory)
	{
		return Remove(ref, directory.getRef()) == 0;
	}
	
	public boolean RemoveAll()
	{
		return RemoveAll(ref) == 0;
	}
	
	public boolean Clean()
	{
		return Clean(ref) == 0;
	}

	// directory
	protected native int Attach();
	protected native void Detach(int ref);
	
	
	protected native int Init(int ref, String path, int step);
	protected native int item_count(int ref);
	protected native int item(int ref, int index);
	protected native int Find(int ref, String name);
	protected native int CreateItem(int ref, String name);
	protected native int CreateItemFromZip(int ref, String filename, boolean isip);
	protected native int Append(int ref, int item);
	protected native int Remove(int ref, int item);
	protected native int RemoveAll(int ref);
	protected native int Clean(int ref);
};
