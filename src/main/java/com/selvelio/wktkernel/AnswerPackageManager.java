/*
 * Wraps a native collection of answer packages behind an int handle and turns each native result
 * into Java form: a status of 0 becomes true, and a 0 item handle becomes null. The handle comes
 * from Attach in the no-arg constructor, or from an existing handle passed to AddRef, and finalize
 * hands it to Detach unless it is 0. Lookups (getItem, Find) wrap results with true as
 * AnswerPackage's second argument, while both Create methods pass false.
 */
package com.selvelio.wktkernel;

public class AnswerPackageManager {
    private int ref;

    public int getRef() {
        return ref;
    }

    public AnswerPackageManager() {
        ref = Attach();
    }

    /**
     * Adopts a handle made elsewhere: AddRef is called on it instead of Attach, and finalize still
     * passes it to Detach.
     */
    public AnswerPackageManager(int theRef) {
        ref = theRef;
        AddRef(ref);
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

    /**
     * Any 0 handle from the native side, for example for an index it has no item for, gives null.
     */
    public AnswerPackage getItem(int index) {
        int theRef = item(ref, index);
        if (theRef == 0) {
            return null;
        }
        else {
            return new AnswerPackage(theRef, true);
        }
    }

    public AnswerPackage Find(String guid) {
        int theRef = Find(ref, guid);
        if (theRef == 0) {
            return null;
        }
        else {
            return new AnswerPackage(theRef, true);
        }
    }

    public AnswerPackage CreateItem(String guid) {
        int theRef = CreateItem(ref, guid);
        if (theRef == 0) {
            return null;
        }
        else {
            return new AnswerPackage(theRef, false);
        }
    }

    /**
     * loadAnswer is forwarded unchanged; a 0 handle from the native side gives null.
     */
    public AnswerPackage CreateItemFromZip(String path, boolean loadAnswer) {
        int theRef = CreateItemFromZip(ref, path, loadAnswer);
        if (theRef == 0) {
            return null;
        }
        else {
            return new AnswerPackage(theRef, false);
        }
    }

    /**
     * pkg must be non-null, since its handle is read directly; a native status of 0 gives true.
     */
    public boolean Append(AnswerPackage pkg) {
        int r = Append(ref, pkg.getRef());
        return (r == 0);
    }

    public boolean Remove(AnswerPackage pkg) {
        int r = Remove(ref, pkg.getRef());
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
    protected native int AddRef(int ref);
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
