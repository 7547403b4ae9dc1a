// Stands for the native engine libwktkernel (see WktEngine): course extension info. A
// CourseExtInfoDownloadTask (WktEngine.TASK_COURSE_EXT_INFO) fetches the extension-info file the
// server stand-in serves under files/ext/ and files an info with its items, under the task's
// guid, in its CourseExtInfoManager. The file is a small JSON listing the two share:
//   {"Items":[{"Type":1,"Name":"…","Text":"…"}, {"Type":2,"Name":"…","Url":"…"},
//     {"Type":3,"Name":"…","CourseGuid":"…","CourseId":5002,"CourseContentType":1,
//      "CourseLocationType":1,"CourseThumbnailUrl":"…"}, {"Type":5,"AttatchmentName":"…"}]}
// with the types of CourseExtItemInfo (1 text, 2 url, 3 course, 5 attachment).
package com.selvelio.wktkernel;

import com.google.gson.Gson;

import org.robolectric.annotation.internal.DoNotInstrument;

import java.util.ArrayList;
import java.util.List;

@DoNotInstrument
final class CourseExtInfos {

	private CourseExtInfos() {
	}

	/** A CourseExtInfo: its guid, and a reference on each of its items. */
	static final class Info implements WktEngine.Stored {
		final String guid;
		final List<Integer> items = new ArrayList<>();

		Info(String guid) {
			this.guid = guid;
		}

		@Override
		public String guid() {
			return guid;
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

	/** The info a fetched file holds, its items made; throws as Gson does on a file of another form. */
	static Info info(String guid, String json) {
		Info info = new Info(guid);
		for (Item item : new Gson().fromJson(json, ExtFile.class).Items) {
			info.items.add(WktEngine.attach(item));
		}
		return info;
	}
}
