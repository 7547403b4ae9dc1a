// Stands for the app's backend server, which can't be had: one API reply, sent as the envelope
// {"Success","Message","Result"}. A business error is HTTP 200 with Success false, the text in
// Message and (as a rule) a null Result.
package server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Reply {
	final boolean success;
	final String message;
	final Object result;

	private Reply(boolean success, String message, Object result) {
		this.success = success;
		this.message = message;
		this.result = result;
	}

	static Reply ok(Object result) {
		return new Reply(true, "操作成功", result);
	}

	static Reply ok(Object result, String message) {
		return new Reply(true, message, result);
	}

	static Reply fail(String message) {
		return new Reply(false, message, null);
	}

	/** For the few endpoints whose client reads a Result on failure too (AddRegister's bitmask). */
	static Reply fail(String message, Object result) {
		return new Reply(false, message, result);
	}

	Map<String, Object> envelope() {
		return obj("Success", success, "Message", message, "Result", result);
	}

	/** Thrown by the request helpers on a missing or malformed parameter; sent as a failure. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final transient Reply reply;

		Fail(String message) {
			super(message);
			reply = fail(message);
		}
	}

	/** A JSON object from key/value pairs, in order. */
	static Map<String, Object> obj(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/** The paging wrapper of the list endpoints; pageIndex is 1-based. */
	static Map<String, Object> page(List<?> all, int pageIndex, int pageSize) {
		int index = Math.max(pageIndex, 1);
		int size = pageSize > 0 ? pageSize : Math.max(all.size(), 1);
		int from = (int) Math.min((long) (index - 1) * size, all.size());
		List<?> items = all.subList(from, Math.min(from + size, all.size()));
		return obj("PageIndex", index, "PageSize", size, "TotalCount", all.size(),
				"CurrentPageSize", items.size(), "TotalPageCount", (all.size() + size - 1) / size,
				"Items", items);
	}
}
