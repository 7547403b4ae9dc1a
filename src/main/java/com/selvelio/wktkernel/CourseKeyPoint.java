/*
 * Wraps a native key point reached through an integer handle. It reports the key point's time and
 * manages its list of questions by passing the handle to private native methods. The constructor
 * can add a reference, and finalize releases one when the handle is nonzero. Questions come back
 * as CourseKeyPointQuestionBaseInfo objects built around native question handles.
 */
package com.selvelio.wktkernel;

public class CourseKeyPoint {
	private int ref = 0;
	public CourseKeyPoint(int ref, boolean addRef) {
		super();
		this.ref = ref;
		// Unlike the other wrappers, this check does not test for a zero handle before calling
		// AddRef.
		if (addRef) {
			this.AddRef(ref);
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		if (ref != 0) {
			// The native reference is released before super.finalize, which is the reverse of the
			// order used by the sibling wrappers.
			this.Release(ref);
		}
		super.finalize();
	}

	public int getRef() {
		return ref;
	}
	
	public int getTime(){
		return this.time(ref);
	}
	
	public int getQuestionCount(){
		return this.question_count(ref);
	}
	
	public CourseKeyPointQuestionBaseInfo getQuestion(int index){
		// A zero handle from the native side means no question at that index, and the method
		// returns null. Otherwise the single-argument constructor adopts the handle and refreshes
		// its fields from it.
		int questionRef = question(ref, index);
		if (questionRef != 0) {
			return new CourseKeyPointQuestionBaseInfo(questionRef);
		}
		return null;
	}
	
	public void AppendQuestion(CourseKeyPointQuestionBaseInfo question){
		// A null question is ignored without any native call or error.
		if (question == null) {
			return;
		}
		AppendQuestion(ref, question.getRef());
	}
	
	public void RemoveQuestionAt(int index){
		RemoveQuestionAt(ref, index);
	}
	
	public void RemoveQuestionByGuid(String guid){
		RemoveQuestionByGuid(ref, guid);
	}
	
	private native int AddRef(int ref);
	private native int Release(int ref);
	private native int time(int ref);
	private native int question_count(int ref);
	private native int question(int ref, int index);
	private native void AppendQuestion(int ref, int info);
	private native void RemoveQuestionAt(int ref, int index);
	private native void RemoveQuestionByGuid(int ref, java.lang.String guid);
}
