// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of WktSize,
// kept as a point (x = w, y = h).
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = WktSize.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowWktSize {
	@Implementation
	protected int Attach() {
		return WktEngine.attach(new WktEngine.Point());
	}

	@Implementation
	protected void Detach(int ref) {
		WktEngine.release(ref);
	}

	@Implementation
	protected void SetSizeRef(int ref, int w, int h) {
		WktEngine.Point size = WktEngine.get(ref, WktEngine.Point.class);
		if (size != null) {
			size.x = w;
			size.y = h;
		}
	}
}
