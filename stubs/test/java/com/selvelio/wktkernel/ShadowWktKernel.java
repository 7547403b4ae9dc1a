// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// WktKernel.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = WktKernel.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowWktKernel {
	@Implementation
	protected static void Init() {
		WktEngine.kernel().initialized = true;
	}

	@Implementation
	protected static void InitQuestionHtmlControlPath(String htmlControlPath) {
		WktEngine.kernel().questionHtmlControlPath = htmlControlPath;
	}

	@Implementation
	protected static void InitImageRecycler(String imageRecyclerPath) {
		WktEngine.kernel().imageRecyclerPath = imageRecyclerPath;
	}

	@Implementation
	protected static void setCacheServer(boolean enabled, String ip) {
		WktEngine.Kernel kernel = WktEngine.kernel();
		kernel.cacheServerEnabled = enabled;
		kernel.cacheServerIp = ip;
	}
}
