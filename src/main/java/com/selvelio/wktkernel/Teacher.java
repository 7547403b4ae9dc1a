/*
 * Java handle over a reference-counted native teacher with id and name, created by Attach or
 * shared through AddRef, and released once in finalize. Its accessors read and write the native
 * object directly.
 */
package com.selvelio.wktkernel;

public class Teacher {

    public Teacher() {
        ref = Attach();
    }
    
    /**
     * AddRef pairs with the Release in finalize.
     */
    public Teacher(int ref) {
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

    private native int Release(int ref);

    private native int AddRef(int ref);
    
    private native void set_id(int ref, int id);

    private native int id(int ref);

    private native void set_name(int ref, String name);

    private native String name(int ref);
    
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

}
