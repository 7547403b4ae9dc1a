/*
 * Owns a native file-manager handle created by Attach in the constructor and released by Detach
 * during finalization when nonzero. Init, RemoveAll and Clean forward to native calls whose status
 * 0 is turned into true.
 */
package com.selvelio.wktkernel;

public class GeneralFileManager {
	private int ref;
	
	public int getRef()
	{
		return ref;
	}
	
	public GeneralFileManager()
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
	
	public boolean Init(String savePath, int threadCount)
	{
		return Init(ref, savePath, threadCount) == 0;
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
	protected native int Init(int ref, String savePath, int threadCount);
	protected native int RemoveAll(int ref);
	protected native int Clean(int ref);
}
