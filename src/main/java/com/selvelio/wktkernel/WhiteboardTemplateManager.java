/*
 * Owns one native template-manager handle for the life of the Java object and wraps its native
 * calls. The constructor attaches the handle, and finalize detaches it when it is non-zero. Every
 * other method passes the handle first. Native int results of 0 become true. Lookups return null
 * for a zero handle and otherwise a new WhiteboardTemplate.
 */
package com.selvelio.wktkernel;

public class WhiteboardTemplateManager
{
	public WhiteboardTemplateManager()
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
	
	public WhiteboardTemplate getItem(int index)
	{
		int template = item(ref, index);
		if (template == 0)
		{
			return null;
		}
		return new WhiteboardTemplate(template, true);
	}
	
	public WhiteboardTemplate Find(String name)
	{
		int template = Find(ref, name);
		if (template == 0)
		{
			return null;
		}
		return new WhiteboardTemplate(template, true);
	}
	
	public WhiteboardTemplate CreateItem(String name)
	{
		int template = CreateItem(ref, name);
		if (template == 0)
		{
			return null;
		}
		// Created templates get autoRelease false, whereas getItem and Find pass true.
		// DirectoryItem receives the flag unchanged.
		return new WhiteboardTemplate(template, false);
	}
	
	public WhiteboardTemplate CreateItemFromZip(String filename, boolean isip)
	{
		int template = CreateItemFromZip(ref, filename,  isip);
		if (template == 0)
		{
			return null;
		}
		return new WhiteboardTemplate(template, false);
	}
	
	public boolean Append(WhiteboardTemplate template)
	{
		// template must be non-null, since its handle is read before the native call.
		return Append(ref, template.getRef()) == 0;
	}
	
	public boolean Remove(WhiteboardTemplate template)
	{
		return Remove(ref, template.getRef()) == 0;
	}
	
	public boolean RemoveAll()
	{
		return RemoveAll(ref) == 0;
	}
	
	public boolean Clean()
	{
		return Clean(ref) == 0;
	}

	/**
	 * Returns true when the native import of the named zip file returns 0.
	 */
	public boolean Import(String zipfile)
	{
		return Import(ref, zipfile) == 0;
	}

	// whiteboard template manager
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
	protected native int Import(int ref, String zipfile);
};
