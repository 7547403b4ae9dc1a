// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// DownloaderBridger: the downloader and its tasks.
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

	/**
	 * kind: 1 question, 3 course extension info, 4 answer package, 7 activity (others make tasks
	 * that never install).
	 */
	@Implementation
	protected int CreateTask(int ref, int kind) {
		return WktEngine.get(ref, WktEngine.Downloads.class) == null ? 0 : WktEngine.attach(new WktEngine.Task(kind));
	}

	@Implementation
	protected int StartDownload(int ref, int task) {
		return WktEngine.startDownload(ref, task);
	}
}
