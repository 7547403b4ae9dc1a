/*
 * Manages a collection of courses held by a native manager, created through
 * CourseManagerBridger.Attach and detached in finalize. Course handles returned by the bridger are
 * wrapped in Course objects, and a zero handle becomes null. Native int results are mapped to
 * booleans, with 0 meaning success. Changes to the list are reported to a CourseManagerListener
 * through the bridger's Handler.
 */
package com.selvelio.wktkernel;

public class CourseManager {
	private int ref;
	private CourseManagerBridger bridger;

	public CourseManager() {
		bridger = new CourseManagerBridger();
		ref = bridger.Attach();
	}

	public void setListener(CourseManagerListener listener) {
		bridger.setListener(listener);
	}
	
	public int getRef() {
		return ref;
	}

	protected void finalize() throws Throwable {
		super.finalize();
		if (ref != 0) {
			bridger.Detach(ref);
		}
	}

	public boolean Init(String path, int userId, QuestionManager questionManager) {
		// questionManager must be non-null, because its handle is read before the native call.
		int nRet = bridger.Init(ref, path, userId, questionManager.getRef());
		return nRet == 0;
	}
	
	public int getCount() {
		return bridger.count(ref);
	}

	public Course getCourse(int index) {
		int courseRef = bridger.course(ref, index);
		if (courseRef != 0) {
			return new Course(courseRef);
		}
		return null;
	}

	public Course CreateCourse(String guid, int duration) {
		int courseRef = bridger.CreateCourse(ref, guid, duration);
		if (courseRef != 0) {
			return new Course(courseRef);
		}
		return null;
	}

	public Course Find(String guid) {
		int courseRef = bridger.Find(ref, guid);
		if (courseRef != 0) {
			return new Course(courseRef);
		}
		return null;
	}

	public boolean Append(Course course) {
		// A null course returns false without calling into native code.
		if (course == null) {
			return false;
		}
		int nRet = bridger.Append(ref, course.getRef());
		return nRet == 0;
	}
	
	public boolean Remove(Course course) {
		if (course == null) {
			return false;
		}
		int nRet = bridger.Remove(ref, course.getRef());
		return nRet == 0;
	}
	
	public boolean RemoveAll() {
		int nRet = bridger.RemoveAll(ref);
		return nRet == 0;
	}
	
	public boolean Clean() {
		int nRet = bridger.Clean(ref);
		return nRet == 0;
	}
	
	public Course SaveAs(Course course) {
		// course must be non-null. Unlike the lookups, the returned handle is wrapped without a
		// zero check.
		int courseRef = bridger.SaveAs(ref, course.getRef());
		return new Course(courseRef);
	}
	
	public boolean ReplaceContentWith(Course course) {
		return 0 == bridger.ReplaceContentWith(ref, course.getRef());
	}
	
	public boolean set_associate_course_manager(CourseManager courseManager) {
		return 0 == bridger.set_associate_course_manager(ref, courseManager.getRef());
	}
	
	public Course MoveCourseFromAssociateCourseManager(String guid) {
		int courseRef = bridger.MoveCourseFromAssociateCourseManager(ref, guid);
		if (courseRef != 0) {
			// This path uses the two-argument Course constructor with true, while the other
			// lookups here use the single-argument one.
			Course course = new Course(courseRef, true);
			return course;
		}
		return null;
	}
	
	public boolean Search(CourseManager result, String keyword) {
		// Both result and keyword must be non-null, otherwise the method returns false. Filter
		// checks only result, so a null keyword is passed through to native code.
		if (result == null || keyword == null) {
			return false;
		}
		return 0 == bridger.Search(ref, result.getRef(), keyword);
	}

	public QuestionManager getQuestionLibrary(){
		int questionManagerRef = bridger.question_library(ref);
		if (questionManagerRef != 0) {
			return new QuestionManager(questionManagerRef);
		}
		return null;
	}
	
	public boolean Filter(CourseManager result, String keyword, int type){
		if (result == null) {
			return false;
		}
		return 0 == bridger.Filter(ref, result.getRef(), keyword, type);
	}

	/**
	 * These callbacks arrive through the bridger's Handler, not directly from the native call.
	 */
	public interface CourseManagerListener {
		public void OnCourseAppended(Course course);
		public void OnCourseRemoved(Course course);
		public void OnAllCourseRemoved();
	}
}
