/*
 * Passes its handle and autoRelease flag straight to DirectoryItem, adding no behaviour.
 */
package com.selvelio.wktkernel;

public class WhiteboardDirectory extends DirectoryItem {

	public WhiteboardDirectory(int ref, boolean autoRelease) {
		super(ref, autoRelease);
	}
	
	protected void finalize()
			throws Throwable
	{
		super.finalize();
	}

};
