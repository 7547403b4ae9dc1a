/*
 * Java handle over a native play record that exposes a user id and a JSON string and can be
 * cleared. It calls Release once in finalize whenever ref is nonzero.
 */
package com.selvelio.wktkernel;

public class UserPlayRecord {

    private int ref = 0;

    public int getRef() {
        return ref;
    }

    /**
     * With addRef false, the wrapper takes over a reference that is already counted, which
     * finalize releases. With true, it takes its own reference.
     */
    public UserPlayRecord(int ref, boolean addRef) {
        this.ref = ref;
        if (addRef) {
            AddRef(ref);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (ref != 0) {
            Release(ref);
        }
    }

    private native int AddRef(int ref);

    private native int Release(int ref);

    private native int user_id(int ref);

    private native String json(int ref);

    private native int Clear(int ref);

    public int getUserId() {
        return user_id(ref);
    }

    public String getJson() {
        return json(ref);
    }

    /**
     * Returns true only when the native status is 0.
     */
    public boolean Clear() {
        return Clear(ref) == 0;
    }
}
