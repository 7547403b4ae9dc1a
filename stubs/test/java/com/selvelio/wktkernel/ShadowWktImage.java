// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// WktImage: the engine keeps the pixels and gives them back through SetImageNoRef.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = WktImage.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowWktImage {
	@RealObject
	private WktImage real;

	@Implementation
	protected int Attach() {
		return WktEngine.attach(new WktEngine.Image());
	}

	@Implementation
	protected void Detach(int ref) {
		WktEngine.release(ref);
	}

	@Implementation
	protected void SetImageRef(int ref, int format, int w, int h, int stride, int[] pixels) {
		WktEngine.Image image = WktEngine.get(ref, WktEngine.Image.class);
		if (image == null) {
			return;
		}
		image.format = format;
		image.w = w;
		image.h = h;
		image.stride = stride;
		image.pixels = pixels.clone();
	}

	@Implementation
	protected void GetBitmapFromRef(int ref) {
		WktEngine.Image image = WktEngine.get(ref, WktEngine.Image.class);
		if (image == null || image.pixels == null) {
			return;
		}
		ReflectionHelpers.callInstanceMethod(real, "SetImageNoRef",
				ClassParameter.from(int.class, image.format),
				ClassParameter.from(int.class, image.w),
				ClassParameter.from(int.class, image.h),
				ClassParameter.from(int.class, image.stride),
				ClassParameter.from(int[].class, image.pixels.clone()));
	}
}
