// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// WktActivityManager.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = WktActivityManager.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowWktActivityManager {
	@Implementation
	protected int Attach() {
		return WktEngine.attach(new WktEngine.Store(null));
	}

	@Implementation
	protected int AddRef(int ref) {
		return WktEngine.addRef(ref);
	}

	@Implementation
	protected int Release(int ref) {
		return WktEngine.release(ref);
	}

	@Implementation
	protected int Init(int ref, String path, int step) {
		return WktEngine.initStore(ref, path, step) == null ? -1 : 0;
	}

	@Implementation
	protected void set_question_manager(int ref, int questionManager) {
		WktEngine.Store store = WktEngine.get(ref, WktEngine.Store.class);
		if (store != null) {
			store.questionManager = questionManager;
		}
	}

	@Implementation
	protected void set_answer_package_manager(int ref, int answerPackageManager) {
		WktEngine.Store store = WktEngine.get(ref, WktEngine.Store.class);
		if (store != null) {
			store.answerPackageManager = answerPackageManager;
		}
	}

	@Implementation
	protected int Find(int ref, String guid) {
		return WktEngine.find(ref, guid);
	}
}
