/*
 * Owns one native marking package manager, which the constructor attaches and finalize detaches
 * when the reference is non-zero. Lookup and create calls return MarkingPackage wrappers around
 * item references, and a zero reference becomes null. Mutating calls map the native status to a
 * boolean that is true only for 0. Every call passes this manager's ref first, so a manager whose
 * Attach returned 0 forwards 0 to each native call.
 */
package com.selvelio.wktkernel;

public class MarkingPackageManager {

	private int ref;
	public int getRef(){
		return ref;
	}
	
	protected native int Attach();
	protected native void Detach(int iid);
	protected native int Init(int iid, String manifest_path, int refresh_manifest_interval);
	protected native int item_count(int iid);
	protected native int item(int iid, int index);
	protected native int Find(int iid, String guid);
	protected native int CreateItem(int iid, String guid);
	protected native int CreateItemFromZip(int iid, String zip_file, boolean add_to_manager);
	protected native int Append(int iid, int marking_package_ref);
	protected native int Remove(int iid, int marking_package_ref);
	protected native int RemoveAll(int iid);
	protected native int Clean(int iid);
	
	public MarkingPackageManager(){
		ref = Attach();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(ref != 0){
			Detach(ref);
		}
	}
	
	public boolean Init(String manifest_path, int refresh_manifest_interval){
		return Init(ref, manifest_path, refresh_manifest_interval) == 0;
	}
	
	public int getItemCount(){
		return item_count(ref);
	}
	
	public MarkingPackage getItem(int index){
		// The range of the index is left to the native side; a zero item reference is returned as
		// null.
		int item_ref = item(ref, index);
		if(item_ref == 0)
			return null;
		// Lookups pass addRef true, while CreateItem and CreateItemFromZip below pass false, so a
		// looked-up wrapper asks for an extra reference and a created one does not.
		return new MarkingPackage(item_ref, true);
	}
	
	public MarkingPackage Find(String guid){
		int item_ref = Find(ref, guid);
		if(item_ref == 0)
			return null;
		return new MarkingPackage(item_ref, true);
	}
	
	public MarkingPackage CreateItem(String guid){
		int item_ref = CreateItem(ref, guid);
		if(item_ref == 0)
			return null;
		// addRef false: the wrapper keeps the reference returned by the create call as it is.
		return new MarkingPackage(item_ref, false);
	}
	
	public MarkingPackage CreateItemFromZip(String zip_filename, boolean add_to_manager){
		int item_ref = CreateItemFromZip(ref, zip_filename, add_to_manager);
		if(item_ref == 0)
			return null;
		return new MarkingPackage(item_ref, false);
	}
	
	public boolean Append(MarkingPackage marking_package){
		// Only the package's native ref is passed, so the Java wrapper itself is not kept by the
		// manager.
		return Append(ref, marking_package.getRef()) == 0;
	}
	
	public boolean Remove(MarkingPackage marking_package){
		return Remove(ref, marking_package.getRef()) == 0;
	}
	
	public boolean RemoveAll(){
		return RemoveAll(ref) == 0;
	}
	
	public boolean Clean(){
		return Clean(ref) == 0;
	}
}
