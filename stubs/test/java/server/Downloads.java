// Stands for the app's backend server, which can't be had: its download area, GET
// {base}files/<kind>/<name>, served opaquely from server/files/ (class path, else the source
// folder). Plain GETs without a token; one byte range ("Range: bytes=a-b") is honoured for
// streaming players. A missing "N_<name>" (thumbnail size variant) falls back to "<name>".
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Downloads {
	private static final Pattern SIZE_VARIANT = Pattern.compile("(.*/)\\d+_([^/]+)");
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

	private Downloads() {
	}

	/** rel is the raw path after "files/". */
	static void serve(HttpExchange ex, String rel) throws IOException {
		String name = URLDecoder.decode(rel.replace("+", "%2B"), StandardCharsets.UTF_8);
		boolean bad = ("/" + name + "/").contains("/../") || name.contains("\\") || name.endsWith("/");
		byte[] data = bad ? null : read(name);
		Matcher variant = SIZE_VARIANT.matcher(name);
		if (data == null && !bad && variant.matches()) {
			data = read(variant.group(1) + variant.group(2));
		}
		if (data == null) {
			Backend.text(ex, 404, "Not found: files/" + name);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", contentType(name));
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		int from = 0;
		int to = data.length - 1;
		int status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
			if (m.group(1).isEmpty()) {
				from = Math.max(0, data.length - Integer.parseInt(m.group(2)));
			} else {
				from = Integer.parseInt(m.group(1));
				to = m.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(m.group(2)));
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
			status = 206;
		}
		int length = to - from + 1;
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : (length == 0 ? -1 : length));
		if (!head && length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data, from, length);
			}
		}
	}

	private static byte[] read(String name) throws IOException {
		byte[] uploaded = AnswerApi.uploaded(name);
		uploaded = uploaded == null ? MakeClassApi.uploaded(name) : uploaded;
		if (uploaded != null) {
			return uploaded;
		}
		try (InputStream in = Store.open("files/" + name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	private static String contentType(String name) {
		String lower = name.toLowerCase(Locale.ROOT);
		String ext = lower.substring(lower.lastIndexOf('.') + 1);
		switch (ext) {
			case "png":
				return "image/png";
			case "jpg":
			case "jpeg":
				return "image/jpeg";
			case "apk":
				return "application/vnd.android.package-archive";
			case "html":
				return "text/html; charset=UTF-8";
			case "json":
				return "application/json; charset=UTF-8";
			case "mp4":
				return "video/mp4";
			default:
				return "application/octet-stream";
		}
	}
}
