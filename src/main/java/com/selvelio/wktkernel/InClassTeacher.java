/*
 * Teacher side of an in-class session, wrapping an InClassTeacherBridger it creates and owns. The
 * native handle comes from bridger.Attach in the constructor and is released by bridger.Release in
 * finalization when nonzero. Init binds the session to a class, a teacher and an activity manager
 * by their handles. Activities and question sub-activities are then started and stopped through
 * the bridger. Boolean results treat a native 0 as success, and a zero handle from native becomes
 * null.
 */
package com.selvelio.wktkernel;

public class InClassTeacher
{
	public final static int kInClassNetworkStateNone = 0;
	public final static int kInClassNetworkStateOpening = 1;
	public final static int kInClassNetworkStateRunning = 2;
	public final static int kInClassNetworkStateClosed = 3;
	public final static int kInClassNetworkStateException = 4;

	public final static int kInClassCodeOk = 0;
	public final static int kInClassCodeCancel = 2;
	public final static int kInClassCodeNetworkException = 3;
	public final static int kInClassCodeInClassSequeezeOut = 4;
	public final static int kInClassCodeTimeOut = 5;

	public final static int kInClassTeacherStartActivityFlagOk = 0;
	public final static int kInClassTeacherStartActivityFlagAskSequeezeOut = 1;
	public final static int kInClassTeacherStartActivityFlagAskResume = 2;
	public final static int kInClassTeacherStartActivityFlagResumeOk = 3;
	public final static int kInClassTeacherStartActivityFlagResumeFailed = 4;
	public final static int kInClassTeacherStartActivityFlagFailed = -1;

	/**
	 * OnInClassStartActivity is the one callback that returns a value.
	 */
	public interface InClassTeacherListener
	{
		void OnNetworkStateChanged(int state, int code, String error);

		int OnInClassStartActivity(int activityFlag, String inClassGuid);

		void OnStudentStateChanged(Student student, boolean online, int reason, String description);

		void OnInClassSubActivityUpdated(String inClassGuid, String subActivityGuid);
	}

	InClassTeacherBridger bridger;

	private int ref = 0;

	public int getRef()
	{
		return ref;
	}

	public InClassTeacher()
	{
		bridger = new InClassTeacherBridger();
		ref = bridger.Attach();
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		if (ref != 0)
			bridger.Release(ref);
	}

	public void setListener(InClassTeacherListener listener)
	{
		bridger.setListener(listener);
	}

	public boolean Init(WktClass classs, Teacher teacher, WktActivityManager am)
	{
		// Checked here so that getRef is never called on null; any missing argument fails before
		// the native call.
		if (classs == null || teacher == null || am == null)
			return false;
		return bridger.Init(ref, classs.getRef(), teacher.getRef(), am.getRef()) == 0;
	}

	public boolean Close()
	{
		return bridger.Close(ref) == 0;
	}

	public boolean ResumeNetwork()
	{
		return bridger.ResumeNetwork(ref) == 0;
	}

	public WktClass getClasss()
	{
		int classRef = bridger.classs(ref);
		if (classRef == 0)
			return null;
		// A new wrapper is built on each call, even when native returns the same handle.
		return new WktClass(classRef);
	}

	public boolean StartActivity()
	{
		return bridger.StartActivity(ref) == 0;
	}

	public WktActivity getActivity()
	{
		int activity_ref = bridger.activity(ref);
		if (activity_ref == 0)
			return null;
		// Wrapped with the flag true, unlike WktClass and WktQuestionSubActivity, which take only
		// the handle.
		return new WktActivity(activity_ref, true);
	}

	public boolean StopActivity(String inclassGuid)
	{
		// The session guid is passed explicitly rather than read from this object.
		return bridger.StopActivity(ref, inclassGuid) == 0;
	}

	public WktQuestionSubActivity StartQuestionSubActivity(Question question)
	{
		// A null question and a zero handle from native both yield null, so callers cannot tell
		// the two apart from the result.
		if (question == null)
			return null;
		int subActivityRef = bridger.StartQuestionSubActivity(ref, question.getRef());
		if (subActivityRef == 0)
			return null;
		return new WktQuestionSubActivity(subActivityRef);
	}

	public WktQuestionSubActivity getQuestionSubActivity()
	{
		int questionRef = bridger.question_subactivity(ref);
		if (questionRef == 0)
			return null;
		return new WktQuestionSubActivity(questionRef);
	}

	public boolean StopQuestionSubActivity(String questionSubActivityGuid, boolean calcMark)
	{
		return bridger.StopQuestionSubActivity(ref, questionSubActivityGuid, calcMark) == 0;
	}




	public String getErrorDescription()
	{
		return bridger.error_description(ref);
	}

	public int getInClassPassedTime()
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
}
