// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// BackgroundPatternManagerBridger. The engine has no patterns, so it never asks LoadPattern.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = BackgroundPatternManagerBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowBackgroundPatternManagerBridger {
	@RealObject
	private BackgroundPatternManagerBridger real;

	@Implementation
	protected int Attach() {
		return WktEngine.attach(new WktEngine.Peer(real));
	}

	@Implementation
	protected void Detach(int ref) {
		WktEngine.release(ref);
	}
}
