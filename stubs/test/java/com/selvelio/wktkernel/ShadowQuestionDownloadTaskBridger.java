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
		return WktEngine.initTask(ref, store);
	}

	@Implementation
	protected void SetQuestion(int ref, String guid, int version, String url) {
		WktEngine.setTaskFile(ref, guid, version, url);
	}
}
