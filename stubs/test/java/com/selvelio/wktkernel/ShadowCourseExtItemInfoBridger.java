// Stands for the native engine libwktkernel (see WktEngine, CourseExtInfos): shadow of the natives
// of CourseExtItemInfoBridger that read an item; an unknown ref reads as empty.
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Reads each field from the CourseExtInfos.Item under the handle; an unknown handle reads from
 * NONE, an empty item, so strings are null and numbers 0.
 */
@Implements(value = CourseExtItemInfoBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowCourseExtItemInfoBridger {
	private static final CourseExtInfos.Item NONE = new CourseExtInfos.Item();

	private static CourseExtInfos.Item item(int ref) {
		CourseExtInfos.Item item = WktEngine.get(ref, CourseExtInfos.Item.class);
		return item == null ? NONE : item;
	}

	@Implementation
	protected int AddRef(int ref) {
		return WktEngine.addRef(ref);
	}

	@Implementation
	protected int Release(int ref) {
		return WktEngine.release(ref);
	}

	@Implementation
	protected int type(int ref) {
		return item(ref).Type;
	}

	@Implementation
	protected String name(int ref) {
		return item(ref).Name;
	}

	@Implementation
	protected String url(int ref) {
		return item(ref).Url;
	}

	@Implementation
	protected String text(int ref) {
		return item(ref).Text;
	}

	@Implementation
	protected String attatchment_name(int ref) {
		return item(ref).AttatchmentName;
	}

	@Implementation
	protected int course_location_type(int ref) {
		return item(ref).CourseLocationType;
	}

	@Implementation
	protected int course_id(int ref) {
		return item(ref).CourseId;
	}

	@Implementation
	protected String course_thumbnail_url(int ref) {
		return item(ref).CourseThumbnailUrl;
	}

	@Implementation
	protected String course_guid(int ref) {
		return item(ref).CourseGuid;
	}

	@Implementation
	protected int course_content_type(int ref) {
		return item(ref).CourseContentType;
	}
}
