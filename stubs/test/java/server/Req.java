// Stands for the app's backend server, which can't be had: one API request as the handlers see
// it (query, JSON body, the logged-in account, the data).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Req {
	private static final Gson GSON = new Gson();

	final Store db;
	/** "http://<Host>/" of this request, so URLs handed out lead back to this server. */
	final String baseUrl;
	/** The trailing path segment of a route declared with "/{}", else null. */
	final String pathParam;
	/** The token's account on routes that need a login, else null. */
	final Store.Account user;
	private final Map<String, String> mQuery;
	private final String mBody;
	private final byte[] mBytes;

	Req(Store db, String baseUrl, String rawQuery, byte[] bytes, String pathParam, Store.Account user) {
		this.db = db;
		this.baseUrl = baseUrl;
		this.pathParam = pathParam;
		this.user = user;
		mQuery = parseQuery(rawQuery);
		mBody = new String(bytes, StandardCharsets.UTF_8);
		mBytes = bytes;
	}

	/** Query parameter by name (any case), or null. */
	String param(String name) {
		return mQuery.get(name.toLowerCase());
	}

	String required(String name) {
		String value = param(name);
		if (value == null || value.trim().isEmpty()) {
			throw new Reply.Fail("缺少参数 " + name);
		}
		return value.trim();
	}

	int intParam(String name) {
		String value = required(name);
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new Reply.Fail("参数 " + name + " 不是整数");
		}
	}

	/** A DES-encrypted password parameter in plain text; null if absent or not decryptable. */
	String password(String name) {
		return Des.decrypt(param(name));
	}

	<T> T body(Class<T> type) {
		try {
			T value = GSON.fromJson(mBody, type);
			if (value == null) {
				throw new Reply.Fail("请求内容为空");
			}
			return value;
		} catch (JsonParseException e) {
			throw new Reply.Fail("请求内容格式错误");
		}
	}

	/** The file of a multipart upload (the body's first part), byte for byte; null when it holds none. */
	byte[] uploadedFile() {
		String body = new String(mBytes, StandardCharsets.ISO_8859_1);
		int lineEnd = body.indexOf("\r\n");
		int start = body.indexOf("\r\n\r\n");
		if (!body.startsWith("--") || lineEnd < 0 || start < 0) {
			return null;
		}
		int end = body.indexOf("\r\n" + body.substring(0, lineEnd), start + 4);
		if (end < 0 || end == start + 4) {
			return null;
		}
		return body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
	}

	String filesUrl(String kind) {
		return baseUrl + "files/" + kind + "/";
	}

	/**
	 * The account named by the parameter, which must be the logged-in one (the client passes its
	 * own account); a missing parameter means the logged-in one.
	 */
	Store.Account self(String name) {
		String account = param(name);
		if (account == null || account.trim().isEmpty() || account.trim().equalsIgnoreCase(user.Account)) {
			return user;
		}
		throw new Reply.Fail("无权操作其他帐号");
	}

	/** A form-encoded value (space as '+'), as in the JSON fields the client URL-encodes. */
	static String formDecode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/**
	 * The client sends some query values URL-encoded and some raw, so decoding is lenient: %XX
	 * sequences are decoded, anything else (a stray '%', '+', raw UTF-8) is kept as it came. The
	 * server hands the request line over as ISO-8859-1, so a char below 256 is one raw byte.
	 */
	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> map = new HashMap<>();
		if (rawQuery == null) {
			return map;
		}
		for (String pair : rawQuery.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.putIfAbsent(decode(key).toLowerCase(), decode(value));
		}
		return map;
	}

	/** Decodes %XX sequences (UTF-8) and keeps everything else as it came. */
	static String decode(String raw) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < raw.length(); i++) {
			char c = raw.charAt(i);
			if (c == '%' && i + 2 < raw.length() && hex(raw.charAt(i + 1)) >= 0 && hex(raw.charAt(i + 2)) >= 0) {
				bytes.write(hex(raw.charAt(i + 1)) * 16 + hex(raw.charAt(i + 2)));
				i += 2;
			} else if (c < 256) {
				bytes.write(c);
			} else {
				int cp = raw.codePointAt(i);
				bytes.writeBytes(new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8));
				i += Character.charCount(cp) - 1;
			}
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(char c) {
		return Character.digit(c, 16);
	}
}
