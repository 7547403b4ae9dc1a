// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// AnswerPackage, read from a downloaded answer package (WktEngine.AnswerItem).
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = AnswerPackage.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowAnswerPackage {
	@Implementation
	protected String json(int ref) {
		WktEngine.AnswerItem a = WktEngine.get(ref, WktEngine.AnswerItem.class);
		return a == null ? null : a.json;
	}

	@Implementation
	protected boolean set_json(int ref, String json) {
		return AnswerPackages.setJson(ref, json);
	}

	@Implementation
	protected String AddImageResource(int ref, int imageRef) {
		return AnswerPackages.addResource(ref, imageRef, null);
	}

	@Implementation
	protected String AddResource(int ref, String url) {
		return AnswerPackages.addResource(ref, 0, url);
	}
}
