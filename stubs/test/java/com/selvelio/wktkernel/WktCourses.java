// Stands for the native engine libwktkernel (see WktEngine): its courses: the course package, the
// course downloader that files packages into a course store, and the player.
package com.selvelio.wktkernel;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * A course package (server files/src/<SourceFileUrl>, which the course downloader fetches, and the
 * same text at files/stream/<VideoUrl>, which the player streams) is plain JSON:
 * {"Guid", "Name", "Description", "Pages": [{"Color": "#RRGGBB", "Duration": ms}, ...]}. The
 * course lasts as long as its pages together; the player shows each page for its duration as a
 * frame of its colour, with a bar along the bottom for the time played and a mark for each page.
 * The Name and Description are what a stored course tells of itself (CourseInfo).
 */
@DoNotInstrument
final class WktCourses {
	/** How often (ms of the app's clock) a playing player moves on and reports its time. */
	static final int TICK_MS = 250;

	private WktCourses() {
	}

	static final class Page {
		String Color;
		int Duration;
	}

	/** A course in a store: the package plus what the downloader was told about it. */
	static final class CourseItem implements WktEngine.Stored {
		String Guid;
		String Name;
		String Description;
		List<Page> Pages = new ArrayList<>();
		transient int id;
		transient int classId;
		transient int contentVersion;
		transient String file;

		@Override
		public String guid() {
			return Guid;
		}

		int duration() {
			int total = 0;
			for (Page page : Pages) {
				total += page.Duration;
			}
			return total;
		}
	}

