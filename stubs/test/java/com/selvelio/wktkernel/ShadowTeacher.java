// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// Teacher (an activity's teacher).
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = Teacher.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowTeacher {
	@Implementation
	protected int id(int ref) {
		WktEngine.Person p = WktEngine.get(ref, WktEngine.Person.class);
		return p == null ? 0 : p.Id;
	}

	@Implementation
	protected String name(int ref) {
		WktEngine.Person p = WktEngine.get(ref, WktEngine.Person.class);
		return p == null ? null : p.Name;
	}
}
