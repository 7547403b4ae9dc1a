// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// DownloaderBridger: the downloader and its tasks (so far the course extension info ones).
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

	/** So far only course extension info tasks (CourseExtInfos) are made; other kinds get none (0). */
	@Implementation
	protected int CreateTask(int ref, int kind) {
		if (WktEngine.get(ref, WktEngine.Downloads.class) == null || kind != CourseExtInfos.KIND) {
			return 0;
		}
		return WktEngine.attach(new CourseExtInfos.Task());
	}

	@Implementation
	protected int StartDownload(int ref, int task) {
		return CourseExtInfos.startDownload(ref, task);
	}
}
