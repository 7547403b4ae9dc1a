/*
 * Declares the native entry points for an in-class teacher session, each taking the native
 * instance id as its first argument, and relays session events to an
 * InClassTeacher.InClassTeacherListener. The event methods wrap their arguments in a Message and
 * post it to a Handler. As a result, the listener runs on the looper thread that created the
 * bridger, not on the thread that reported the event. OnStartActivity differs: for some activity
 * types it calls the listener directly and returns the listener's result. Events handled while no
 * listener is set are dropped.
 */
package com.selvelio.wktkernel;

import android.os.Handler;
import android.os.Message;

public class InClassTeacherBridger {

	public native int Attach();
	public native int Init(int iid, int classs_ref, int activity_ref, int question_subactivity_ref);
	public native int Close(int iid);
	public native int Release(int iid);
	public native int ResumeNetwork(int iid);
	public native String network_info(int iid);
	public native String error_description(int iid);
	public native int StartActivity(int iid);
	public native int StopActivity(int iid, String subactivity_guid);
	public native int StartQuestionSubActivity(int iid, int timeout);
	public native int StopQuestionSubActivity(int iid, String subactivity_guid, boolean force_commit);
	public native int classs(int iid);
	public native int activity(int iid);
	public native int inclass_passed_time(int iid);
	public native int question_passed_time(int iid);
	public native int question_subactivity(int iid);

	/**
	 * This is read when each message is handled, not when it is posted, so setting or clearing the
	 * listener in between decides whether an already queued event is delivered.
	 */
	private InClassTeacher.InClassTeacherListener listener;
	public void setListener(InClassTeacher.InClassTeacherListener listener){
		this.listener = listener;
	}
	
	InClassTeacherBridger(){
		
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	final int kMessageNetworkStateChanged = 1;
	final int kMessageStartActivity = 2;
	final int kMessageStudentStateChanged = 3;
	final int kMessageSubActivityUpdated = 4;
	
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that constructs the bridger, and that thread must have a Looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(listener == null)
				return;
			switch (msg.what) {
			case kMessageNetworkStateChanged:
				listener.OnNetworkStateChanged(msg.arg1, msg.arg2, (String) msg.obj);
				break;
			case kMessageStartActivity:
				listener.OnInClassStartActivity(msg.arg1, (String) msg.obj);
				break;
			case kMessageStudentStateChanged:
				// This is the object built by OnStudentStateChanged; its student is null when a
				// zero reference was passed in.
				OnStudentStateChangedParam udata = (OnStudentStateChangedParam) msg.obj;
				listener.OnStudentStateChanged(udata.student, udata.online, udata.code, udata.errorDescription);
				break;
			case kMessageSubActivityUpdated:
				OnSubActivityUpdatedParam param = (OnSubActivityUpdatedParam) msg.obj;
				// Both guids travel in one object because a Message has only one obj slot.
				listener.OnInClassSubActivityUpdated(param.activityGuid, param.subActivityGuid);
				break;
			default:
				break;
			}
		}
	};
	
	private void OnNetworkStateChanged(int code, int result, String error_description){
		Message msg = new Message();
		msg.what = kMessageNetworkStateChanged;
		msg.arg1 = code;
		msg.arg2 = result;
		msg.obj = error_description;
		handler.sendMessage(msg);
	}
	

	private int OnStartActivity(int activity_type, String activity_guid){
		// With no listener, every activity type returns -1 and nothing is queued, including the
		// types that would otherwise be posted.
		if(listener == null)
			return -1;

		// types 1 and 2 are handled synchronously on the calling thread
		switch (activity_type) {
		case 1:
		case 2:
			return listener.OnInClassStartActivity(activity_type, activity_guid);
		}
		
		// Any other type, for example 3, is posted and 0 is returned at once, before the listener
		// has seen it, so the listener's own return value for these types is discarded.
		Message msg = new Message();
		msg.what = kMessageStartActivity;
		msg.obj = activity_guid;
		msg.arg1 = activity_type;
		handler.sendMessage(msg);
		
		return 0;
	}

	private class OnStudentStateChangedParam{
		public Student student = null;
		public boolean online = false;
		public int code = 0;
		public String errorDescription;
		
		OnStudentStateChangedParam(int student_ref, boolean online, int code, String errorDescription){
			// A zero reference leaves student null instead of wrapping an empty native object.
			if(student_ref != 0)
				this.student = new Student(student_ref);
			this.online = online;
			this.code = code;
			this.errorDescription = errorDescription;
		}
	};
	private void OnStudentStateChanged(int student_ref, boolean online, int code, String errorDescription){
		Message msg = new Message();
		OnStudentStateChangedParam param = new OnStudentStateChangedParam(student_ref, online, code, errorDescription);
		msg.what = kMessageStudentStateChanged;
		msg.obj = param;
		handler.sendMessage(msg);
	}
	
	class OnSubActivityUpdatedParam{
		public String activityGuid, subActivityGuid;
		OnSubActivityUpdatedParam(String activityGuid, String subActivityGuid){
			this.activityGuid = activityGuid;
			this.subActivityGuid = subActivityGuid;
		}
	};
	/**
	 * Posts both guids as a single OnSubActivityUpdatedParam, so the listener later receives them
	 * together in one call.
	 */
	void OnSubActivityUpdated(String activity_guid, String subactivity_guid){
		Message msg = new Message();
		msg.what = kMessageSubActivityUpdated;
		msg.obj = new OnSubActivityUpdatedParam(activity_guid, subactivity_guid);
		handler.sendMessage(msg);
	}
}
