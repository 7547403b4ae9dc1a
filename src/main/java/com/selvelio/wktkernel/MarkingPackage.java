/*
 * Wraps a native marking package held through the inherited ref, letting callers hand it a
 * whiteboard zip file to mark and read back the path of the resulting marking image.
 */
package com.selvelio.wktkernel;

public class MarkingPackage extends DirectoryItem {

	public MarkingPackage(int ref, boolean addRef){
		super(ref, addRef);
	}
	
	private native int set_whiteboard_zip_file_marking(int iid, String zip_file);
	private native String marking_image(int iid);
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	public void setWhiteboardZipFileMarking(String zip_file){
		set_whiteboard_zip_file_marking(ref, zip_file);
	}
	
	public String getMarkingImage(){
		return marking_image(ref);
	}

}
