// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// QuestionDownloadTaskBridger: a question package download into a QuestionManager.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = QuestionDownloadTaskBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowQuestionDownloadTaskBridger {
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
	protected void SetQuestion(int ref, String guid, int version, String url) {
		WktEngine.Task task = WktEngine.get(ref, WktEngine.Task.class);
		if (task != null) {
			task.guid = guid;
			task.version = version;
			task.url = url;
		}
	}

	@Implementation
	protected void set_name(int ref, String name) {
		WktEngine.Task task = WktEngine.get(ref, WktEngine.Task.class);
		if (task != null) {
			task.name = name;
		}
	}
}
