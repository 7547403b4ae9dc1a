// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// DirectoryItemBridger, for the stored items a DirectoryItem wraps (answer packages: see
// AnswerPackages).
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Serves DirectoryItem natives; Save and zip_file go to AnswerPackages; versions live only on
 * answer items, others read 0 and ignore sets.
 */
@Implements(value = DirectoryItemBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowDirectoryItemBridger {
	@Implementation
	protected int AddRef(int ref) {
		return WktEngine.addRef(ref);
	}

	@Implementation
	protected int Release(int ref) {
		return WktEngine.release(ref);
	}

	@Implementation
	protected String guid(int ref) {
		WktEngine.Stored item = WktEngine.get(ref, WktEngine.Stored.class);
		return item == null ? null : item.guid();
	}

	@Implementation
	protected int Save(int ref) {
		return AnswerPackages.save(ref);
	}

	@Implementation
	protected String zip_file(int ref) {
		return AnswerPackages.zipFile(ref);
	}

	@Implementation
	protected int directory_item_version(int ref) {
		WktEngine.AnswerItem item = WktEngine.get(ref, WktEngine.AnswerItem.class);
		return item == null ? 0 : item.version;
	}

	@Implementation
	protected void set_directory_item_version(int ref, int version) {
		WktEngine.AnswerItem item = WktEngine.get(ref, WktEngine.AnswerItem.class);
		if (item != null) {
			item.version = version;
		}
	}
}
