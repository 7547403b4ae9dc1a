// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// CourseManagerBridger (the course, cache and temp stores; their courses, see WktCourses).
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = CourseManagerBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowCourseManagerBridger {
	@RealObject
	private CourseManagerBridger real;

	@Implementation
	protected int Attach() {
		return WktEngine.attach(new WktEngine.Store(real));
	}

	@Implementation
	protected void Detach(int ref) {
		WktEngine.release(ref);
	}

	@Implementation
	protected int Init(int ref, String path, int userId, int questionManager) {
		WktEngine.Store store = WktEngine.initStore(ref, path, userId);
		if (store == null) {
			return -1;
		}
		store.questionManager = questionManager;
		return 0;
	}

	@Implementation
	protected int count(int ref) {
		WktEngine.Store store = WktEngine.get(ref, WktEngine.Store.class);
		return store == null ? 0 : store.items.size();
	}

	/** CourseManager wraps the course without AddRef, so it gets a reference of its own. */
	@Implementation
	protected int course(int ref, int index) {
		WktEngine.Store store = WktEngine.get(ref, WktEngine.Store.class);
		if (store == null || index < 0 || index >= store.items.size()) {
			return 0;
		}
		int course = store.items.get(index);
		WktEngine.addRef(course);
		return course;
	}

	@Implementation
	protected int Find(int ref, String guid) {
		int course = WktEngine.find(ref, guid);
		if (course != 0) {
			WktEngine.addRef(course);
		}
		return course;
	}

	/** Drops the course and its package file; the store's reference goes to the listener's Course. */
	@Implementation
	protected int Remove(int ref, int courseRef) {
		WktEngine.Store store = WktEngine.get(ref, WktEngine.Store.class);
		if (store == null || !store.items.remove(Integer.valueOf(courseRef))) {
			return -1;
		}
		WktCourses.CourseItem course = WktEngine.get(courseRef, WktCourses.CourseItem.class);
		if (course != null && course.file != null) {
			new java.io.File(course.file).delete();
		}
		ReflectionHelpers.callInstanceMethod(store.peer, "OnCourseRemoved",
				ReflectionHelpers.ClassParameter.from(int.class, courseRef));
		return 0;
	}

	/** Drops every course and its package file. */
	@Implementation
	protected int RemoveAll(int ref) {
		WktEngine.Store store = WktEngine.get(ref, WktEngine.Store.class);
		if (store != null) {
			for (int course : store.items) {
				WktCourses.CourseItem item = WktEngine.get(course, WktCourses.CourseItem.class);
				if (item != null && item.file != null) {
					new java.io.File(item.file).delete();
				}
			}
		}
		store = WktEngine.removeAll(ref);
		if (store == null) {
			return -1;
		}
		ReflectionHelpers.callInstanceMethod(store.peer, "OnAllCourseRemoved");
		return 0;
	}
}
