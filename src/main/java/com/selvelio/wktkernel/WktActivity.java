/*
 * Wraps a native activity handle held by DirectoryItem and exposes its attributes and question
 * sub-activities. Getters for class, teacher and sub-activities turn a zero handle into null and
 * otherwise wrap it in a new Java object. Setters and Remove pass the given objects' handles to
 * native code. Remove and RemoveAll report success when the native call returns 0.
 */
package com.selvelio.wktkernel;

public class WktActivity extends DirectoryItem
{
	public WktActivity(int ref, boolean autoRelease)
	{
		super(ref, autoRelease);
	}
	
	protected void finalize()
			throws Throwable
	{
		super.finalize();
	}

	// attribute: class/teacher/name/category/date/duration
	public WktClass getClasss()
	{
		int wktClass = classs(ref);
		if (wktClass == 0)
		{
			return null;
		}
		// WktClass(int) calls AddRef on the handle, so the returned object holds a reference of
		// its own and releases it when finalized.
		return new WktClass(wktClass);
	}
	
	public Teacher getTeacher()
	{
		int teacher = teacher(ref);
		if (teacher == 0)
		{
			return null;
		}
		return new Teacher(teacher);
	}
	
	public void setName(String name)
	{
		set_name(ref, name);
	}
	
	public String getName()
	{
		return name(ref);
	}
	
		
	/**
	 * category must be non-null, since its handle is read before the native call.
	 */
	public void setCategory(WktCourseCategory category)
	{
		set_category(ref, category.getRef());
	}
	
	/**
	 * Unlike the other getters, this one makes no zero check. The native Object is cast directly,
	 * so null comes back as null and any other type throws ClassCastException.
	 */
	public WktCourseCategory getCategory()
	{
		return (WktCourseCategory) category(ref);
	}

	// sub activity: question
	public int getSubActivityCount()
	{
		return subactivity_count(ref);
	}
	
	public WktQuestionSubActivity getQuestionSubActivityByIndex(int index)
	{
		// A zero handle from the native lookup yields null, so an index the native side does not
		// resolve returns null rather than throwing.
		int subActivity = subactivity(ref, index);
		if (subActivity == 0)
		{
			return null;
		}
		return new WktQuestionSubActivity(subActivity);
	}

	public WktQuestionSubActivity Find(String name)
	{
		int subActivity = Find(ref, name);
		if (subActivity == 0)
		{
			return null;
		}
		return new WktQuestionSubActivity(subActivity);
	}

	// Util
	public boolean Remove(WktSubActivity subActivity)
	{
		// A null argument returns false without reaching native code.
		if (subActivity == null)
		{
			return false;
		}
		return Remove(ref, subActivity.getRef()) == 0;
	}
	
	public boolean RemoveAll()
	{
		return RemoveAll(ref) == 0;
	}
	
	public String getBeginDate()
	{
		return begin_date(ref);
	}
	
	public String getEndDate()
	{
		return end_date(ref);
	}
	
	public int getDuration()
	{
		return duration(ref);
	}
	
	//////////////////////
	// flags to show stat
	//////////////////////
	public static final int kWktActivityStatFlagNone = 0;
	public static final int kWktActivityStatFlagBase = 1 << 0;
	/**
	 * flags is passed unchanged. The constants above give kWktActivityStatFlagNone = 0 and
	 * kWktActivityStatFlagBase = 1 << 0 = 1.
	 */
	public String Stat(int flags)
	{
		return Stat(ref, flags);
	}
	
	public WktQuestionSubActivity FindByQuestion(String question)
	{
		int subActivity = FindByQuestion(ref, question);
		if (subActivity == 0)
		{
			return null;
		}
		return new WktQuestionSubActivity(subActivity);
	}
	
	//////////////////////////////////////////////////////////////////////////
	// native methods
	//////////////////////////////////////////////////////////////////////////
	private native int AddRef(int activity);
	private native int Release(int activity);
	
	private native int classs(int ref);
	private native int teacher(int ref);
	private native String name(int ref);
	private native Object category(int ref);
	
	private native int subactivity_count(int ref);
	private native int subactivity(int ref, int index);
	private native int Find(int ref, String name);
	private native int Remove(int ref, int subActivity);
	private native int RemoveAll(int ref);
	
	private native String begin_date(int ref);
	private native String end_date(int ref);
	private native int duration(int ref);

	private native void set_question_manager(int ref, int question_manager);
	private native void set_answer_package_manager(int ref, int answer_package_manager);

	private native void set_name(int ref, String name);
	private native void set_category(int ref, int category);
	
	private native String Stat(int ref, int flags);
	private native int FindByQuestion(int ref, String question);
};
