/*
 * Turns in-class student events into listener calls on one thread. Each On method packs its
 * arguments into a small holder object, tags a Message with one of three what codes and posts it
 * to the handler. The handler's handleMessage unpacks the holder and calls the matching listener
 * method. The handler uses the Looper of the thread that builds the bridger, so listener calls run
 * there whatever thread posted them. The native methods take the handle returned by Attach.
 */
package com.selvelio.wktkernel;

import android.os.Handler;
import android.os.Message;

public class InClassStudentBridger
{
	private InClassStudent.InClassStudentListener listener;
	
	/**
	 * Each what code names the holder type that msg.obj carries; a code without a matching case in
	 * handleMessage leaves that event undelivered.
	 */
	final int kMessageInClassStateChanged = 1;
	final int kMessageInClassQuestionBegin = 2;
	final int kMessageInClassQuestionEnd = 3;
	
	/**
	 * Holder types exist because a Message has one obj slot and these events carry up to four
	 * values.
	 */
	class OnInClassStateChangedParam
	{
		public String inClassGuid;
		public int state;
		public int code;
		public String errorDescription;
		
		OnInClassStateChangedParam(String inClassGuid, int state, int code, String errorDescription)
		{
			this.inClassGuid = inClassGuid;
			this.state = state;
			this.code = code;
			this.errorDescription = errorDescription;
		}
	}
	
	class OnInClassQuestionBegin
	{
		String questionSubActivityGuid;
		Question question;
		int answer;
		
		OnInClassQuestionBegin(String questionSubActivityGuid, Question question, int answer)
		{
			this.questionSubActivityGuid = questionSubActivityGuid;
			this.question = question;
			this.answer = answer;
		}
	}
	
	class OnInClassQuestionEnd
	{
		String questionSubActivityGuid;
		String questionGuid;
		int code;
		String errorDescription;
		
		OnInClassQuestionEnd(String questionSubActivityGuid,
				String questionGuid,
				int code,
				String errorDescription)
		{
			this.questionSubActivityGuid = questionSubActivityGuid;
			this.questionGuid = questionGuid;
			this.code = code;
			this.errorDescription = errorDescription;
		}
	}
	
	Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			// The listener is read when the message is handled, not when it is posted. Events
			// handled while it is null are dropped, and a listener set in between receives them.
			if (listener == null)
				return;
			switch (msg.what)
			{
			case kMessageInClassStateChanged:
				{
					OnInClassStateChangedParam param = (OnInClassStateChangedParam) msg.obj;
					listener.OnInClassStateChanged(param.inClassGuid, param.state, param.code, param.errorDescription);
				}
				break;
			case kMessageInClassQuestionBegin:
				{
					OnInClassQuestionBegin param = (OnInClassQuestionBegin) msg.obj;
					listener.OnInClassQuestionBegin(param.questionSubActivityGuid, param.question, param.answer);
				}
				break;
			case kMessageInClassQuestionEnd:
				{
					OnInClassQuestionEnd param = (OnInClassQuestionEnd) msg.obj;
					listener.OnInClassQuestionEnd(param.questionSubActivityGuid, param.questionGuid, param.code, param.errorDescription);
				}
				break;
			}
		}
	};
	
	InClassStudentBridger()
	{
		
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public void setListener(InClassStudent.InClassStudentListener listener)
	{
		this.listener = listener;
	}
	
	private void OnInClassStateChanged(String inClassGuid, int state, int code, String errorDescription)
	{
		Message msg = new Message();
		msg.what = kMessageInClassStateChanged;
		msg.obj = new OnInClassStateChangedParam(inClassGuid, state, code, errorDescription);
		handler.sendMessage(msg);
	}
	
	private void OnInClassQuestionBegin(String questionSubActivityGuid, int questionRef, int answer)
	{
		Message msg = new Message();
		msg.what = kMessageInClassQuestionBegin;
		Question newQuestion = null;
		// A zero handle yields a null question in the callback, and a nonzero one is wrapped with
		// the flag true.
		if (questionRef != 0)
			newQuestion = new Question(questionRef, true);
		msg.obj = new OnInClassQuestionBegin(questionSubActivityGuid, newQuestion, answer);
		handler.sendMessage(msg);
	}
	
	private void OnInClassQuestionEnd(String questionSubActivityGuid,
			String questionGuid,
			int code,
			String errorDescription)
	{
		Message msg = new Message();
		msg.what = kMessageInClassQuestionEnd;
		msg.obj = new OnInClassQuestionEnd(questionSubActivityGuid, questionGuid, code, errorDescription);
		handler.sendMessage(msg);
	}
	
	public native int Attach();
	public native int Release(int ref);
	
	public native int Init(int ref, String url, int isid);
	public native int id(int ref);
	public native void set_question_manager(int ref, int questionManagerRef);
	public native int Close(int ref);
	public native int SubmitAnswer(int ref, int questionRef, int answerPackageRef);
	public native String error_description(int ref);
	public native String inclass_guid(int ref);
	/**
	 * Takes a sub-activity id instead of the session handle.
	 */
	public native String subactivity_guid(int subActivityId);
	public native String question_guid(int ref);
	public native int teacher_id(int ref);
	public native int inclass_passed_time(int ref);
	public native int question_passed_time(int ref);
	public native String network_info(int ref);
	/**
	 * These parameter names differ from those of InClassStudent.CalcMD5, which passes its
	 * arguments in the same order.
	 */
	public native String CalcMD5(int ref, String inClassGuid, String guid, String date, int rand);
	public native int TriggerEvent(int ref);
}
