// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// FontLibrary.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = FontLibrary.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowFontLibrary {
	@Implementation
	protected int Attach() {
		return WktEngine.attach(new WktEngine.Fonts());
	}

	@Implementation
	protected void AppendFont(int ref, String name, String fileName) {
		WktEngine.Fonts fonts = WktEngine.get(ref, WktEngine.Fonts.class);
		if (fonts != null) {
			fonts.files.put(name, fileName);
		}
	}
}
