/*
 * Part of the device stand-in: the question page (QuestionFramePhone.html, from the app's html.zip)
 * as the browser runs it. The host has no script engine, so this class plays the page: it keeps the
 * page's state and answers the page functions the app calls (loadQuestions, saveAnswer,
 * loadAnswer, setHideenOrShow2 …) with what the page's own script returns, shows what the page
 * renders (texts()), and plays a user's touch on it (touch()), which calls back the app's
 * JavaScript interfaces as the page's buttons do. It follows src/main/html/QuestionFramePhone.html
 * function by function in its plain form (answers: an objective choice per question; layers, pen
 * and markup are not kept).
 */
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;

import android.os.Environment;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class QuestionPage {
	static final String FILE = "QuestionFramePhone.html";
	private static final Pattern WRAPPED = Pattern.compile(
			"^\\{ var call_id = \"([^\"]+)\";var result = (.*);window\\.(\\w+)\\.onReceiveValue\\(call_id, JSON\\.stringify\\(result\\)\\);\\}$",
			Pattern.DOTALL);
	/**
	 * A browser evaluates any expression, but here only a script that is one function name
	 * followed by a parenthesised argument list is run; every other script, such as a statement
	 * sequence, an assignment or a property read, is answered with "null".
	 */
	private static final Pattern CALL = Pattern.compile("^([A-Za-z_$][\\w$]*)\\s*\\((.*)\\)\\s*;?$", Pattern.DOTALL);
	private static final List<String> MODES = Arrays.asList("Answer", "Answering", "Marking", "Preview", "Erasing", "Inking");
	private static final String[] LIST_KEYS = {"Questions", "SubQuestions", "Items", "Children", "Data"};

	/** A question as the page keeps it. */
	private static final class Question {
		int no;
		int type;
		String text;
		List<String> options = new ArrayList<>();
		String rightAnswer;
		boolean multiple;
	}

	private final Function<String, Object> mInterfaces;
	private String mMode = "Answer";
	private List<Question> mQuestions = new ArrayList<>();
	private String mUserData = "";
	private JsonObject mAnswer = answer("", "");
	private final Map<String, Boolean> mShown = new LinkedHashMap<>();
	private boolean mOptionsEnabled = true;
	private boolean mEditEnabled = true;
	private int mCurrentNo;

	private QuestionPage(Function<String, Object> interfaces) {
		mInterfaces = interfaces;
		for (String key : new String[] {"Select", "Title", "StudentAnswer", "Whiteboard"}) {
			mShown.put(key, true);
		}
		for (String key : new String[] {"Answer", "Explain", "FanyebtnLeft", "FanyebtnRight"}) {
			mShown.put(key, false);
		}
	}

	/**
	 * The page at url, when it is the question page and its file is there (file:///mnt/sdcard/ is
	 * the external storage, as on a device); null for any other. interfaces gives the app's
	 * JavaScript interface objects by name.
	 */
	static QuestionPage open(String url, Function<String, Object> interfaces) {
		String prefix = "file:///mnt/sdcard/";
		if (url == null || !url.startsWith(prefix) || !url.endsWith("/" + FILE)) {
			return null;
		}
		File file = new File(Environment.getExternalStorageDirectory(), url.substring(prefix.length()));
		return file.isFile() ? new QuestionPage(interfaces) : null;
	}

	/** Runs a script the app evaluates: a page function call, or one wrapped to report through an interface. */
	String evaluate(String script) {
		Matcher wrapped = WRAPPED.matcher(script.trim());
		if (wrapped.matches()) {
			String result = call(wrapped.group(2));
			callJava(wrapped.group(3), "onReceiveValue", wrapped.group(1), result);
			return "null";
		}
		return call(script.trim());
	}

	private String call(String script) {
		Matcher call = CALL.matcher(script);
		if (!call.matches()) {
			return "null";
		}
		JsonArray args;
		try {
			// The arguments are read by a lenient Gson reader rather than evaluated as a browser
			// would, so single-quoted and even unquoted words become strings: a variable passed by
			// name arrives as its name, not its value, and text that Gson cannot read makes the
			// whole call answer "null".
			JsonReader reader = new JsonReader(new StringReader("[" + call.group(2) + "]"));
			reader.setLenient(true);
			args = JsonParser.parseReader(reader).getAsJsonArray();
		} catch (RuntimeException e) {
			return "null";
		}
		JsonElement result = run(call.group(1), args);
		return result == null ? "null" : result.toString();
	}

	private static String string(JsonArray args, int i) {
		return args.size() > i && args.get(i).isJsonPrimitive() ? args.get(i).getAsString() : null;
	}

	/** The page's parseArg: JSON text is parsed, other text stays text. */
	private static JsonElement arg(JsonArray args, int i) {
		if (args.size() <= i || args.get(i).isJsonNull()) {
			return JsonNull.INSTANCE;
		}
		JsonElement value = args.get(i);
		if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
			return value;
		}
		String text = value.getAsString();
		if (text.isEmpty()) {
			return JsonNull.INSTANCE;
		}
		try {
			return JsonParser.parseString(text);
		} catch (RuntimeException e) {
			return value;
		}
	}

	private static boolean flag(JsonElement p, String key) {
		return !(p.isJsonObject() && p.getAsJsonObject().has(key) && !p.getAsJsonObject().get(key).getAsBoolean());
	}

	/** The page function name called with args; null where the page has no such function. */
	private JsonElement run(String name, JsonArray args) {
		switch (name) {
			case "loadQuestions": {
				mQuestions = new ArrayList<>();
				String[] userData = {""};
				collect(arg(args, 0), userData);
				String mode = modeOf(arg(args, 1));
				if (!mode.isEmpty() && !MODES.contains(mode)) {
					userData[0] = mode;
					mode = "";
				}
				mUserData = userData[0];
				mAnswer = answer("", mUserData);
				mCurrentNo = mQuestions.isEmpty() ? 0 : mQuestions.get(0).no;
				if (!mode.isEmpty()) {
					mMode = mode;
				}
				render();
				callJava("appDownloader", "callBackJava", "{\"Event\":\"QuestionsLoaded\",\"Count\":" + mQuestions.size() + "}");
				return ok(new JsonPrimitive(mQuestions.size()));
			}
			case "clearQueContent":
				mQuestions = new ArrayList<>();
				mAnswer = answer("", "");
				return ok(null);
			case "setShowMode":
			case "setMode": {
				String mode = modeOf(arg(args, 0));
				if (!mode.isEmpty()) {
					mMode = mode.equals("teacher") ? "Marking" : mode;
				}
				return ok(new JsonPrimitive(mMode));
			}
			case "saveAnswer": {
				JsonElement given = arg(args, 0);
				if (given.isJsonArray() && given.getAsJsonArray().size() > 0) {
					given = given.getAsJsonArray().get(0);
				}
				if (given.isJsonObject()) {
					JsonObject g = given.getAsJsonObject();
					if (mAnswer.get("Id").getAsString().isEmpty() && g.has("Id")) {
						mAnswer.addProperty("Id", g.get("Id").getAsString());
					}
					if (mAnswer.get("UserData").getAsString().isEmpty() && g.has("UserData")) {
						mAnswer.addProperty("UserData", g.get("UserData").getAsString());
					}
				}
				JsonArray data = new JsonArray();
				data.add(mAnswer.deepCopy());
				return ok(data);
			}
			case "loadAnswer":
			case "updateAnswer": {
				JsonElement data = arg(args, 0);
				if (data.isJsonPrimitive()) {
					try {
						data = JsonParser.parseString(data.getAsString());
					} catch (RuntimeException e) {
						return fail("答案为空");
					}
				}
				if (data.isJsonArray() && data.getAsJsonArray().size() > 0) {
					data = data.getAsJsonArray().get(0);
				}
				if (!data.isJsonObject()) {
					return fail("答案为空");
				}
				JsonObject d = data.getAsJsonObject();
				mAnswer = answer(d.has("Id") ? d.get("Id").getAsString() : "",
						d.has("UserData") ? d.get("UserData").getAsString() : mUserData);
				if (d.has("Items") && d.get("Items").isJsonArray()) {
					mAnswer.add("Items", d.get("Items").deepCopy());
				}
				String mode = name.equals("loadAnswer") ? string(args, 1)
						: (mMode.equals("Answering") || mMode.equals("Answer") ? "Answering" : "");
				mMode = "Answering".equals(mode) ? "Answering" : "Preview";
				render();
				return ok(new JsonPrimitive(items().size()));
			}
			case "setHideenOrShow2": {
				JsonElement list = arg(args, 0);
				JsonArray all = list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
				if (list.isJsonObject()) {
					all.add(list);
				}
				for (JsonElement o : all) {
					if (o.isJsonObject()) {
						for (Map.Entry<String, JsonElement> e : o.getAsJsonObject().entrySet()) {
							mShown.put(e.getKey(), e.getValue().isJsonPrimitive() && e.getValue().getAsBoolean());
						}
					}
				}
				return ok(null);
			}
			case "enableOptions":
				mOptionsEnabled = flag(arg(args, 0), "Enable");
				return ok(new JsonPrimitive(mOptionsEnabled));
			case "visibleOptions":
				mShown.put("Select", flag(arg(args, 0), "Visible"));
				return ok(new JsonPrimitive(mShown.get("Select")));
			case "visibleAnswer":
				mShown.put("StudentAnswer", flag(arg(args, 0), "Visible"));
				return ok(new JsonPrimitive(mShown.get("StudentAnswer")));
			case "enableEdit":
				mEditEnabled = flag(arg(args, 0), "Enable");
				return ok(new JsonPrimitive(mEditEnabled));
			case "insertFile": {
				String path = string(args, 0);
				if (path == null || path.isEmpty()) {
					return fail("文件为空");
				}
				JsonObject remark = remarkOf(item(mCurrentNo != 0 ? mCurrentNo : mQuestions.isEmpty() ? 1 : mQuestions.get(0).no));
				JsonObject file = new JsonObject();
				file.addProperty("Type", "Image");
				file.addProperty("Path", path);
				remark.getAsJsonArray("Files").add(file);
				remark.addProperty("IsEmpty", false);
				return ok(new JsonPrimitive(remark.getAsJsonArray("Files").size()));
			}
			case "removeQuestions":
			case "updateQuestions":
			case "clearAnswer":
			case "appendLayer":
			case "removeLayer":
			case "visibleLayer":
			case "activeLayer":
			case "clearLayer":
			case "enableLayer":
			case "smartPenData":
			case "setPenColor":
			case "setPenWidth":
			case "setPenMode":
				return ok(null);
			default:
				return null;
		}
	}

	private static JsonObject ok(JsonElement data) {
		JsonObject r = new JsonObject();
		r.addProperty("Success", true);
		r.addProperty("Message", "");
		r.add("Data", data == null ? JsonNull.INSTANCE : data);
		return r;
	}

	private static JsonObject fail(String message) {
		JsonObject r = new JsonObject();
		r.addProperty("Success", false);
		r.addProperty("Message", message);
		r.add("Data", JsonNull.INSTANCE);
		return r;
	}

	private static JsonObject answer(String id, String userData) {
		JsonObject a = new JsonObject();
		a.addProperty("Id", id);
		a.addProperty("UserData", userData);
		a.add("Items", new JsonArray());
		return a;
	}

	private static String modeOf(JsonElement m) {
		if (m.isJsonObject()) {
			m = m.getAsJsonObject().get("Mode");
		}
		return m == null || !m.isJsonPrimitive() ? "" : m.getAsString();
	}

	private static String text(JsonObject v, String... keys) {
		for (String key : keys) {
			JsonElement e = v.get(key);
			if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
				return e.getAsString();
			}
		}
		return "";
	}

	/** The page's collectQuestions. */
	private void collect(JsonElement v, String[] userData) {
		if (v.isJsonArray()) {
			for (JsonElement e : v.getAsJsonArray()) {
				collect(e, userData);
			}
			return;
		}
		if (!v.isJsonObject()) {
			return;
		}
		JsonObject o = v.getAsJsonObject();
		if (o.has("UserData")) {
			userData[0] = o.get("UserData").getAsString();
		}
		for (String key : LIST_KEYS) {
			JsonElement list = o.get(key);
			if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0
					&& list.getAsJsonArray().get(0).isJsonObject()) {
				collect(list, userData);
				return;
			}
		}
		Question q = new Question();
		String no = text(o, "No", "SmallNo", "SmallQuestionNo", "Number", "Index");
		q.no = no.isEmpty() ? mQuestions.size() + 1 : Integer.parseInt(no);
		String type = text(o, "QuestionType", "Type");
		q.type = type.isEmpty() ? 0 : Integer.parseInt(type);
		q.text = text(o, "Title", "Content", "Text", "Stem", "Html", "Body", "Question", "Name");
		JsonElement options = o.has("Options") ? o.get("Options") : o.has("Choices") ? o.get("Choices") : o.get("Selections");
		if (options != null && options.isJsonArray()) {
			for (JsonElement option : options.getAsJsonArray()) {
				q.options.add(option.isJsonPrimitive() ? option.getAsString() : "");
			}
		}
		q.rightAnswer = text(o, "RightAnswer", "Answer", "Key");
		q.multiple = q.type == 2;
		mQuestions.add(q);
	}

	private JsonArray items() {
		return mAnswer.getAsJsonArray("Items");
	}

	/** The page's findItem: the answer item of a question, made empty on first use. */
	private JsonObject item(int no) {
		for (JsonElement e : items()) {
			if (e.getAsJsonObject().get("No").getAsInt() == no) {
				return e.getAsJsonObject();
			}
		}
		JsonObject item = JsonParser.parseString("{\"No\":" + no + ",\"Objective\":0,\"Remarks\":[{\"Name\":\"Text\","
				+ "\"Files\":[],\"Property\":{\"Text\":\"\"},\"IsEmpty\":true}],\"Listen\":[],\"State\":\"\"}").getAsJsonObject();
		items().add(item);
		return item;
	}

	/** The page's remarkOf: an item's first remark, made whole. */
	private static JsonObject remarkOf(JsonObject item) {
		if (!item.has("Remarks") || item.getAsJsonArray("Remarks").size() == 0) {
			item.add("Remarks", JsonParser.parseString("[{\"Name\":\"Text\",\"Files\":[],\"Property\":{\"Text\":\"\"},"
					+ "\"IsEmpty\":true}]"));
		}
		JsonObject remark = item.getAsJsonArray("Remarks").get(0).getAsJsonObject();
		if (!remark.has("Files")) {
			remark.add("Files", new JsonArray());
		}
		if (!remark.has("Property")) {
			remark.add("Property", JsonParser.parseString("{\"Text\":\"\"}"));
		}
		return remark;
	}

	/** What the page's render does to its state: every question gets its answer item. */
	private void render() {
		for (Question q : mQuestions) {
			item(q.no);
		}
	}

	private boolean canAnswer() {
		return mEditEnabled && (mMode.equals("Answer") || mMode.equals("Answering"));
	}

	private boolean optionsEnabled() {
		return mOptionsEnabled && canAnswer() && mShown.get("StudentAnswer");
	}

	/** The texts the page shows, in its order; a chosen option is marked "(已选)". */
	List<String> texts() {
		List<String> texts = new ArrayList<>();
		if (mQuestions.isEmpty()) {
			texts.add("暂无试题");
		}
		for (Question q : mQuestions) {
			JsonObject item = item(q.no);
			if (mShown.get("Title")) {
				texts.add(q.no + "." + q.text);
			}
			if (!q.options.isEmpty() && mShown.get("Select")) {
				int objective = item.get("Objective").getAsInt();
				for (int i = 0; i < q.options.size(); i++) {
					texts.add((char) ('A' + i) + ". " + q.options.get(i) + ((objective & (1 << i)) != 0 ? " (已选)" : ""));
				}
			} else if (q.options.isEmpty() && mShown.get("StudentAnswer")) {
				JsonObject remark = remarkOf(item);
				JsonObject property = remark.getAsJsonObject("Property");
				texts.add("作答=[" + (property.has("Text") ? property.get("Text").getAsString() : "") + "]");
				for (int i = 0; i < remark.getAsJsonArray("Files").size(); i++) {
					texts.add("[图片]");
				}
				if (canAnswer()) {
					texts.add("拍照");
					texts.add("从相册选择");
				}
			}
			if (!q.rightAnswer.isEmpty() && mShown.get("Answer")) {
				texts.add("正确答案：" + q.rightAnswer);
			}
		}
		if (mShown.get("FanyebtnLeft")) {
			texts.add("上一题");
		}
		if (mShown.get("FanyebtnRight")) {
			texts.add("下一题");
		}
		return texts;
	}

	/**
	 * A user's touch on what the page shows with those words: an option ("C" or "C. 6"), a pager
	 * button (上一题, 下一题) or a picture button. A disabled option takes no touch. Returns false when
	 * the page shows no such thing.
	 */
	boolean touch(String words) {
		if (words.equals("上一题") || words.equals("下一题")) {
			if (!mShown.get(words.equals("上一题") ? "FanyebtnLeft" : "FanyebtnRight")) {
				return false;
			}
			callJava("callbackObj", words.equals("上一题") ? "lastQuestion" : "nextQuestion", "");
			return true;
		}
		for (Question q : mQuestions) {
			if (q.options.isEmpty() && canAnswer() && mShown.get("StudentAnswer")
					&& (words.equals("拍照") || words.equals("从相册选择"))) {
				mCurrentNo = q.no;
				callJava("callbackObj", words.equals("拍照") ? "takePicture" : "choosePicture", String.valueOf(q.no));
				return true;
			}
			for (int i = 0; i < q.options.size() && mShown.get("Select"); i++) {
				String letter = String.valueOf((char) ('A' + i));
				if (words.equals(letter) || words.equals(letter + ". " + q.options.get(i))) {
					if (optionsEnabled()) {
						JsonObject item = item(q.no);
						int bit = 1 << i;
						mCurrentNo = q.no;
						int objective = item.get("Objective").getAsInt();
						item.addProperty("Objective", q.multiple ? objective ^ bit : (objective == bit ? 0 : bit));
					}
					return true;
				}
			}
		}
		return false;
	}

	/** The page's callJava: calls method of the app's interface object, if it has one. */
	private void callJava(String bridge, String method, String... values) {
		Object obj = mInterfaces.apply(bridge);
		if (obj == null) {
			return;
		}
		// Unlike a WebView, which lets a page call only the @JavascriptInterface methods of an app
		// targeting API 17 or later, this calls the first public method with that name and
		// argument count, inherited ones included, and always passes the values as strings.
		for (Method m : obj.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == values.length) {
				try {
					m.invoke(obj, (Object[]) values);
				} catch (ReflectiveOperationException | IllegalArgumentException e) {
					// the page's try/catch swallows what the call throws
				}
				return;
			}
		}
	}
}
