/*
 * Declares native methods over an ordered question list addressed by an int handle: lookup by
 * index or guid, and creating, appending, removing and reordering entries. Every method except
 * Detach returns an int.
 */
package com.selvelio.wktkernel;

public class QuestionsBridger {
	public native void Detach(int ref);

	public native int version(int ref);
	public native int count(int ref);
	public native int question(int ref, int index);
	public native int question_base_info(int ref, int index);
	public native int Find(int ref, String guid);

	public native int CreateQuestion(int ref);
	public native int Append(int ref, int questionRef);
	public native int AppendByGuid(int ref, String guid);
	public native int AppendFromCloud(int ref, int infoRef);
	public native int Remove(int ref, int questionRef);
	public native int RemoveAt(int ref, int index);
	public native int RemoveAll(int ref);
	public native int MoveByIndex(int ref, int from, int to);
}
