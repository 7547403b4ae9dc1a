/*
 * Holds a native class handle and releases it in finalize when it is non-zero. The handle comes
 * either from Attach or from the int constructor, which calls AddRef. The accessors forward id,
 * name and students to native code. setStudents ignores null. getStudents returns null for a zero
 * handle and otherwise a new Students.
 */
package com.selvelio.wktkernel;

public class WktClass
{
	public WktClass()
	{
		ref = Attach();
	}

	public WktClass(int ref)
	{
		this.ref = ref;
		// WktActivity.getClasss uses this constructor to wrap a handle. AddRef gives this object
		// its own reference for finalize to release.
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
	
	public void setId(int id)
	{
		set_id(ref, id);
	}
	
	public int getId()
	{
		return id(ref);
	}
	
	public void setName(String name)
	{
		set_name(ref, name);
	}
	
	public String getName()
	{
		return name(ref);
	}
	
	public void setStudents(Students students)
	{
		if (students == null)
		{
			return;
		}
		set_students(ref, students.getRef());
	}
	
	public Students getStudents()
	{
		int students = students(ref);
		if (students == 0)
		{
			return null;
		}
		return new Students(students);
	}
	
	//////////////////////////////////////////////////////////////////////////
	// native methods
	//////////////////////////////////////////////////////////////////////////
	private native int Attach();
	private native int AddRef(int wktClass);
	private native void Release(int wktClass);

	private native int id(int wktClass);
	private native String name(int wktClass);
	private native int students(int wktClass);

	private native void set_id(int wktClass, int id);
	private native void set_name(int wktClass, String name);
	private native void set_students(int wktClass, int students);
};
