/*
 * Holds one native activity-manager handle and wraps its calls. The handle is either created by
 * Attach or adopted through the int constructor, which calls AddRef. Either way, finalize calls
 * Release once when the handle is non-zero. Getters wrap non-zero handles in new QuestionManager,
 * AnswerPackageManager or WktActivity objects and return null for zero. The setters ignore null
 * arguments.
 */
package com.selvelio.wktkernel;

public class WktActivityManager
{
	public WktActivityManager()
	{
		ref = Attach();
	}

	public WktActivityManager(int ref)
	{
		this.ref = ref;
		// This AddRef pairs with the Release in finalize, so each construction path is matched by
		// one Release when ref is non-zero.
		AddRef(ref);
	}
	
	private int ref = 0;
	public int getRef() {
		return ref; 
	}

	protected void finalize()
			throws Throwable
	{
		super.finalize();
		if (ref != 0)
		{
			Release(ref);
		}
	}
	
	public boolean Init(String path, int step)
	{
		return Init(ref, path, step) == 0;
	}
	
	// question
	public void setQuestionManager(QuestionManager qm)
	{
		if (qm == null)
		{
			return;
		}
		set_question_manager(ref, qm.getRef());
	}
	
	public QuestionManager getQuestionManager()
	{
		int questionManager = question_manager(ref);
		if (questionManager == 0)
		{
			return null;
		}
		return new QuestionManager(questionManager);
	}
	
	// answer
	public void setAnswerPackageManager(AnswerPackageManager apm)
	{
		if (apm == null)
		{
			return;
		}
		set_answer_package_manager(ref, apm.getRef());
	}

	public AnswerPackageManager getAnswerPackageManager()
	{
		int apm = answer_package_manager(ref);
		
		if (apm == 0)
		{
			return null;
		}
		
		return new AnswerPackageManager(apm);
	}
	
	public int getActivityCount()
	{
		return activity_count(ref);
	}
	
	public WktActivity getActivity(int index)
	{
		int activity = activity(ref, index);
		if (activity == 0)
		{
			return null;
		}
		// Activities are wrapped with autoRelease true, and DirectoryItem receives that flag
		// unchanged; Find does the same.
		return new WktActivity(activity, true);
	}
	
	public WktActivity Find(String name)
	{
		int activity = Find(ref, name);
		if (activity == 0)
		{
			return null;
		}
		return new WktActivity(activity, true);
	}
	
	// Util
	public boolean Remove(WktActivity activity)
	{
		// A null argument returns false without reaching native code.
		if (activity == null)
		{
			return false;
		}
		return Remove(ref, activity.getRef()) == 0;
	}
	
	public boolean RemoveAll()
	{
		return RemoveAll(ref) == 0;
	}
	
	public boolean Clean()
	{
		return Clean(ref) == 0;
	}
	
	// native methods
	private native int AddRef(int ref);
	private native int Release(int ref);

	private native int Attach();
	private native int Init(int ref, String path, int step);
	
	// question
	private native void set_question_manager(int ref, int questionManager);
	private native int question_manager(int ref);
	
	// answer
	private native void set_answer_package_manager(int ref, int apm);
	private native int answer_package_manager(int ref);
	
	private native int activity_count(int ref);
	private native int activity(int ref, int index);
	private native int Find(int ref, String username);
	private native int Remove(int ref, int activity);
	private native int RemoveAll(int ref);
	private native int Clean(int ref);
};
