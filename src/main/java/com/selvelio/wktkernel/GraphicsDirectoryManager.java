/*
 * Owns a native directory-manager handle, created by Attach in the constructor and freed by Detach
 * during finalization when nonzero. After Init with a path and file type, the methods read or
 * change the manager's item collection through native calls that take this handle. A zero handle
 * from native becomes null, and a zero status becomes true.
 */
package com.selvelio.wktkernel;

public class GraphicsDirectoryManager
{
	private int ref;
	
	public int getRef()
	{
		return ref;
	}
	
	public GraphicsDirectoryManager()
	{
		ref = Attach();
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		if (ref != 0)
			Detach(ref);
	}
	
	public boolean Init(String path, int fileType)
	{
		return Init(ref, path, fileType) == 0;
	}
	
	public int getItemCount()
	{
		return item_count(ref);
	}
	public GraphicsDirectory getItem(int index)
	{
		int _ref = item(ref, index);
		// Items read from the collection by index or by key are wrapped with the flag true, while
		// those made by CreateItem and CreateItemFromZip pass false.
		if (_ref == 0)
			return null;
		else
			return new GraphicsDirectory(_ref, true);
	}
	public GraphicsDirectory Find(String key)
	{
		int _ref = Find(ref, key);
		if (_ref == 0)
			return null;
		else
			return new GraphicsDirectory(_ref, true);
	}
	
	public GraphicsDirectory CreateItem(String name)
	{
		int _ref = CreateItem(ref, name);
		if (_ref == 0)
			return null;
		else
			return new GraphicsDirectory(_ref, false);
	}
	public GraphicsDirectory CreateItemFromZip(String path, boolean fromFolder)
	{
		int _ref = CreateItemFromZip(ref, path, fromFolder);
		if (_ref == 0)
			return null;
		else
			return new GraphicsDirectory(_ref, false);
	}
	public boolean Append(GraphicsDirectory item)
	{
		// Only the item's handle crosses to native, and the manager keeps no Java reference to the
		// wrapper.
		return Append(ref, item.getRef()) == 0;
	}
	public boolean Remove(GraphicsDirectory item)
	{
		return Remove(ref, item.getRef()) == 0;
	}
	public boolean RemoveAll()
	{
		return RemoveAll(ref) == 0;
	}
	public boolean Clean()
	{
		return Clean(ref) == 0;
	}
	
	protected native int Attach();
	protected native void Detach(int ref);
	protected native int Init(int ref, String path, int fileType);
	protected native int Append(int ref, int item);
	protected native int Remove(int ref, int item);
	protected native int RemoveAll(int ref);
	protected native int Clean(int ref);
	
	protected native int Find(int ref, String key);
	protected native int item_count(int ref);
	protected native int item(int ref, int index);
	protected native int CreateItem(int ref, String name);
	protected native int CreateItemFromZip(int ref, String fileName, boolean fromFolder);

}
