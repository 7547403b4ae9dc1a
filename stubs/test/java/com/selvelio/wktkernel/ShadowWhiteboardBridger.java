// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// WhiteboardBridger; only the statics used at start-up (Whiteboard.setDirectoryManager and
// AddIndicatorIcon).
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = WhiteboardBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowWhiteboardBridger {
	@Implementation
	protected static int set_whiteboard_manager(int directoryManager, int templateManager) {
		if (WktEngine.get(directoryManager, WktEngine.Store.class) == null
				|| WktEngine.get(templateManager, WktEngine.Store.class) == null) {
			return -1;
		}
		WktEngine.Kernel kernel = WktEngine.kernel();
		kernel.whiteboardDirectoryManager = directoryManager;
		kernel.whiteboardTemplateManager = templateManager;
		return 0;
	}

	/**
	 * Declared as (background, pageIndex, indicatorIcon); Whiteboard.AddIndicatorIcon passes the
	 * icon id, a WktImage and a WktPoint. An icon added again under the same id replaces the old.
	 */
	@Implementation
	protected static int AddIndicatorIcon(int id, int image, int point) {
		WktEngine.Point pos = WktEngine.get(point, WktEngine.Point.class);
		if (WktEngine.get(image, WktEngine.Image.class) == null || pos == null) {
			return -1;
		}
		WktEngine.addRef(image);
		WktEngine.IndicatorIcon old = WktEngine.kernel().indicatorIcons.put(id,
				new WktEngine.IndicatorIcon(image, pos.x, pos.y));
		if (old != null) {
			WktEngine.release(old.image);
		}
		return 0;
	}
}
