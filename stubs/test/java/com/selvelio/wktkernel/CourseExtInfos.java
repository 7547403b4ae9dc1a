// Stands for the native engine libwktkernel (see WktEngine): course extension info. A download
// task fetches an extension-info file through the app (OnDownloadFile) on the engine's download
// thread, reads it and installs the info with its items in the task's CourseExtInfoManager, then
// reports completion. The file is the one the server stand-in serves under files/ext/, a small
// JSON listing shared by the two:
//   {"Items":[{"Type":1,"Name":"…","Text":"…"}, {"Type":2,"Name":"…","Url":"…"},
//     {"Type":3,"Name":"…","CourseGuid":"…","CourseId":5002,"CourseContentType":1,
//      "CourseLocationType":1,"CourseThumbnailUrl":"…"}, {"Type":5,"AttatchmentName":"…"}]}
// with the types of CourseExtItemInfo (1 text, 2 url, 3 course, 5 attachment).
package com.selvelio.wktkernel;

import com.google.gson.Gson;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@DoNotInstrument
final class CourseExtInfos {
	/**
	 * The engine's download thread: tasks run one after the other, as queued, so a task the app
	 * starts again before it ended (the detail screen does) never has two fetches write one file.
	 */
	private static final ExecutorService DOWNLOAD_THREAD = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "wktkernel-download");
		thread.setDaemon(true);
		return thread;
	});

	private CourseExtInfos() {
	}

	/** The number Downloader.CreateCourseExtInfoTask passes to CreateTask. */
	static final int KIND = 3;

	/** A CourseExtInfoDownloadTask: the manager it fills and the file it fetches for which info. */
	static final class Task {
		int manager;
		String guid;
		int version;
		String url;
	}

	/** A CourseExtInfo: its guid and version, and a reference on each of its items. */
	static final class Info {
		final String guid;
		final int version;
		final List<Integer> items = new ArrayList<>();

		Info(String guid, int version) {
			this.guid = guid;
			this.version = version;
		}
	}

	/** A CourseExtItemInfo, as the file lists it. */
	static final class Item {
		int Type;
		String Name;
		String Url;
		String Text;
		String AttatchmentName;
		String CourseGuid;
		int CourseId;
		int CourseContentType;
		int CourseLocationType;
		String CourseThumbnailUrl;
	}

	private static final class ExtFile {
		List<Item> Items;
	}

	/** The info of that guid in the manager's store, or 0. */
	static synchronized int find(int manager, String guid) {
		WktEngine.Store store = WktEngine.get(manager, WktEngine.Store.class);
		for (int ref : store == null ? new ArrayList<Integer>() : store.items) {
			Info info = WktEngine.get(ref, Info.class);
			if (info != null && info.guid.equalsIgnoreCase(guid == null ? "" : guid)) {
				return ref;
			}
		}
		return 0;
	}

	/**
	 * Downloader.StartDownload of a task of this kind: returns at once and runs the task on the
	 * download thread, where the app fetches the file (OnDownloadFile), the info is installed and
	 * completion is reported (OnDownloadCompleted). The engine holds the task while it runs.
	 * Returns -1 for an unknown downloader or task.
	 */
	static int startDownload(int downloaderRef, int taskRef) {
		WktEngine.Downloads downloads = WktEngine.get(downloaderRef, WktEngine.Downloads.class);
		Task task = WktEngine.get(taskRef, Task.class);
		if (downloads == null || task == null || downloads.saveRoot == null) {
			return -1;
		}
		WktEngine.addRef(taskRef);
		DOWNLOAD_THREAD.execute(() -> {
			String path = new File(downloads.saveRoot, "ext/" + task.guid + ".ext").getPath();
			String error;
			try {
				boolean fetched = ReflectionHelpers.callInstanceMethod(downloads.peer, "OnDownloadFile",
						ClassParameter.from(int.class, taskRef), ClassParameter.from(String.class, task.url),
						ClassParameter.from(String.class, path));
				error = fetched ? install(task, path) : "扩展信息下载失败";
			} catch (RuntimeException e) {
				error = "扩展信息下载失败";
			}
			ReflectionHelpers.callInstanceMethod(downloads.peer, "OnDownloadCompleted",
					ClassParameter.from(int.class, taskRef), ClassParameter.from(boolean.class, error == null),
					ClassParameter.from(String.class, error));
			WktEngine.release(taskRef);
		});
		return 0;
	}

	/** Reads the fetched file into a new info in the task's manager, replacing one of that guid. */
	private static String install(Task task, String path) {
		ExtFile file;
		try (Reader reader = Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8)) {
			file = new Gson().fromJson(reader, ExtFile.class);
		} catch (Exception e) {
			file = null;
		}
		if (file == null || file.Items == null) {
			return "扩展信息文件格式错误";
		}
		synchronized (CourseExtInfos.class) {
			WktEngine.Store store = WktEngine.get(task.manager, WktEngine.Store.class);
			if (store == null) {
				return "扩展信息管理器无效";
			}
			int old = find(task.manager, task.guid);
			if (old != 0) {
				store.items.remove((Integer) old);
				WktEngine.release(old);
			}
			Info info = new Info(task.guid, task.version);
			for (Item item : file.Items) {
				info.items.add(WktEngine.attach(item));
			}
			store.items.add(WktEngine.attach(info));
		}
		return null;
	}
}
