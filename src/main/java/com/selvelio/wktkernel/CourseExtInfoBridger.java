/*
 * Declares native methods over an ordered list of extension items: count, lookup by index, and
 * creating, appending, removing and reordering items.
 */
package com.selvelio.wktkernel;

/**
 * The ref is the CourseExtInfo's own DirectoryItem handle.
 */
public class CourseExtInfoBridger {
	public native int count(int ref);
	public native int item(int ref, int index);
	public native int CreateItem(int ref, int duration);
	public native int Append(int ref, int itemRef);
	public native int Remove(int ref, int index);
	public native int RemoveByItem(int ref, int itemRef);
	public native int RemoveAll(int ref);
	/**
	 * MoveByIndex finds the entry by its position, MoveByItem by its handle; both take the target
	 * position.
	 */
	public native int MoveByIndex(int ref, int currentIndex, int toIndex);
	public native int MoveByItem(int ref, int itemRef, int toIndex);
}
