// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// InClassStudentBridger; only the session handle so far.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = InClassStudentBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowInClassStudentBridger {
	@RealObject
	private InClassStudentBridger real;

	@Implementation
	protected int Attach() {
		return WktEngine.attach(new WktEngine.Peer(real));
	}

	@Implementation
	protected int Release(int ref) {
		return WktEngine.release(ref);
	}
}
