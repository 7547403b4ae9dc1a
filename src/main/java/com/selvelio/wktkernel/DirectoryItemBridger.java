/*
 * Declares native methods over a directory item addressed by an int handle: guid, zip file,
 * version and Save.
 */
package com.selvelio.wktkernel;

public class DirectoryItemBridger {
	public native int AddRef(int ref);
	public native int Release(int ref);

	public native String guid(int ref);
	public native int Save(int ref);
	public native String zip_file(int ref);
	public native int directory_item_version(int ref);
	public native void set_directory_item_version(int ref, int version);
}
