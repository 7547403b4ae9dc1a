/*
 * Gives Java access to a native play record manager, whose reference GetPlayRecordManager supplies
 * at construction. Callers initialise it from a manifest file, set the current user with a client
 * type and id, then read that user's play record. The record is wrapped with addRef true, or
 * returned as null when the native side gives zero. Status calls report true only when the native
 * result is 0.
 */
package com.selvelio.wktkernel;

public class PlayRecordManager {

	public static final int kWktClientTypeNone = 0;
	public static final int kWktClientTypeTeacher = 1;
	public static final int kWktClientTypeStudent = 2;
	public static final int kWktClientTypeVisitor = 3;

	private native int GetPlayRecordManager();
	private native int Init(int iid, String manifest_file);
	private native int set_current_user_id(int iid, int client_type, int user_id);
	private native int current_user_play_record(int iid);
	private native int current_client_type(int iid);
	
	private int ref;
	public int getRef(){
		return ref;
	}
	
	public PlayRecordManager(){
		ref = GetPlayRecordManager();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	public boolean Init(String manifest_file){
		return Init(ref, manifest_file) == 0;
	}
	
	public boolean setCurrentUserId(int client_type, int userId){
		return set_current_user_id(ref, client_type, userId) == 0;
	}
	
	public UserPlayRecord getCurrentUserPlayRecord(){
		int user_play_record_ref;
		user_play_record_ref = current_user_play_record(ref);
		if(user_play_record_ref == 0)
			return null;
		return new UserPlayRecord(user_play_record_ref, true);
	}
	
	public int getCurrentClientType(){
		return current_client_type(ref);
	}
}
