// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// AnswerPackageManager.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Passes each AnswerPackageManager native to WktEngine or AnswerPackages; a failed Init or
 * RemoveAll gives -1, success 0.
 */
@Implements(value = AnswerPackageManager.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowAnswerPackageManager {
	@Implementation
	protected int Attach() {
		return WktEngine.attach(new WktEngine.Store(null));
	}

	@Implementation
	protected int AddRef(int ref) {
		return WktEngine.addRef(ref);
	}

	@Implementation
	protected void Detach(int ref) {
		WktEngine.release(ref);
	}

	@Implementation
	protected int Init(int ref, String path, int config) {
		return WktEngine.initStore(ref, path, config) == null ? -1 : 0;
	}

	@Implementation
	protected int RemoveAll(int ref) {
		return WktEngine.removeAll(ref) == null ? -1 : 0;
	}

	@Implementation
	protected int Find(int ref, String guid) {
		return WktEngine.find(ref, guid);
	}

	@Implementation
	protected int CreateItem(int ref, String guid) {
		return AnswerPackages.create(ref, guid);
	}
}
