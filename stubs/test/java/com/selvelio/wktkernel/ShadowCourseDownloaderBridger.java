// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// CourseDownloaderBridger (the course downloader; see WktCourses).
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = CourseDownloaderBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowCourseDownloaderBridger {
	@RealObject
	private CourseDownloaderBridger real;

	@Implementation
	protected int Attach() {
		return WktEngine.attach(new WktCourses.Downloader(real));
	}

	@Implementation
	protected void Detach(int ref) {
		WktEngine.release(ref);
	}

	/** name: the folder packages are fetched into; courseMgr: the store the courses go to. */
	@Implementation
	protected int Init(int ref, String name, int courseMgr) {
		WktCourses.Downloader downloader = WktEngine.get(ref, WktCourses.Downloader.class);
		if (downloader == null || WktEngine.get(courseMgr, WktEngine.Store.class) == null) {
			return -1;
		}
		synchronized (downloader) {
			downloader.tempPath = name;
			downloader.store = courseMgr;
		}
		return 0;
	}

	/**
	 * StudentClassSubjectAdapter passes the course's guid as name, its name as key, its content
	 * version as duration, its id as type and the class id as category.
	 */
	@Implementation
	protected int Append(int ref, String url, String name, String key, int duration, int type, int category) {
		WktCourses.Downloader downloader = WktEngine.get(ref, WktCourses.Downloader.class);
		if (downloader == null || url == null || name == null) {
			return -1;
		}
		WktCourses.Job job = new WktCourses.Job();
		job.url = url;
		job.guid = name;
		job.name = key;
		job.contentVersion = duration;
		job.id = type;
		job.classId = category;
		synchronized (downloader) {
			downloader.queue.add(job);
		}
		return 0;
	}

	@Implementation
	protected int StartDownload(int ref) {
		WktCourses.Downloader downloader = WktEngine.get(ref, WktCourses.Downloader.class);
		return downloader == null ? -1 : WktCourses.start(downloader);
	}
}
