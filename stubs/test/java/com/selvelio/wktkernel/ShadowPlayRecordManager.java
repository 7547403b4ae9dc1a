// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// PlayRecordManager: the library's one manager, with a play record per user.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = PlayRecordManager.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowPlayRecordManager {
	@Implementation
	protected int GetPlayRecordManager() {
		return WktEngine.playRecordManager();
	}

	@Implementation
	protected int Init(int iid, String manifest_file) {
		WktEngine.PlayRecords records = WktEngine.get(iid, WktEngine.PlayRecords.class);
		if (records == null) {
			return -1;
		}
		records.manifestFile = manifest_file;
		return 0;
	}

	@Implementation
	protected int set_current_user_id(int iid, int client_type, int user_id) {
		WktEngine.PlayRecords records = WktEngine.get(iid, WktEngine.PlayRecords.class);
		if (records == null) {
			return -1;
		}
		records.setCurrentUser(client_type, user_id);
		return 0;
	}

	/**
	 * The manager keeps its reference; the wrapper takes its own with AddRef.
	 */
	@Implementation
	protected int current_user_play_record(int iid) {
		WktEngine.PlayRecords records = WktEngine.get(iid, WktEngine.PlayRecords.class);
		return (records == null) ? 0 : records.current;
	}

	@Implementation
	protected int current_client_type(int iid) {
		WktEngine.PlayRecords records = WktEngine.get(iid, WktEngine.PlayRecords.class);
		return (records == null) ? PlayRecordManager.kWktClientTypeNone : records.clientType;
	}
}