	/** The package in text, or null when it is none. */
	static CourseItem parse(String json) {
		try {
			CourseItem course = new Gson().fromJson(json, CourseItem.class);
			if (course == null || course.Guid == null || course.Pages == null || course.Pages.isEmpty()) {
				return null;
			}
			for (Page page : course.Pages) {
				Color.parseColor(page.Color);
			}
			return course;
		} catch (JsonParseException | IllegalArgumentException | NullPointerException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- course downloader

	/** A course the app appended: Append(url, guid, name, contentVersion, courseId, classId). */
	static final class Job {
		String url;
		String guid;
		String name;
		int contentVersion;
		int id;
		int classId;
	}

	/**
	 * The object of the static CourseDownloader.downloader, hence resident: the folder it fetches
	 * into, the store it files courses in, and the courses appended and not yet fetched.
	 */
	static final class Downloader extends WktEngine.Peer implements WktEngine.Resident {
		String tempPath;
		int store;
		final Deque<Job> queue = new ArrayDeque<>();
		boolean running;

		Downloader(Object peer) {
			super(peer);
		}

		@Override
		public synchronized void onReset() {
			tempPath = null;
			store = 0;
			queue.clear();
		}
	}

	/**
	 * StartDownload: returns at once; on a thread of its own the downloader takes the appended
	 * courses one by one: the app fetches the package (OnDownloadFile), the course goes into the
	 * store in place of one with its guid (OnCourseAppended) and the app hears how it ended
	 * (OnCourseDownloadCompleted, with the course name).
	 */
	static int start(Downloader downloader) {
		synchronized (downloader) {
			if (downloader.tempPath == null) {
				return -1;
			}
			if (downloader.running) {
				return 0;
			}
			downloader.running = true;
		}
		Thread thread = new Thread(() -> {
			while (true) {
				Job job;
				String tempPath;
				int store;
				synchronized (downloader) {
					job = downloader.queue.poll();
					if (job == null) {
						downloader.running = false;
						return;
					}
					tempPath = downloader.tempPath;
					store = downloader.store;
				}
				String error = download(downloader, job, new File(tempPath, job.guid + ".wkt"), store);
				ReflectionHelpers.callInstanceMethod(downloader.peer, "OnCourseDownloadCompleted",
						ClassParameter.from(String.class, job.url), ClassParameter.from(String.class, job.name),
						ClassParameter.from(boolean.class, error == null),
						ClassParameter.from(String.class, error == null ? "" : error));
			}
		}, "wktkernel-course-download");
		thread.setDaemon(true);
		thread.start();
		return 0;
	}

	/** One course; the error, or null. */
	private static String download(Downloader downloader, Job job, File temp, int storeRef) {
		boolean fetched;
		try {
			fetched = ReflectionHelpers.callInstanceMethod(downloader.peer, "OnDownloadFile",
					ClassParameter.from(String.class, CacheServer.url(job.url)),
					ClassParameter.from(String.class, temp.getPath()));
		} catch (RuntimeException e) {
			fetched = false;
		}
		if (!fetched) {
			return job.name + "下载失败";
		}
		CourseItem course;
		try {
			course = parse(new String(Files.readAllBytes(temp.toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			course = null;
		}
		if (course == null || !job.guid.equalsIgnoreCase(course.Guid)) {
			temp.delete();
			return job.name + "不是课件";
		}
		course.id = job.id;
		course.classId = job.classId;
		course.contentVersion = job.contentVersion;
		int courseRef;
		WktEngine.Store store;
		synchronized (WktEngine.class) {
			store = WktEngine.get(storeRef, WktEngine.Store.class);
			if (store == null || store.path == null) {
				temp.delete();
				return "没有课件库";
			}
			File file = new File(store.path, course.Guid + ".wkt");
			try {
				file.getParentFile().mkdirs();
				Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				return job.name + "保存失败";
			}
			course.file = file.getPath();
			int old = WktEngine.find(storeRef, course.Guid);
			if (old != 0) {
				store.items.remove(Integer.valueOf(old));
				WktEngine.release(old);
			}
			courseRef = WktEngine.attach(course);
			store.items.add(courseRef);
			// The listener's Course adopts a reference of its own.
			WktEngine.addRef(courseRef);
		}
		ReflectionHelpers.callInstanceMethod(store.peer, "OnCourseAppended", ClassParameter.from(int.class, courseRef));
		return null;
	}

	// ---------------------------------------------------------------- player

	/**
	 * A player: its frame size (Init), the course it opened and where it is. The state machine:
	 * file state 0 closed, 1 opening, 2 opened, 3 failed; state 1 paused, 3 playing. While
	 * playing, a tick on the main looper every TICK_MS moves the time on by the app's clock,
	 * draws a frame and reports the time; at the end the player pauses and reports OnAutoStop.
	 * Close files what was played in the current user's play record.
	 */
	static final class Player extends WktEngine.Peer {
		int width = 640;
		int height = 360;
		int fileState;
		int state = com.selvelio.wktkernel.Player.PlayerStatePaused;
		boolean streamed;
		CourseItem course;
		String guid;
		String name;
		int courseId;
		int classId;
		int time;
		long startTime;
		int playedMs;
		long lastTick;
		int opening;

		Player(Object peer) {
			super(peer);
		}
	}

	private static PlayerBridger bridger(Player player) {
		return (PlayerBridger) player.peer;
	}

	/**
	 * OpenUrl, read as the player's callers pass it: the stream's URL, the course guid and name,
	 * its version, the course and class ids. Returns at once; the stream is read on a thread.
	 */
	static int openUrl(Player player, String url, String guid, String name, int courseId, int classId) {
		int opening = open(player, guid, name, courseId, classId, true);
		Thread thread = new Thread(() -> opened(player, opening, fetch(url), url), "wktkernel-player");
		thread.setDaemon(true);
		thread.start();
		return 0;
	}

	/** OpenCourse: a course of a store, read from its package file. */
	static int openCourse(Player player, CourseItem stored) {
		int opening = open(player, stored.Guid, stored.Name, stored.id, stored.classId, false);
		Thread thread = new Thread(() -> {
			String json;
			try {
				json = new String(Files.readAllBytes(new File(stored.file).toPath()), StandardCharsets.UTF_8);
			} catch (IOException | RuntimeException e) {
				json = null;
			}
			opened(player, opening, json, stored.file);
		}, "wktkernel-player");
		thread.setDaemon(true);
		thread.start();
		return 0;
	}

	private static int open(Player player, String guid, String name, int courseId, int classId, boolean streamed) {
		synchronized (player) {
			close(player);
			player.guid = guid;
			player.name = name;
			player.courseId = courseId;
			player.classId = classId;
			player.streamed = streamed;
			player.fileState = com.selvelio.wktkernel.Player.PlayerFileStateOpeging;
			player.opening++;
			bridger(player).OnFileStateChanged(player.fileState, "");
			return player.opening;
		}
	}

	private static void opened(Player player, int opening, String json, String where) {
		CourseItem course = json == null ? null : parse(json);
		synchronized (player) {
			if (player.opening != opening || player.fileState != com.selvelio.wktkernel.Player.PlayerFileStateOpeging) {
				return;
			}
			if (course == null) {
				player.fileState = com.selvelio.wktkernel.Player.PlayerFileStateOpenFailed;
				bridger(player).OnFileStateChanged(player.fileState, "打开文件失败");
				return;
			}
			player.course = course;
			player.time = 0;
			player.playedMs = 0;
			player.startTime = System.currentTimeMillis();
			player.fileState = com.selvelio.wktkernel.Player.PlayerFileStateOpened;
			drawFrame(player);
			bridger(player).OnFileStateChanged(player.fileState, where);
		}
	}

	/** Reads the stream; null when it cannot be had. */
	private static String fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				try (InputStream in = connection.getInputStream()) {
					return new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}

	/** Play from time (ms), or from where it is for -1. Returns -1 when no course is open. */
	static int play(Player player, int time) {
		synchronized (player) {
			if (player.fileState != com.selvelio.wktkernel.Player.PlayerFileStateOpened) {
				return -1;
			}
			if (time >= 0) {
				seekTo(player, time);
			} else if (player.time >= player.course.duration()) {
				seekTo(player, 0);
			}
			if (player.state != com.selvelio.wktkernel.Player.PlayerStatePlaying) {
				player.state = com.selvelio.wktkernel.Player.PlayerStatePlaying;
				player.lastTick = SystemClock.uptimeMillis();
				bridger(player).OnStateChanged(player.state);
				schedule(player, player.opening);
			}
			return 0;
		}
	}

	static int pause(Player player) {
		synchronized (player) {
			if (player.state == com.selvelio.wktkernel.Player.PlayerStatePlaying) {
				advance(player);
				player.state = com.selvelio.wktkernel.Player.PlayerStatePaused;
				bridger(player).OnStateChanged(player.state);
			}
			return 0;
		}
	}

	static int seek(Player player, int time) {
		synchronized (player) {
			if (player.fileState != com.selvelio.wktkernel.Player.PlayerFileStateOpened) {
				return -1;
			}
			if (player.state == com.selvelio.wktkernel.Player.PlayerStatePlaying) {
				advance(player);
			}
			seekTo(player, time);
			bridger(player).OnPlayerTimer(0);
			return 0;
		}
	}

	/** Close: files the viewing in the current user's play record when something was played. */
	static int close(Player player) {
		synchronized (player) {
			if (player.state == com.selvelio.wktkernel.Player.PlayerStatePlaying) {
				advance(player);
			}
			if (player.course != null && player.playedMs > 0) {
				WktEngine.addPlay(new WktEngine.Play(player.guid, player.name, player.courseId, player.classId,
						player.startTime, player.playedMs));
			}
			boolean wasOpen = player.fileState != com.selvelio.wktkernel.Player.PlayerFileStateClosed;
			player.course = null;
			player.time = 0;
			player.playedMs = 0;
			player.opening++;
			player.state = com.selvelio.wktkernel.Player.PlayerStatePaused;
			player.fileState = com.selvelio.wktkernel.Player.PlayerFileStateClosed;
			if (wasOpen) {
				bridger(player).OnFileStateChanged(player.fileState, "");
			}
			return 0;
		}
	}

	/** Stops the ticks and drops the course, with no callbacks (the player is going away). */
	static void stop(Player player) {
		synchronized (player) {
			player.opening++;
			player.course = null;
			player.state = com.selvelio.wktkernel.Player.PlayerStatePaused;
			player.fileState = com.selvelio.wktkernel.Player.PlayerFileStateClosed;
		}
	}

	static int duration(Player player) {
		synchronized (player) {
			return player.course == null ? 0 : player.course.duration();
		}
	}

	/** A streamed course is read whole on opening, so all of it is buffered. */
	static int bufferTime(Player player) {
		return duration(player);
	}

	private static void seekTo(Player player, int time) {
		player.time = Math.max(0, Math.min(time, player.course.duration()));
		drawFrame(player);
	}

	/** Moves the time on by the app's clock since the last tick. */
	private static void advance(Player player) {
		long now = SystemClock.uptimeMillis();
		int step = (int) Math.min(now - player.lastTick, player.course.duration() - player.time);
		player.lastTick = now;
		if (step > 0) {
			player.time += step;
			player.playedMs += step;
		}
	}

	private static void schedule(Player player, int opening) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> tick(player, opening), TICK_MS);
	}

	private static void tick(Player player, int opening) {
		synchronized (player) {
			if (player.opening != opening || player.state != com.selvelio.wktkernel.Player.PlayerStatePlaying) {
				return;
			}
			advance(player);
			drawFrame(player);
			bridger(player).OnPlayerTimer(0);
			if (player.streamed) {
				bridger(player).OnPlayerTimer(1);
			}
			if (player.time >= player.course.duration()) {
				player.state = com.selvelio.wktkernel.Player.PlayerStatePaused;
				bridger(player).OnStateChanged(player.state);
				bridger(player).OnAutoStop();
				return;
			}
			schedule(player, opening);
		}
	}

	/**
	 * The frame at the player's time: the page's colour, the time played as a light bar along the
	 * bottom over a dark one, and a square for each page above it at the left, the current one light.
	 */
	private static void drawFrame(Player player) {
		int w = player.width;
		int h = player.height;
		List<Page> pages = player.course.Pages;
		int current = 0;
		for (int start = 0; current < pages.size() - 1 && player.time >= start + pages.get(current).Duration; current++) {
			start += pages.get(current).Duration;
		}
		WktEngine.Image image = new WktEngine.Image();
		image.format = 22;
		image.w = w;
		image.h = h;
		image.stride = w * 4;
		image.pixels = new int[w * h];
		Arrays.fill(image.pixels, Color.parseColor(pages.get(current).Color));
		int light = 0xFFFFFFFF;
		int dark = 0xFF404040;
		int barHeight = Math.max(2, h / 20);
		int played = (int) ((long) w * player.time / Math.max(1, player.course.duration()));
		fill(image, 0, h - barHeight, w, h, dark);
		fill(image, 0, h - barHeight, played, h, light);
		int mark = Math.max(4, h / 16);
		for (int i = 0; i < pages.size(); i++) {
			int x = mark + i * mark * 2;
			fill(image, x, h - barHeight - mark * 2, x + mark, h - barHeight - mark, i == current ? light : dark);
		}
		// The app's WktImage owns the frame and disposes of it once drawn.
		bridger(player).OnInvalidateRect(new WktImage(WktEngine.attach(image)), new WktRect(0, 0, w, h));
	}

	private static void fill(WktEngine.Image image, int left, int top, int right, int bottom, int color) {
		for (int y = Math.max(0, top); y < Math.min(image.h, bottom); y++) {
			for (int x = Math.max(0, left); x < Math.min(image.w, right); x++) {
				image.pixels[y * image.w + x] = color;
			}
		}
	}
}
