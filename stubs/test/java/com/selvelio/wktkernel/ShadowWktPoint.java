// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// WktPoint.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = WktPoint.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowWktPoint {
	@Implementation
	protected int Attach() {
		return WktEngine.attach(new WktEngine.Point());
	}

	@Implementation
	protected void Detach(int ref) {
		WktEngine.release(ref);
	}

	@Implementation
	protected void SetPointRef(int ref, int x, int y) {
		WktEngine.Point point = WktEngine.get(ref, WktEngine.Point.class);
		if (point != null) {
			point.x = x;
			point.y = y;
		}
	}
}
