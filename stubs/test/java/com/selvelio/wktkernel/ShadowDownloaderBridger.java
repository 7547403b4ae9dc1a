// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// DownloaderBridger; so far the downloader itself, no tasks.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = DownloaderBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowDownloaderBridger {
	@RealObject
	private DownloaderBridger real;

	@Implementation
	protected int Attach() {
		return WktEngine.attach(new WktEngine.Downloads(real));
	}

	@Implementation
	protected void Detach(int ref) {
		WktEngine.release(ref);
	}

	@Implementation
	protected int Init(int ref, String saveRoot) {
		WktEngine.Downloads downloads = WktEngine.get(ref, WktEngine.Downloads.class);
		if (downloads == null) {
			return -1;
		}
		downloads.saveRoot = saveRoot;
		return 0;
	}
}
