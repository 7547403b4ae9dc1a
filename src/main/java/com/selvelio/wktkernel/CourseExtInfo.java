/*
 * Edits a native ordered list of course extension items, using the handle inherited from
 * DirectoryItem. Items are created, read by index, appended, removed, moved and cleared through
 * native calls whose status 0 means success. Each returned item is a new CourseExtItemInfo wrapper
 * around the native handle.
 */
package com.selvelio.wktkernel;

public class CourseExtInfo extends DirectoryItem {
    private CourseExtInfoBridger bridger = new CourseExtInfoBridger();

    public CourseExtInfo(int theRef, boolean needToAddRef) {
        super(theRef, needToAddRef);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public int getCount() {
        return bridger.count(ref);
    }

    public CourseExtItemInfo CreateItem(int duration) {
        int theRef = bridger.CreateItem(ref, duration);
        // Passes false, as the other Create methods do; the returned handle is wrapped without a 0
        // check.
        return new CourseExtItemInfo(theRef, false);
    }

    public CourseExtItemInfo getItemByIndex(int index) {
        int theRef = bridger.item(ref, index);
        // Passes true, as the other lookups do; a 0 handle is wrapped as is rather than mapped to
        // null.
        return new CourseExtItemInfo(theRef, true);
    }

    public boolean Append(CourseExtItemInfo item) {
        int r = bridger.Append(ref, item.getRef());
        return (r == 0);
    }

    public boolean Remove(int index) {
        int r = bridger.Remove(ref, index);
        return (r == 0);
    }

    public boolean RemoveByItem(CourseExtItemInfo item) {
        // Removes by handle, whereas Remove takes a list position.
        int r = bridger.RemoveByItem(ref, item.getRef());
        return (r == 0);
    }

    public boolean RemoveAll() {
        int r = bridger.RemoveAll(ref);
        return (r == 0);
    }

    public boolean MoveByIndex(int currentIndex, int toIndex) {
        int r = bridger.MoveByIndex(ref, currentIndex, toIndex);
        return (r == 0);
    }

    public boolean MoveByItem(CourseExtItemInfo item, int toIndex) {
        int r = bridger.MoveByItem(ref, item.getRef(), toIndex);
        return (r == 0);
    }
}
