/*
 * Part of the device stand-in: the learning statistics page (analysisPhone.html, from the app's
 * html.zip) as the browser runs it. The host has no script engine, so this class plays the page's
 * script (src/main/html/analysisPhone.html): it reads sid and ApiUrl from the page's query string,
 * makes the page's request (GET <ApiUrl>api/Statistics/GetStudentStatistics?studentId=<sid>) on a
 * thread of its own, as the browser's XMLHttpRequest does, hands the reply to the main thread as
 * the request's onload, and shows what showFigures and note show (texts()). The page's other
 * functions (loadAnswer, setHideenOrShow2) keep no state that shows; ShadowScriptWebView answers
 * them with the page's success result.
 */
package host;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class StatisticsPage {
	static final String FILE = "analysisPhone.html";
	private static final String FAILED = "统计数据加载失败，请检查网络后重试。";

	private final String mSid;
	private String mNote;
	private JsonObject mFigures;

	private StatisticsPage(String query) {
		mSid = queryParam(query, "sid");
		String apiUrl = queryParam(query, "ApiUrl");
		if (mSid.isEmpty() || mSid.equals("0")) {
			mNote = "登录后可查看学情统计。";
		} else if (apiUrl.isEmpty()) {
			mNote = "未设置统计服务地址。";
		} else {
			mNote = "正在加载统计数据…";
			String base = apiUrl.endsWith("/") ? apiUrl : apiUrl + "/";
			String url = base + "api/Statistics/GetStudentStatistics?studentId="
					+ URLEncoder.encode(mSid, StandardCharsets.UTF_8);
			Handler main = new Handler(Looper.getMainLooper());
			Thread request = new Thread(() -> {
				String[] reply = get(url);
				main.post(() -> onload(reply));
			}, "statistics-page");
			request.setDaemon(true);
			request.start();
		}
	}

	/**
	 * The page at url, when it is the statistics page and its file is there (file:///mnt/sdcard/ is
	 * the external storage, as on a device); null for any other.
	 */
	static StatisticsPage open(String url) {
		String prefix = "file:///mnt/sdcard/";
		if (url == null || !url.startsWith(prefix)) {
			return null;
		}
		int q = url.indexOf('?');
		String path = q < 0 ? url : url.substring(0, q);
		File file = new File(Environment.getExternalStorageDirectory(), path.substring(prefix.length()));
		return path.endsWith("/" + FILE) && file.isFile() ? new StatisticsPage(q < 0 ? "" : url.substring(q + 1)) : null;
	}

	/** The page's queryParam: the decoded value of name in the query, or "". */
	private static String queryParam(String query, String name) {
		for (String part : query.isEmpty() ? new String[0] : query.split("&")) {
			int eq = part.indexOf('=');
			String key = eq < 0 ? part : part.substring(0, eq);
			if (URLDecoder.decode(key, StandardCharsets.UTF_8).equals(name)) {
				return eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	/** The request: {status, body}; a failed connection is {"0", ""}. */
	private static String[] get(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			int status = c.getResponseCode();
			try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
				return new String[] {String.valueOf(status), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
			}
		} catch (IOException e) {
			return new String[] {"0", ""};
		}
	}

	/** The request's onload (or onerror, status 0). */
	private void onload(String[] reply) {
		JsonElement json = null;
		try {
			json = JsonParser.parseString(reply[1]);
		} catch (RuntimeException e) {
			json = null;
		}
		if (!reply[0].equals("200") || json == null || !json.isJsonObject()) {
			mNote = FAILED;
			return;
		}
		JsonObject r = json.getAsJsonObject();
		if (!r.has("Success") || !r.get("Success").getAsBoolean() || !r.has("Result") || !r.get("Result").isJsonObject()) {
			String message = r.has("Message") && r.get("Message").isJsonPrimitive() ? r.get("Message").getAsString() : "";
			mNote = message.isEmpty() ? "统计数据加载失败。" : message;
			return;
		}
		mFigures = r.getAsJsonObject("Result");
		mNote = mFigures.get("AnswerCount").getAsInt() != 0 ? "" : "还没有作答记录，完成课程练习后再来查看。";
	}

	private static String value(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** The page's rate: a percentage, or — when there is none. */
	private static String rate(JsonObject o) {
		String v = value(o, "RightRate");
		return v.isEmpty() ? "—" : v + "%";
	}

	/** The texts the page shows, in its order. */
	List<String> texts() {
		List<String> texts = new ArrayList<>();
		texts.add("学情统计");
		texts.add("学生编号：" + (mSid.isEmpty() ? "未登录" : mSid));
		if (mFigures != null) {
			JsonObject r = mFigures;
			String average = value(r, "AverageScore");
			texts.add("作答情况");
			texts.add("已答题数：" + value(r, "AnswerCount") + " 题");
			texts.add("客观题：答对 " + value(r, "RightCount") + " 题，答错 " + value(r, "WrongCount") + " 题，正确率 " + rate(r));
			texts.add("主观题：已批阅 " + value(r, "MarkedCount") + " 题，待批阅 " + value(r, "UnmarkedCount") + " 题，平均分 "
					+ (average.isEmpty() ? "—" : average));
			texts.add("错题集：" + value(r, "WrongTitleCount") + " 题");
			if (r.has("Subjects") && r.get("Subjects").isJsonArray() && r.getAsJsonArray("Subjects").size() > 0) {
				texts.add("各学科");
				for (JsonElement e : r.getAsJsonArray("Subjects")) {
					JsonObject s = e.getAsJsonObject();
					texts.add(value(s, "SubjectName") + "：已答 " + value(s, "AnswerCount") + " 题，答对 "
							+ value(s, "RightCount") + " 题，正确率 " + rate(s));
				}
			}
		}
		if (!mNote.isEmpty()) {
			texts.add(mNote);
		}
		return texts;
	}
}
