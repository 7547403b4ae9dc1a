// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// UserPlayRecord.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = UserPlayRecord.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowUserPlayRecord {
	@Implementation
	protected int AddRef(int ref) {
		return WktEngine.addRef(ref);
	}

	@Implementation
	protected int Release(int ref) {
		return WktEngine.release(ref);
	}

	@Implementation
	protected int user_id(int ref) {
		WktEngine.UserRecord record = WktEngine.get(ref, WktEngine.UserRecord.class);
		return (record == null) ? 0 : record.userId;
	}

	@Implementation
	protected String json(int ref) {
		WktEngine.UserRecord record = WktEngine.get(ref, WktEngine.UserRecord.class);
		return (record == null) ? null : record.json();
	}

	@Implementation
	protected int Clear(int ref) {
		WktEngine.UserRecord record = WktEngine.get(ref, WktEngine.UserRecord.class);
		if (record == null) {
			return -1;
		}
		record.plays.clear();
		return 0;
	}
}
