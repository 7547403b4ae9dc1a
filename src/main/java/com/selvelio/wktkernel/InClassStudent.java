/*
 * Student side of an in-class session that forwards its calls to an InClassStudentBridger it
 * creates and owns. The native handle comes from bridger.Attach in the constructor and is released
 * through bridger.Release in finalization when nonzero. Events reach the listener registered on
 * the bridger, while the query and action methods pass the handle to native calls. Methods
 * returning boolean treat a native 0 as success.
 */
package com.selvelio.wktkernel;

public class InClassStudent
{
	public final static int kInClassStateNone = 0;
	public final static int kInClassStateOpening = 1;
	public final static int kInClassStateRunning = 2;
	public final static int kInClassStateStopped = 3;

	public final static int kInClassCodeOk = 0;
	public final static int kInClassCodeAccountSequeezeOut = 1;
	public final static int kInClassCodeCancel = 2;
	public final static int kInClassCodeNetworkException = 3;
	
	/**
	 * Callbacks are posted through the bridger's handler, so they run on the thread that
	 * constructed this InClassStudent.
	 */
	public interface InClassStudentListener
	{
		void OnInClassStateChanged(String guid, int state, int code, String error);
		void OnInClassQuestionBegin(String subActivityGuid, Question question, int lastAnswer);
		void OnInClassQuestionEnd(String subActivityGuid, String questionGuid, int code, String error);
	}
	
	InClassStudentBridger bridger;
	
	private int ref = 0;
	public int getRef()
	{
		return ref;
	}

	public InClassStudent()
	{
		bridger = new InClassStudentBridger();
		ref = bridger.Attach();
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		if (ref != 0)
			bridger.Release(ref);
	}
	
	public void setListener(InClassStudentListener listener)
	{
		bridger.setListener(listener);
	}
	
	public boolean Init(String url, int isid)
	{
		return bridger.Init(ref, url, isid) == 0;
	}
	public int getId()
	{
		return bridger.id(ref);
	}
	public void setQuestionManager(QuestionManager value)
	{
		bridger.set_question_manager(ref, value.getRef());
	}
	public boolean Close()
	{
		return bridger.Close(ref) == 0;
	}
	public boolean SubmitAnswer(Question question, AnswerPackage answerPackage)
	{
		return bridger.SubmitAnswer(ref, question.getRef(), answerPackage.getRef()) == 0;
	}
	public String getErrorDescription()
	{
		return bridger.error_description(ref);
	}
	public String getInclassGuid()
	{
		return bridger.inclass_guid(ref);
	}
	public String getSubActivityGuid(int subActivityId)
	{
		// Only the id is passed; the session handle is not.
		return bridger.subactivity_guid(subActivityId);
	}
	public String getQuestionGuid()
	{
		return bridger.question_guid(ref);
	}
	public int getTeacherId()
	{
		return bridger.teacher_id(ref);
	}
	public int getInclassPassedTime()
	{
		return bridger.inclass_passed_time(ref);
	}
	public int getQuestionPassedTime()
	{
		return bridger.question_passed_time(ref);
	}
	public String getNetworkInfo()
	{
		return bridger.network_info(ref);
	}
	public String CalcMD5(String inclass_guid, String s1, String s2, int tick)
	{
		// The arguments are forwarded in order to the bridger's CalcMD5, and its string result is
		// returned as is.
		return bridger.CalcMD5(ref, inclass_guid, s1, s2, tick);
	}
	public boolean TriggerEvent()
	{
		return bridger.TriggerEvent(ref) == 0;
	}
}
