// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// CourseManagerBridger (the course, cache and temp stores).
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
	protected int RemoveAll(int ref) {
		WktEngine.Store store = WktEngine.removeAll(ref);
		if (store == null) {
			return -1;
		}
		ReflectionHelpers.callInstanceMethod(store.peer, "OnAllCourseRemoved");
		return 0;
	}
}
