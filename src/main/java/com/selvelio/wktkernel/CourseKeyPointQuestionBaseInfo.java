/*
 * Holds the base information of a key-point question, with Java copies of the guid, version,
 * creation time and name. The no-argument constructor creates a new native object through Attach.
 * The handle constructor adopts an existing handle and calls UpdateInfoFromRef to refresh the Java
 * fields. finalize detaches the handle in both cases.
 */
package com.selvelio.wktkernel;

public class CourseKeyPointQuestionBaseInfo {
	private int ref;
	public int getRef() {
		return ref;
	}
	
	public CourseKeyPointQuestionBaseInfo(){
		ref = this.Attach();
	}
	
	public CourseKeyPointQuestionBaseInfo(int ref){
		// No reference is added here, but finalize still detaches this handle.
		this.ref = ref;
		this.UpdateInfoFromRef(ref);
	}
	
	protected void finalize() throws Throwable {
		super.finalize();

		if (ref != 0) {
			Detach(ref);
		}
	}
	
	private String guid;
	private int version;
	private String createTime;
	private String name;
	
	
	public String getGuid() {
		return guid;
	}
	public int getVersion() {
		return version;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getName() {
		return name;
	}
	
	public native int Attach();
	public native void Detach(int ref);
	public native void SetInfoToRef(int ref, String guid, int version, String createTime, String name);
	public native void UpdateInfoFromRef(int ref);
	
	/**
	 * Stores the values in Java first, then pushes all four to the native object in a single call.
	 */
	public void SetInfo(String guid, int version, String createTime, String name){
		this.guid = guid;
		this.version = version;
		this.createTime = createTime;
		this.name = name;
		this.SetInfoToRef(ref, guid, version, createTime, name);
	}
	
	/**
	 * Writes only the Java copies, with no native call. This keeps the refresh path from echoing
	 * values back to the native object.
	 */
	private void SetInfoFromRef(String guid, int version, String createTime, String name){
		this.guid = guid;
		this.version = version;
		this.createTime = createTime;
		this.name = name;
	}
	
}
