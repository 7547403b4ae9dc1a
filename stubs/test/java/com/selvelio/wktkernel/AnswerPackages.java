// Stands for the native engine libwktkernel (see WktEngine): the student's answer packages and the
// sub-questions of a question. AnswerPackageManager.CreateItem makes an empty package in the
// manager; setJson keeps what the question page saved ([{UserData, Items [{No, Objective,
// Remarks, ...}]}]); AddImageResource / AddResource add a resource under a new guid; Save writes
// the package file <manager path>/<guid>.wkp, which getZipFile names and the app uploads. The
// file is the answer package format the server stand-in serves (see WktEngine): {Id, UserData,
// Items, Resources [{Guid, Width, Height} or {Guid, File}]}, plain JSON (no zip).
package com.selvelio.wktkernel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

@DoNotInstrument
final class AnswerPackages {

	private AnswerPackages() {
	}

	/** A new package in the manager, under guid or a new one; the caller's reference, or 0. */
	static int create(int managerRef, String guid) {
		WktEngine.Store store = WktEngine.get(managerRef, WktEngine.Store.class);
		if (store == null) {
			return 0;
		}
		WktEngine.AnswerItem item = new WktEngine.AnswerItem();
		item.Id = guid == null || guid.isEmpty() ? UUID.randomUUID().toString() : guid;
		item.json = "";
		item.dir = store.path;
		int ref = WktEngine.attach(item);
		synchronized (WktEngine.class) {
			WktEngine.addRef(ref);
			store.items.add(ref);
		}
		return ref;
	}

	static boolean setJson(int ref, String json) {
		WktEngine.AnswerItem item = WktEngine.get(ref, WktEngine.AnswerItem.class);
		if (item == null) {
			return false;
		}
		item.json = json == null ? "" : json;
		return true;
	}

	/** A resource: an image (its size is kept) or a file; its new guid, or null. */
	static String addResource(int ref, int imageRef, String file) {
		WktEngine.AnswerItem item = WktEngine.get(ref, WktEngine.AnswerItem.class);
		WktEngine.Image image = WktEngine.get(imageRef, WktEngine.Image.class);
		if (item == null || (file == null && image == null)) {
			return null;
		}
		JsonObject resource = new JsonObject();
		String guid = UUID.randomUUID().toString();
		resource.addProperty("Guid", guid);
		if (file != null) {
			resource.addProperty("File", file);
		} else {
			resource.addProperty("Width", image.w);
			resource.addProperty("Height", image.h);
		}
		item.resources.add(resource);
		return guid;
	}

	/** Writes the package file; 0, or -1 when it cannot. */
	static int save(int ref) {
		WktEngine.AnswerItem item = WktEngine.get(ref, WktEngine.AnswerItem.class);
		if (item == null) {
			return -1;
		}
		JsonObject pkg = new JsonObject();
		try {
			JsonElement saved = item.json.isEmpty() ? new JsonObject() : JsonParser.parseString(item.json);
			if (saved.isJsonArray() && ((JsonArray) saved).size() > 0) {
				saved = ((JsonArray) saved).get(0);
			}
			if (saved.isJsonObject()) {
				pkg = saved.getAsJsonObject().deepCopy();
			}
		} catch (JsonParseException e) {
			return -1;
		}
		pkg.addProperty("Id", item.Id);
		pkg.add("Resources", item.resources);
		File dir = item.dir == null ? new File(System.getProperty("java.io.tmpdir")) : new File(item.dir);
		File file = new File(dir, item.Id + ".wkp");
		try {
			dir.mkdirs();
			Files.write(file.toPath(), new Gson().toJson(pkg).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			return -1;
		}
		item.file = file.getPath();
		return 0;
	}

	static String zipFile(int ref) {
		WktEngine.AnswerItem item = WktEngine.get(ref, WktEngine.AnswerItem.class);
		return item == null ? null : item.file;
	}

	/** The index-th sub-question of a question, as native code builds a SubQuestionInfo. */
	static Object subQuestion(int ref, int index) {
		WktEngine.QuestionItem q = WktEngine.get(ref, WktEngine.QuestionItem.class);
		if (q == null || index < 0 || index >= q.SubQuestions.size()) {
			return null;
		}
		WktEngine.SubQuestion sub = q.SubQuestions.get(index);
		SubQuestionInfo info = new SubQuestionInfo();
		ReflectionHelpers.callInstanceMethod(info, "SetSubQuestionInfoNoRef", ClassParameter.from(int.class, sub.No),
				ClassParameter.from(String.class, sub.Guid == null ? q.Guid : sub.Guid),
				ClassParameter.from(int.class, sub.QuestionType));
		return info;
	}
}
