/*
 * Links CourseManager to its native manager through native methods that take the manager handle.
 * The private On... methods wrap a course handle in a Course and post a Message to handler. The
 * Handler delivers these messages to the listener on the thread whose Looper was current when the
 * bridger was created. CourseManager creates the bridger in its own constructor.
 */
package com.selvelio.wktkernel;

import android.os.Handler;
import android.os.Message;

public class CourseManagerBridger {
	CourseManager.CourseManagerListener listener = null;

	final int kMessageCourseAppended = 1;
	final int kMessageCourseRemoved = 2;
	final int kMessageAllCourseRemoved = 3;

	public void setListener(CourseManager.CourseManagerListener listener) {
		this.listener = listener;
	}

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, and that is where
	 * the listener callbacks run.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The listener is read when the message is handled, not when it is posted. Messages
			// that arrive while it is null are dropped.
			if (listener == null)
				return;

			switch (msg.what) {
			case kMessageCourseAppended:
				CourseManagerBridger.this.listener.OnCourseAppended((Course) msg.obj);
				break;
			case kMessageCourseRemoved:
				CourseManagerBridger.this.listener.OnCourseRemoved((Course) msg.obj);
				break;
			case kMessageAllCourseRemoved:
				CourseManagerBridger.this.listener.OnAllCourseRemoved();
				break;
			}
		}

	};

	private void OnCourseAppended(int courseRef) {
		Message msg = new Message();
		msg.what = kMessageCourseAppended;
		// The Course wrapper is created on the posting thread, before the message is queued.
		msg.obj = new Course(courseRef);
		handler.sendMessage(msg);
	}

	private void OnCourseRemoved(int courseRef) {
		Message msg = new Message();
		msg.what = kMessageCourseRemoved;
		msg.obj = new Course(courseRef);
		handler.sendMessage(msg);
	}

	private void OnAllCourseRemoved() {
		Message msg = new Message();
		msg.what = kMessageAllCourseRemoved;
		// No course object is attached, because OnAllCourseRemoved takes no argument.
		handler.sendMessage(msg);
	}

	public native int Attach();
	public native void Detach(int ref);
	public native int Init(int ref, String path, int userId, int questionManager);
	public native int count(int ref);
	public native int course(int ref, int index);
	public native int CreateCourse(int ref, String guid, int duration);
	public native int Find(int ref, String guid);
	public native int Append(int ref, int courseRef);
	public native int Remove(int ref, int courseRef);
	public native int RemoveAll(int ref);
	public native int Clean(int ref);
	public native int SaveAs(int ref, int courseRef);
	public native int ReplaceContentWith(int ref, int courseRef);
	public native int set_associate_course_manager(int ref, int courseManager);
	public native int MoveCourseFromAssociateCourseManager(int ref, String guid);
	public native int Search(int ref, int result, String keyword);
	public native int question_library(int ref);
	public native int Filter(int ref, int result, String keyword, int type);
}
