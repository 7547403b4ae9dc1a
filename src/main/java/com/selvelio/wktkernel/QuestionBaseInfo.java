/*
 * Keeps a Java-side copy of a question's guid, id, version and creation time alongside a native
 * object held by ref. SetInfo writes the copy and then the native object. SetInfoFromRef, called
 * from native code, fills the copy without writing back. Finalize detaches any non-zero reference.
 */
package com.selvelio.wktkernel;

public class QuestionBaseInfo {

	public native int Attach();
	public native void Detach(int iid);
	public native void SetInfoToRef(int iid, String guid, int id, int version, String create_time);
	public native void UpdateInfoFromRef(int iid);
	
	private int ref;
	public int getRef(){
		return ref;
	}
	
	private String guid;
	private int id;
	private int version;
	private String createTime;

	public QuestionBaseInfo(){
		// The Java fields stay null or 0 here until SetInfo is called.
		ref = Attach();
	}
	
	/**
	 * Takes over the given reference without adding one, yet finalize still detaches it; the
	 * getters stay null or 0 unless native code calls SetInfoFromRef.
	 */
	public QuestionBaseInfo(int ref){
		this.ref = ref;
		UpdateInfoFromRef(ref);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(ref != 0){
			Detach(ref);
		}
	}

	public String getGuid() {
		return guid;
	}

	public int getId() {
		return id;
	}

	public int getVersion() {
		return version;
	}

	public String getCreateTime() {
		return createTime;
	}
	
	public void SetInfo(String guid, int id, int version, String createTime){
		this.guid = guid;
		this.id = id;
		this.version = version;
		this.createTime = createTime;
		// The Java copy is updated first, so the getters already return the new values if the
		// native write does not take effect.
		this.SetInfoToRef(ref, guid, id, version, createTime);
	}
	
	// called from native code
	private void SetInfoFromRef(String guid, int id, int version, String createTime){
		this.guid = guid;
		this.id = id;
		this.version = version;
		this.createTime = createTime;
	}
}
