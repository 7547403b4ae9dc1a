// Stands for the native engine libwktkernel (see WktEngine, CourseExtInfos): shadow of the natives
// of CourseExtInfoDownloadTask: a course's extension info download into a CourseExtInfoManager.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = CourseExtInfoDownloadTask.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowCourseExtInfoDownloadTask {
	@Implementation
	protected int Init(int ref, int categoryMgr) {
		return WktEngine.initTask(ref, categoryMgr);
	}

	@Implementation
	protected void SetDownloadFile(int ref, String guid, int version, String url) {
		WktEngine.setTaskFile(ref, guid, version, url);
	}
}
