// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// AnswerPackageDownloadTask: an answer package download into an AnswerPackageManager.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = AnswerPackageDownloadTask.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowAnswerPackageDownloadTask {
	@Implementation
	protected int Init(int ref, int store) {
		WktEngine.Task task = WktEngine.get(ref, WktEngine.Task.class);
		if (task == null) {
			return -1;
		}
		task.store = store;
		return 0;
	}

	/** The app passes the item's guid, its version and the URL to fetch. */
	@Implementation
	protected void SetDownloadFile(int ref, String guid, int version, String url) {
		WktEngine.Task task = WktEngine.get(ref, WktEngine.Task.class);
		if (task != null) {
			task.guid = guid;
			task.version = version;
			task.url = url;
		}
	}
}
