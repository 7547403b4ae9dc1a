/*
 * Java handle over a reference-counted native student list. It either creates the list or AddRefs
 * an existing one, and it calls Release once in finalize. Lookups wrap found refs in Student
 * objects, each holding its own reference. A ref of 0 is returned as null.
 */
package com.selvelio.wktkernel;

public class Students {

    public Students() {
        ref = Attach();
    }

    /**
     * The AddRef here is matched by the Release in finalize.
     */
    public Students(int ref) {
        this.ref = ref;
        AddRef(ref);
    }

    private int ref = 0;

    public int getRef() {
        return ref;
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (ref != 0) {
            Release(ref);
        }
    }

    private native int Attach();

    private native int AddRef(int ref);

    private native void Release(int ref);

    private native int AppendStudent(int ref, int student);

    private native int count(int ref);

    private native int student(int ref, int index);

    private native int Find(int ref, int student_id);

    public int getCount() {
        return count(ref);
    }

    /**
     * A nonzero ref goes through Student(int), which AddRefs it, so the returned object keeps the
     * student alive even if the list drops it.
     */
    public Student getStudentByIndex(int index) {
        Student student;
        int r = student(ref, index);
        if (r == 0) {
            student = null;
        } else {
            student = new Student(r);
        }
        return student;
    }
    
    /**
     * Returns false for null without calling native code, otherwise true only when the native
     * status is 0.
     */
    public boolean AppendStudent(Student student) {
        if (student == null) {
            return false;
        }
        return AppendStudent(ref, student.getRef()) == 0;
    }
    
    
    /**
     * Looks up by student id, not by index, and returns null when the native side returns 0.
     */
    public Student Find(int id) {
        Student student;
        int ret = Find(ref,id);
        if (ret == 0) {
            student = null;
        } else {
            student = new Student(ret);
        }
        return student;
    }

}
