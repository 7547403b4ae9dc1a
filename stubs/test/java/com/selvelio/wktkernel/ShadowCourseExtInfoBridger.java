// Stands for the native engine libwktkernel (see WktEngine, CourseExtInfos): shadow of the natives
// of CourseExtInfoBridger that read an info's items.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = CourseExtInfoBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowCourseExtInfoBridger {
	@Implementation
	protected int count(int ref) {
		CourseExtInfos.Info info = WktEngine.get(ref, CourseExtInfos.Info.class);
		return info == null ? 0 : info.items.size();
	}

	@Implementation
	protected int item(int ref, int index) {
		CourseExtInfos.Info info = WktEngine.get(ref, CourseExtInfos.Info.class);
		return info == null || index < 0 || index >= info.items.size() ? 0 : info.items.get(index);
	}
}
