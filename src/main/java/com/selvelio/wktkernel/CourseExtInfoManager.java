/*
 * Manages a native collection of course extension-info records through an int handle made by
 * Attach and handed to Detach in finalize. A native status of 0 becomes true, and a 0 item handle
 * becomes null. Lookups by index or guid build CourseExtInfo with needToAddRef true, while both
 * Create methods pass false.
 */
package com.selvelio.wktkernel;

public class CourseExtInfoManager {
    private int ref;

    public int getRef() {
        return ref;
    }

    public CourseExtInfoManager() {
        ref = Attach();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // A 0 handle is skipped, so Detach is never given it.
        if (ref != 0) {
            Detach(ref);
        }
    }

    public boolean Init(String path, int config) {
        int r = Init(ref, path, config);
        return (r == 0);
    }

    public int getItemCount() {
        return item_count(ref);
    }

    public CourseExtInfo getItem(int index) {
        // Any 0 handle from the native side gives null instead of a wrapper.
        int theRef = item(ref, index);
        if (theRef == 0) {
            return null;
        }
        else {
            return new CourseExtInfo(theRef, true);
        }
    }

    public CourseExtInfo Find(String guid) {
        int theRef = Find(ref, guid);
        if (theRef == 0) {
            return null;
        }
        else {
            return new CourseExtInfo(theRef, true);
        }
    }

    public CourseExtInfo CreateItem(String guid) {
        int theRef = CreateItem(ref, guid);
        if (theRef == 0) {
            return null;
        }
        else {
            return new CourseExtInfo(theRef, false);
        }
    }

    /**
     * loadAnswer is forwarded unchanged; a 0 handle from the native side gives null.
     */
    public CourseExtInfo CreateItemFromZip(String path, boolean loadAnswer) {
        int theRef = CreateItemFromZip(ref, path, loadAnswer);
        if (theRef == 0) {
            return null;
        }
        else {
            return new CourseExtInfo(theRef, false);
        }
    }

    public boolean Append(CourseExtInfo info) {
        // info must be non-null, since its handle is read directly; a native status of 0 gives
        // true.
        int r = Append(ref, info.getRef());
        return (r == 0);
    }

    public boolean Remove(CourseExtInfo info) {
        int r = Remove(ref, info.getRef());
        return (r == 0);
    }

    public boolean RemoveAll() {
        int r = RemoveAll(ref);
        return (r == 0);
    }

    public boolean Clean() {
        int r = Clean(ref);
        return (r == 0);
    }

    protected native int Attach();
    protected native void Detach(int ref);

    protected native int Init(int ref, String path, int config);
    protected native int item_count(int ref);
    protected native int item(int ref, int index);
    protected native int Find(int ref, String guid);
    protected native int CreateItem(int ref, String guid);
    protected native int CreateItemFromZip(int ref, String path, boolean loadAnswer);
    protected native int Append(int ref, int itemRef);
    protected native int Remove(int ref, int itemRef);
    protected native int RemoveAll(int ref);
    protected native int Clean(int ref);
}
