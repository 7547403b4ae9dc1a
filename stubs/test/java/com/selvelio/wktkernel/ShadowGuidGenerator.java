// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// GuidGenerator. The engine keeps the generator to ask it (Generate, getLocalHostIp) when it
// needs a guid.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = GuidGenerator.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowGuidGenerator {
	@RealObject
	private GuidGenerator real;

	@Implementation
	protected int Attach() {
		return WktEngine.attach(new WktEngine.Guids(real));
	}

	@Implementation
	protected void Detach(int ref) {
		WktEngine.release(ref);
	}

	@Implementation
	protected void SetGuid(int ref, String guid) {
		WktEngine.Guids guids = WktEngine.get(ref, WktEngine.Guids.class);
		if (guids != null) {
			guids.guid = guid;
		}
	}

	@Implementation
	protected void SetLocalIP(int ref, byte f1, byte f2, byte f3, byte f4) {
		WktEngine.Guids guids = WktEngine.get(ref, WktEngine.Guids.class);
		if (guids != null) {
			guids.localIps.add(new byte[] {f1, f2, f3, f4});
		}
	}
}
