/*
 * Handles the key-point list of a course. It reuses DirectoryItem's handle, bridger and reference
 * lifecycle, and adds native list operations. Key points can be created, looked up by index, or
 * looked up by time plus an index within that time. Each one is returned as a CourseKeyPoint
 * wrapper. Native int results of 0 are turned into true for the boolean operations.
 */
package com.selvelio.wktkernel;

public class CourseKeyPointInfo extends DirectoryItem {

	public CourseKeyPointInfo(int ref, boolean addRef) {
		super(ref, addRef);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public int getCount() {
		return count(ref);
	}

	public CourseKeyPoint CreateQuestionKeyPoint(int time) {
		int itemRef = CreateQuestionItem(ref, time);
		// A zero handle means creation failed, and null is returned. Otherwise the new wrapper is
		// built with addRef false, so its finalize releases the reference returned by
		// CreateQuestionItem.
		if (itemRef == 0) {
			return null;
		}
		CourseKeyPoint keyPoint = new CourseKeyPoint(itemRef, false);
		return keyPoint;
	}

	public CourseKeyPoint getKeyPoint(int index) {
		int itemRef = item(ref, index);
		if (itemRef == 0) {
			return null;
		}
		// Lookup results are wrapped with addRef true, so each wrapper owns the extra reference it
		// later releases.
		CourseKeyPoint keyPoint = new CourseKeyPoint(itemRef, true);
		return keyPoint;
	}

	public boolean Append(CourseKeyPoint keyPoint) {
		// A null key point returns false without calling into native code.
		if (keyPoint == null) {
			return false;
		}
		// The native result is mapped so that 0 means success. For example, a return of 0 gives
		// true, and any other value gives false.
		return Append(ref, keyPoint.getRef()) == 0;
	}

	public boolean RemoveByKeyPoint(CourseKeyPoint keyPoint) {
		if (keyPoint == null) {
			return false;
		}
		return this.RemoveByItem(ref, keyPoint.getRef()) == 0;
	}

	public void RemoveAll() {
		// The native return value is ignored, so callers get no indication of failure.
		this.RemoveAll(ref);
	}

	public boolean RemoveByTime(int time) {
		return RemoveByTime(ref, time) == 0;
	}

	public int getKeyPointCountOfTime(int time) {
		return this.GetItemCountOfTime(ref, time);
	}

	public CourseKeyPoint getKeyPointOfTimeByIndex(int time, int index) {
		// Uses the same time value as getKeyPointCountOfTime, and the index selects among key
		// points that share that time. A zero handle gives null.
		int itemRef = this.GetItemOfTimeByIndex(ref, time, index);
		if (itemRef == 0) {
			return null;
		}
		CourseKeyPoint keyPoint = new CourseKeyPoint(itemRef, true);
		return keyPoint;
	}
	
	public boolean IsQuestionExist(String guid)
	{
		return this.IsQuestionExist(ref, guid);
	}
	
	private native int count(int ref);

	private native int item(int ref, int index);

	private native int CreateQuestionItem(int ref, int time);

	private native int Append(int ref, int keyPointRef);

	private native int RemoveByItem(int ref, int keyPointRef);

	private native int RemoveByTime(int ref, int time);

	private native int RemoveAll(int ref);

	private native int GetItemCountOfTime(int ref, int time);

	private native int GetItemOfTimeByIndex(int ref, int time, int index);
	
	private native boolean IsQuestionExist(int ref, String guid);

}
