// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// PlayerBridger (the player; see WktCourses).
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = PlayerBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowPlayerBridger {
	@RealObject
	private PlayerBridger real;

	@Implementation
	protected int Attach() {
		return WktEngine.attach(new WktCourses.Player(real));
	}

	/** Stops the player; only Close files what was played. */
	@Implementation
	protected void Detach(int iid) {
		WktCourses.Player player = WktEngine.get(iid, WktCourses.Player.class);
		if (player != null) {
			WktCourses.stop(player);
		}
		WktEngine.release(iid);
	}

	/** The frames are drawn at the size given. */
	@Implementation
	protected int Init(int iid, int dc_ref) {
		WktCourses.Player player = WktEngine.get(iid, WktCourses.Player.class);
		WktEngine.Point size = WktEngine.get(dc_ref, WktEngine.Point.class);
		if (player == null) {
			return -1;
		}
		if (size != null && size.x > 0 && size.y > 0) {
			player.width = size.x;
			player.height = size.y;
		}
		return 0;
	}

	/**
	 * PlayerActivity passes the course guid as dir, its name as guid, its version as file_size,
	 * the course id as total_pages and the class id as first_download_pages.
	 */
	@Implementation
	protected int OpenUrl(int iid, String url, String dir, String guid, int file_size, int total_pages,
			int first_download_pages) {
		WktCourses.Player player = WktEngine.get(iid, WktCourses.Player.class);
		return player == null ? -1 : WktCourses.openUrl(player, url, dir, guid, total_pages, first_download_pages);
	}

	@Implementation
	protected int OpenCourse(int iid, int course_ref) {
		WktCourses.Player player = WktEngine.get(iid, WktCourses.Player.class);
		WktCourses.CourseItem course = WktEngine.get(course_ref, WktCourses.CourseItem.class);
		return player == null || course == null ? -1 : WktCourses.openCourse(player, course);
	}

	@Implementation
	protected int Close(int iid) {
		WktCourses.Player player = WktEngine.get(iid, WktCourses.Player.class);
		return player == null ? -1 : WktCourses.close(player);
	}

	@Implementation
	protected int Play(int iid, int time) {
		WktCourses.Player player = WktEngine.get(iid, WktCourses.Player.class);
		return player == null ? -1 : WktCourses.play(player, time);
	}

	@Implementation
	protected int Pause(int iid) {
		WktCourses.Player player = WktEngine.get(iid, WktCourses.Player.class);
		return player == null ? -1 : WktCourses.pause(player);
	}

	@Implementation
	protected int Seek(int iid, int time) {
		WktCourses.Player player = WktEngine.get(iid, WktCourses.Player.class);
		return player == null ? -1 : WktCourses.seek(player, time);
	}

	@Implementation
	protected int file_state(int iid) {
		WktCourses.Player player = WktEngine.get(iid, WktCourses.Player.class);
		if (player == null) {
			return Player.PlayerFileStateClosed;
		}
		synchronized (player) {
			return player.fileState;
		}
	}

	@Implementation
	protected int state(int iid) {
		WktCourses.Player player = WktEngine.get(iid, WktCourses.Player.class);
		if (player == null) {
			return Player.PlayerStatePaused;
		}
		synchronized (player) {
			return player.state;
		}
	}

	@Implementation
	protected int duration(int iid) {
		WktCourses.Player player = WktEngine.get(iid, WktCourses.Player.class);
		return player == null ? 0 : WktCourses.duration(player);
	}

	@Implementation
	protected int media_time(int iid) {
		WktCourses.Player player = WktEngine.get(iid, WktCourses.Player.class);
		if (player == null) {
			return 0;
		}
		synchronized (player) {
			return player.time;
		}
	}

	@Implementation
	protected int buffer_time(int iid) {
		WktCourses.Player player = WktEngine.get(iid, WktCourses.Player.class);
		return player == null ? 0 : WktCourses.bufferTime(player);
	}

	@Implementation
	protected float buffering_percent(int iid) {
		return 1.0f;
	}
}
