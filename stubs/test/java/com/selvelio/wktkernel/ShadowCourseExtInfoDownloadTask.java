// Stands for the native engine libwktkernel (see WktEngine, CourseExtInfos): shadow of the natives
// of CourseExtInfoDownloadTask.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = CourseExtInfoDownloadTask.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowCourseExtInfoDownloadTask {
	@Implementation
	protected int Init(int ref, int categoryMgr) {
		CourseExtInfos.Task task = WktEngine.get(ref, CourseExtInfos.Task.class);
		if (task == null || WktEngine.get(categoryMgr, WktEngine.Store.class) == null) {
			return -1;
		}
		task.manager = categoryMgr;
		return 0;
	}

	/** The app passes the info's guid, its version and the file's URL. */
	@Implementation
	protected void SetDownloadFile(int ref, String guid, int version, String url) {
		CourseExtInfos.Task task = WktEngine.get(ref, CourseExtInfos.Task.class);
		if (task != null) {
			task.guid = guid;
			task.version = version;
			task.url = url;
		}
	}
}
