/*
 * Base wrapper for a native directory item reached through an integer handle. The constructor can
 * add a reference, and finalize releases one when the handle is nonzero. Accessors forward the
 * handle to DirectoryItemBridger. Subclasses such as CourseKeyPointInfo share the protected ref
 * and bridger fields.
 */
package com.selvelio.wktkernel;

public class DirectoryItem {
	protected int ref;
	protected DirectoryItemBridger bridger;
	public int getRef() {
		return ref;
	}
	public DirectoryItem(int ref, boolean addRef){
		super();
		bridger = new DirectoryItemBridger();
		this.ref = ref;
		if (ref != 0 && addRef) {
			bridger.AddRef(ref);
		}
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
		if (ref != 0) {
			bridger.Release(ref);
		}
	}
	
	public String getGuid(){
		return bridger.guid(ref);
	}
	
	public boolean Save() {
		// Save returns true only when the native result is 0.
		int nRet = bridger.Save(ref);
		return nRet == 0;
	}
	
	public String getZipFile(){
		return bridger.zip_file(ref);
	}
	
	public int getVersion() {
		return bridger.directory_item_version(ref);
	}
	
	public void setVersion(int version) {
		bridger.set_directory_item_version(ref, version);
	}
}
