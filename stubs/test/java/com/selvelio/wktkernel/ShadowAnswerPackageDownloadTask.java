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
		return WktEngine.initTask(ref, store);
	}

	@Implementation
	protected void SetDownloadFile(int ref, String guid, int version, String url) {
		WktEngine.setTaskFile(ref, guid, version, url);
	}
}
