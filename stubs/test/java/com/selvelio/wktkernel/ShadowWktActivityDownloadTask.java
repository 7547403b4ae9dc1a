// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// WktActivityDownloadTask: an activity package download into a WktActivityManager.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = WktActivityDownloadTask.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowWktActivityDownloadTask {
	@Implementation
	protected int Init(int ref, int store) {
		return WktEngine.initTask(ref, store);
	}

	@Implementation
	protected void SetDownloadFile(int ref, String guid, int version, String url) {
		WktEngine.setTaskFile(ref, guid, version, url);
	}
}
