// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// WktActivity, read from a downloaded activity package (WktEngine.ActivityItem).
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = WktActivity.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowWktActivity {
	private static WktEngine.ActivityItem activity(int ref) {
		return WktEngine.get(ref, WktEngine.ActivityItem.class);
	}

	@Implementation
	protected int teacher(int ref) {
		WktEngine.ActivityItem a = activity(ref);
		return a == null ? 0 : a.teacher;
	}

	@Implementation
	protected String name(int ref) {
		WktEngine.ActivityItem a = activity(ref);
		return a == null ? null : a.Name;
	}

	@Implementation
	protected Object category(int ref) {
		WktEngine.ActivityItem a = activity(ref);
		if (a == null || a.Category == null) {
			return null;
		}
		WktEngine.Category c = a.Category;
		return new WktCourseCategory(c.Stage, c.Grade, c.Subject, c.StageName, c.GradeName, c.SubjectName);
	}

	@Implementation
	protected int subactivity_count(int ref) {
		WktEngine.ActivityItem a = activity(ref);
		return a == null ? 0 : a.subActivities.size();
	}

	@Implementation
	protected int subactivity(int ref, int index) {
		WktEngine.ActivityItem a = activity(ref);
		return a == null || index < 0 || index >= a.subActivities.size() ? 0 : a.subActivities.get(index);
	}

	@Implementation
	protected String begin_date(int ref) {
		WktEngine.ActivityItem a = activity(ref);
		return a == null ? null : a.BeginDate;
	}

	@Implementation
	protected int duration(int ref) {
		WktEngine.ActivityItem a = activity(ref);
		return a == null ? 0 : a.Duration;
	}
}
