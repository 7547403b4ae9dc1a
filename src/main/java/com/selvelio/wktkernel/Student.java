/*
 * Java handle over a reference-counted native student. It either creates the student with Attach
 * or takes a new reference on an existing one with AddRef, and it calls Release once in finalize.
 * Getters and setters go straight to native code with no Java cache.
 */
package com.selvelio.wktkernel;

public class Student {

    public Student() {
        ref = Attach();
    }

    /**
     * AddRef balances the Release in finalize, so wrapping a shared ref does not drop the other
     * holders' reference.
     */
    public Student(int ref) {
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

    private native int Release(int ref);

    private native void set_id(int ref, int id);

    private native int id(int ref);

    private native void set_name(int ref, String name);

    private native String name(int ref);
    
    private native boolean online(int ref);

    public void setId(int id) {
        set_id(ref, id);
    }
    
    public int getId() {
        return id(ref);
    }
    
    public void setName(String name) {
        set_name(ref, name);
    }
    
    public String getName() {
        return name(ref);
    }
    
    public boolean getOnline() {
        return online(ref);
    }

}
