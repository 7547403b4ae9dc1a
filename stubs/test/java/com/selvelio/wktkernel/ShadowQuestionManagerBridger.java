// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// QuestionManagerBridger.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = QuestionManagerBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowQuestionManagerBridger {
	@RealObject
	private QuestionManagerBridger real;

	@Implementation
	protected int Attach() {
		return WktEngine.attach(new WktEngine.Store(real));
	}

	@Implementation
	protected void Detach(int ref) {
		WktEngine.release(ref);
	}

	/**
	 * Declared as (personName, role); CommonModel passes the store path and 100.
	 */
	@Implementation
	protected int Init(int ref, String path, int role) {
		return WktEngine.initStore(ref, path, role) == null ? -1 : 0;
	}

	@Implementation
	protected int RemoveAll(int ref) {
		WktEngine.Store store = WktEngine.removeAll(ref);
		if (store == null) {
			return -1;
		}
		ReflectionHelpers.callInstanceMethod(store.peer, "OnAllQuestionRemoved");
		return 0;
	}

	@Implementation
	protected int Find(int ref, String guid) {
		return WktEngine.find(ref, guid);
	}
}
