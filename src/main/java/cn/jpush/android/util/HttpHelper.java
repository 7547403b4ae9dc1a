/*
 * Gzips a JSON object and POSTs it, and runs GET requests for text or bytes, all through Apache
 * HttpClient. postData reports its outcome as an integer code, while getWithRetry and getBytes
 * retry only when executing the request throws; any response with a status ends their loop. Every
 * header name, header value, charset and sentinel result is read from the strings table that the
 * static initializer fills at class load, so every method depends on that table being complete.
 * createHttpClient gives each GET attempt a fresh client, and isInvalidResponse lets callers spot
 * the sentinel strings getWithRetry returns instead of a body.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class HttpHelper {

	/**
	 * Lookup table of 39 entries, indexes 0 to 38, assigned once at the end of the static
	 * initializer; methods use it only by index.
	 */
	private static final String[] strings;

	/**
	 * Set to true just before each GET execute in getWithRetry and getBytes; within this file only
	 * the static initializer sets it back to false.
	 */
	public static boolean isRequesting = false;

	/**
	 * Result codes: -1 for a non-http URL or a transport failure, -2 for a blank body, -3 when no
	 * auth header could be built, -4 when gzip fails, 200/401/404/429 passed through, any 5xx
	 * folded to 500, and -5 for everything else.
	 */
	public static int postData(Context ctx, JSONObject data, boolean sslFlag) {
		String url = EventCache.resolveUrl();
		// URLUtil.isHttpUrl accepts only the plain http scheme, so an https URL also ends here
		// with -1.
		if (!URLUtil.isHttpUrl(url)) {
			Logger.error();
			return -1;
		}
		HttpPost httpPost = new HttpPost(url);
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		// A result of 0 is PackageManager.PERMISSION_GRANTED; without that permission the
		// connectivity lookup is skipped and no proxy is set.
		if (ctx.getPackageManager().checkPermission(strings[23],
				ctx.getPackageName()) == 0) {
			ConnectivityManager mConnectivity = (ConnectivityManager) ctx
					.getSystemService(strings[30]);
			NetworkInfo activeNetInfo = mConnectivity.getActiveNetworkInfo();
			// A proxy on port 80 is applied only on a non-Wi-Fi network whose extra info matches
			// one of three fixed names; a null active network leaves the client direct.
			if ((activeNetInfo != null)
					&& (activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI)) {
				String detail = activeNetInfo.getExtraInfo();
				if ((detail != null)
						&& (((detail.equals(strings[25])) || (detail
								.equals(strings[31])) || (detail
								.equals(strings[36]))))) {
					client.getParams().setParameter(strings[26],
							new HttpHost(strings[24], 80));
				}
			}
		}
		String requestBody = "";
		if (data != null) {
			requestBody = data.toString();
		}
		// A null JSON object leaves the body as the empty string, so null and blank data both
		// return -2 before any header is added.
		boolean isBodyEmpty = StringUtils.isBlank(requestBody);
		if (isBodyEmpty) {
			Logger.debug();
			return -2;
		}
		httpPost.addHeader(strings[22], strings[29]);
		httpPost.addHeader(strings[33], strings[37]);
		httpPost.addHeader(strings[35], SystemUtils.getHeaderValue(ctx));

		String token = EventCache.buildAuthToken(ctx, requestBody);
		boolean authHeaderOK = false;
		if (!StringUtils.isBlank(token)) {
			String encodedToken = EventCache.encodeString(token);
			if (!StringUtils.isBlank(encodedToken)) {
				httpPost.addHeader(strings[21], strings[34] + encodedToken);
				authHeaderOK = true;
			}
		}

		// The request is never sent unless the token was built and encoded to a non-blank value.
		if (!authHeaderOK) {
			Logger.debug();
			Logger.debug();
			return -3;
		}
		try {
			byte[] raw = requestBody.getBytes(strings[0]);
			ByteArrayOutputStream gzipCompressedData = new ByteArrayOutputStream();
			GZIPOutputStream gzipOutput = new GZIPOutputStream(
					gzipCompressedData);
			gzipOutput.write(raw);
			// Closing the gzip stream writes its trailer, so it must happen before toByteArray;
			// reading earlier would yield truncated gzip data.
			gzipOutput.close();
			byte[] zipped = gzipCompressedData.toByteArray();
			gzipCompressedData.close();
			ByteArrayEntity gzipEntity = new ByteArrayEntity(zipped);
			gzipEntity.setContentEncoding(strings[37]);

			httpPost.setEntity(gzipEntity);

		} catch (IOException ioe) {
			return -4;
		}

		try {
			HttpResponse response = client.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();

			String msg = strings[27];
			Logger.debug();
			// Example: 503 matches no case, 503 / 100 = 5, so 500 is returned; 302 gives category
			// 3 and falls through to -5.
			switch (statusCode) {
			case 200:
				return 200;
			case 404:
				return 404;
			case 401:
				Logger.warn();
				return 401;
			case 429:
				return 429;
			}

			int category = statusCode / 100;
			if (category == 5) {
				return 500;
			}
		} catch (ClientProtocolException ex) {
			String msg = strings[28];
			String errorMsg = ex.getMessage();
			Logger.error();
			return -1;
		} catch (IOException ex) {
			String msg = strings[32];
			String errorMsg = ex.getMessage();
			Logger.error();
			return -1;
		}

		return -5;
	}

	/**
	 * The lock covers only argument checks and thread start; the request itself runs on a new
	 * thread, so calls do not wait for each other's responses.
	 */
	public static synchronized void requestAsync(String url,
			String jsonBody, final ResultCallback callback) {
		String msg = strings[2];
		Logger.trace();
		// Bad arguments are reported at once on the caller's thread as (false, ""), and no thread
		// is started.
		if ((TextUtils.isEmpty(url)) || (jsonBody == null)) {
			callback.onResult(false, "");
			return;
		}
		final String mUrl = url.trim();
		new Thread(new AsyncRequestTask(mUrl, jsonBody, callback)).start();
	}

	/**
	 * Null counts as invalid via TextUtils.isEmpty, which covers the null that getWithRetry
	 * returns for unlisted 4xx codes as well as its sentinel strings.
	 */
	static public boolean isInvalidResponse(String response) {
		return (TextUtils.isEmpty(response) || response.equals(strings[16])
				|| response.equals(strings[14]))
				|| (response.equals(strings[19]) || response
						.equals(strings[38]));
	}

	public static String getWithRetry(String url, int retryTime,
			long sleepInterval) {
		String msg = strings[11];
		Logger.debug();
		// Out-of-range intervals fall back to 2000 ms; for example 100 or 90000 both become 2000.
		if ((sleepInterval < 200) || (sleepInterval > 60000)) {
			sleepInterval = 2000;
		}

		int retryCount = 0;
		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader(strings[9], strings[5]);
		// Only a thrown execute leaves response null and leads to a retry; any status line ends
		// the loop on that attempt.
		while (true) {
			HttpResponse response = null;
			try {
				isRequesting = true;
				DefaultHttpClient client = createHttpClient();
				response = client.execute(httpGet);

			} catch (Exception e) {
				Logger.logFailure();
			}

			// A 2xx returns the body, or the sentinel at index 16 if the body is null or cannot be
			// read.
			if ((response != null) && (response.getStatusLine() != null)) {
				int httpResp = response.getStatusLine().getStatusCode();
				if ((200 <= httpResp) && (httpResp < 300)) {
					HttpEntity entity = null;
					String result = null;
					try {
						entity = response.getEntity();
						String responseBody = EntityUtils.toString(entity,
								strings[0]);
						if (responseBody == null) {
							Logger.logFailure();
							result = strings[16];
						} else {
							result = responseBody;
						}

					} catch (Exception e) {
						Logger.logReadFailure();
						result = strings[16];
					} finally {
						// Consuming the entity releases its connection even when reading the body
						// failed.
						if ((response != null) && (entity != null)) {
							try {
								entity.consumeContent();
							} catch (IOException ioe) {
								Logger.logReleaseFailure();
							}
						}
					}
					return result;
				} else {
					// 400 gets its own sentinel at index 14; 401, 404, 406, 408 and 409 map to
					// index 16, and other 4xx codes return null.
					if ((400 <= httpResp) && (httpResp < 500)) {
						if (400 == httpResp) {
							String err = strings[13];
							Logger.debug();
							return strings[14];
						}
						if (401 == httpResp) {
							String err = strings[15];
							Logger.debug();
							return strings[16];
						}
						if (404 == httpResp) {
							String err = strings[3];
							Logger.debug();
							return strings[16];
						}
						if (406 == httpResp) {
							String err = strings[20];
							Logger.debug();
							return strings[16];
						}
						if (408 == httpResp) {
							String err = strings[18];
							Logger.debug();
							return strings[16];
						}
						if (409 == httpResp) {
							String err = strings[17];
							Logger.debug();
							return strings[16];
						}
						// other client errors yield no result
						return null;
					}
					// Any 5xx and any other non-2xx status also return the index 16 sentinel,
					// without retrying.
					if ((500 <= httpResp) && (httpResp < 600)) {
						String err = strings[12];
						String s1 = strings[4];
						Logger.debug();
						return strings[16];
					}
					String err = strings[6];
					String s1 = strings[4];
					Logger.debug();
					return strings[16];
				}

			}

			// At most five attempts and four sleeps; with the default 2000 ms that is up to 8 s of
			// waiting before the index 19 sentinel is returned.
			retryCount++;
			if (retryCount >= 5) {
				httpGet.abort();
				return strings[19];
			}

			// An interrupt only cuts the current sleep short; the loop continues with the next
			// attempt.
			try {
				Thread.sleep(sleepInterval);
			} catch (InterruptedException ie) {
			}

		}

	}

	/**
	 * Sets HTTP/1.1, the charset at index 0, the agent at index 1, no Nagle delay and 30 s connect
	 * and read timeouts.
	 */
	public static DefaultHttpClient createHttpClient() {
		BasicHttpParams mHttpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(mHttpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(mHttpParams, strings[0]);
		HttpProtocolParams.setUserAgent(mHttpParams, strings[1]);
		HttpConnectionParams.setTcpNoDelay(mHttpParams, true);
		HttpConnectionParams.setConnectionTimeout(mHttpParams, 30 * 1000);
		HttpConnectionParams.setSoTimeout(mHttpParams, 30 * 1000);
		return new DefaultHttpClient(mHttpParams);
	}

	/**
	 * Calls getBytes at most four times with 5 rounds and 5000 ms; each call can sleep 5 + 10 + 15
	 * + 20 = 50 s, so the worst case is about 200 s plus timeouts.
	 */
	public static byte[] getBytesWithRetry(String url, int maxRoundCount,
			long captchaRetryInterval, int waitingRetryInterval) {
		byte[] bytes = null;

		for (int i = 0; i < 4; i++) {
			bytes = getBytes(url, 5, 5000);
			if (bytes != null) {
				break;
			}
		}
		return bytes;
	}

	/**
	 * Returns the body only for a 200 whose length header is present, non-zero and not larger than
	 * the bytes read; every other outcome returns null.
	 */
	private static byte[] getBytes(String url, int maxRoundCount,
			long waitingRetryInterval) {
		// A round count outside 1 to 10 becomes 1, which means a single attempt with no retry.
		if ((maxRoundCount <= 0) || (maxRoundCount > 10)) {
			maxRoundCount = 1;
		}
		if ((waitingRetryInterval < 200) || (waitingRetryInterval > 60000)) {
			waitingRetryInterval = 2000;
		}

		HttpGet httpGet = null;

		String msg = strings[10];
		Logger.debug();

		// HttpGet throws on a malformed URL; that is reported as null rather than thrown.
		try {
			httpGet = new HttpGet(url);
		} catch (Exception e) {
			return null;
		}

		httpGet.addHeader(strings[9], strings[5]);

		int currentRoundCount = 0;
		HttpResponse response;
		while (true) {
			response = null;
			try {
				isRequesting = true;
				DefaultHttpClient client = createHttpClient();
				response = client.execute(httpGet);
			} catch (Exception e) {
				Logger.logFailure();
			}

			// Any status other than 200 returns null immediately; only exceptions from execute are
			// retried.
			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				if (200 == statusCode) {
					break;
				}
				if (400 == statusCode) {
					String err = strings[8];
				} else if (404 == statusCode) {
					String err = strings[3];
				} else {
					String err = strings[6];
					String s1 = strings[4];
				}
				Logger.debug();
				return null;
			}

			currentRoundCount++;
			if (currentRoundCount >= maxRoundCount) {
				httpGet.abort();
				return null;
			}

			try {

				// The backoff grows linearly: with 5000 ms the sleeps are 5000, 10000, 15000 and
				// 20000 ms.
				long sleepTime = currentRoundCount * waitingRetryInterval;
				Thread.sleep(sleepTime);
			} catch (InterruptedException ie) {
			}

		}

		HttpEntity entity = null;
		byte[] bb = null;
		try {
			entity = response.getEntity();
			if (entity == null) {
				Logger.debug();
				return null;
			}

			// A missing length header leaves the length at 0, so the body is rejected even when it
			// holds bytes.
			int contentLength = 0;
			Header header = response.getFirstHeader(strings[7]);
			String value = (header != null) ? header.getValue() : null;

			if (value != null) {
				contentLength = Integer.parseInt(value);
			}

			bb = EntityUtils.toByteArray(response.getEntity());
			if (contentLength == 0) {
				Logger.debug();
				return null;
			}
			// Fewer bytes than the declared length means a truncated download, so null is
			// returned.
			if (bb.length < contentLength) {
				Logger.debug();
				return null;
			}

			return bb;
		} catch (Exception e) {
			Logger.logFailure();
		} finally {
			// The finally block releases the connection on every path where the entity was
			// obtained, including the early returns.
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException ioe) {
					Logger.logFailure();
				}
			}

		}

		return null;
	}

	static {
		String[] strs = new String[39];
		String strTmp = "";
		// i starts at -1, so the first pass takes the default branch and stores index 0; case n
		// then stores index n + 1.
		int i = -1;
		int j = 0;
		decode: while (true) {
			char[] cs = strTmp.toCharArray();
			int len = cs.length;
			int k = 0;

			// XOR every character with a key that cycles every five positions
			do {
				char x = cs[k];
				int tmp = k % 5;
				cs[k] = (char) (x ^ ((tmp != 0) ? (tmp != 1) ? (tmp != 2) ? (tmp != 3) ? 117
						: 4
						: 121
						: 67
						: 31));
				k++;
			} while (k < len);

			String string = new String(cs).intern();
			// Each branch stores the current string at j, clears the input and moves i and j
			// forward by one, so the table fills in order.
			switch (i) {
			default:
				strs[j] = string;
				strTmp = "";
				i = 0;
				j = 1;
				break;

			case 0:
				strs[j] = string;
				strTmp = "";
				i = 1;
				j = 2;
				break;
			case 1:
				strs[j] = string;
				strTmp = "";
				i = 2;
				j = 3;
				break;
			case 2:
				strs[j] = string;
				strTmp = "";
				i = 3;
				j = 4;
				break;
			case 3:
				strs[j] = string;
				strTmp = "";
				i = 4;
				j = 5;
				break;
			case 4:
				strs[j] = string;
				strTmp = "";
				i = 5;
				j = 6;
				break;
			case 5:
				strs[j] = string;
				strTmp = "";
				i = 6;
				j = 7;
				break;
			case 6:
				strs[j] = string;
				strTmp = "";
				i = 7;
				j = 8;
				break;
			case 7:
				strs[j] = string;
				strTmp = "";
				i = 8;
				j = 9;
				break;
			case 8:
				strs[j] = string;
				strTmp = "";
				i = 9;
				j = 10;
				break;
			case 9:
				strs[j] = string;
				strTmp = "";
				i = 10;
				j = 11;
				break;
			case 10:
				strs[j] = string;
				strTmp = "";
				i = 11;
				j = 12;
				break;
			case 11:
				strs[j] = string;
				strTmp = "";
				i = 12;
				j = 13;
				break;
			case 12:
				strs[j] = string;
				strTmp = "";
				i = 13;
				j = 14;
				break;
			case 13:
				strs[j] = string;
				strTmp = "";
				i = 14;
				j = 15;
				break;
			case 14:
				strs[j] = string;

				strTmp = "";

				i = 15;
				j = 16;
				break;
			case 15:
				strs[j] = string;

				strTmp = "";

				i = 16;
				j = 17;
				break;
			case 16:
				strs[j] = string;

				strTmp = "";

				i = 17;
				j = 18;
				break;
			case 17:
				strs[j] = string;

				strTmp = "";

				i = 18;
				j = 19;
				break;
			case 18:
				strs[j] = string;

				strTmp = "";

				i = 19;
				j = 20;
				break;
			case 19:
				strs[j] = string;
				i = 20;
				j = 21;
				strTmp = "";

				break;
			case 20:
				strs[j] = string;
				i = 21;
				j = 22;
				strTmp = "";

				break;
			case 21:
				strs[j] = string;
				i = 22;
				j = 23;
				strTmp = "";

				break;
			case 22:
				strs[j] = string;
				i = 23;
				j = 24;
				strTmp = "";

				break;
			case 23:

				strs[j] = string;
				i = 24;
				j = 25;
				strTmp = "";

				break;
			case 24:

				strs[j] = string;
				i = 25;
				j = 26;
				strTmp = "";

				break;
			case 25:

				strs[j] = string;
				i = 26;
				j = 27;
				strTmp = "";

				break;
			case 26:

				strs[j] = string;
				i = 27;
				j = 28;
				strTmp = "";

				break;
			case 27:

				strs[j] = string;
				i = 28;
				j = 29;
				strTmp = "";

				break;
			case 28:

				strs[j] = string;
				i = 29;
				j = 30;
				strTmp = "";

				break;
			case 29:

				strs[j] = string;
				strTmp = "";
				i = 30;
				j = 31;
				break;
			case 30:

				strs[j] = string;
				i = 31;
				j = 32;
				strTmp = "";

				break;
			case 31:

				strs[j] = string;
				i = 32;
				j = 33;
				strTmp = "";

				break;
			case 32:

				strs[j] = string;
				i = 33;
				j = 34;
				strTmp = "";

				break;
			case 33:

				strs[j] = string;
				i = 34;
				j = 35;
				strTmp = "";

				break;
			case 34:

				strs[j] = string;
				i = 35;
				j = 36;
				strTmp = "";

				break;
			case 35:
				strs[j] = string;
				i = 36;
				j = 37;
				strTmp = "";

				break;

			case 36:
				strs[j] = string;

				i = 37;
				j = 38;
				strTmp = "";

				break;
			case 37:

				// Case 37 stores index 38, the last slot, and leaves the loop, so all 39 entries
				// are set before strings is assigned.
				strs[j] = string;

				break decode;

			}

		}

		// strings is assigned only after the loop completes, so no method can see a partly filled
		// table.
		strings = strs;
		isRequesting = false;

	}

}
