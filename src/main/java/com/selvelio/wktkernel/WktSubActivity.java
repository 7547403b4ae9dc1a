package com.selvelio.wktkernel;

/**
 * C++ 类WktSubActivity的映射类。
 * @see Question
 */
public class WktSubActivity {
	private int ref = 0;

    /**
     * The AddRef here pairs with the Release in finalize, so the native object stays alive as long
     * as this wrapper does.
     */
    public WktSubActivity(int ref) {
        this.ref = ref;
        AddRef(ref);
    }

	public int getRef() {
		return ref;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		// ref is set only in the constructor. A subclass keeps and releases its own count
		// separately.
		if (ref != 0) {
			Release(ref);
		}
	}

    /**
     * 获得GUID。
     * @return GUID字符串。
     */
    public String getGuid() {
        return guid(ref);
    }

    public int getPassedTime() {
        return passed_time(ref);
    }

    /**
     * 增加C++ WktSubActivity 的引用计数。
     * @param subActivityRef WktSubActivity C++对象的引用。
     *
     * @see #Release
     */
    private native int AddRef(int subActivityRef);

    /**
     * 减少C++ WktSubActivity 的引用计数。
     * @param wktSubActivityRef WktSubActivity C++对象的引用。
     *
     * @see #AddRef
     */
    private native int Release(int wktSubActivityRef);

    /**
     * 获得GUID。
     * @param wktSubActivityRef WktSubActivity C++对象的引用。
     * @return 字符串名。
     */
    private native String guid(int wktSubActivityRef);

    private native int passed_time(int wktSubActivityRef);
}
