/*
 * Buffers report records as one JSON object, kept both in the static cache field and in an
 * app-private file named strings[0], and uploads them. The records sit in an array under the key
 * strings[1]. sendReports appends new records to that array. When offline it only saves the array;
 * otherwise it splits the array into size-bounded chunks and posts each one through
 * HttpHelper.post. After each post, the status decides whether the chunk is dropped, the unsent
 * chunks are saved, or the whole cache is cleared. writeToFile keeps the file in step with the
 * cache and serializes writes under a shared lock, and submitted tasks run one at a time on a
 * single background thread.
 */
package cn.jpush.android.util;

import android.content.Context;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caches report data in a local file and uploads it in chunks.
 */
public class RequestBuilder {

    /**
     * Table of 32 strings decoded once at class load; entries serve as the cache file name, JSON
     * keys, charset names and URL parts.
     */
    static final String[] strings;
    private static final String TAG;
    /**
     * Starts empty; only setServerUrl changes it, and resolveUrl falls back to it.
     */
    private static String serverUrl;
    private static String urlSuffix;
    /**
     * Fixed at class load as strings[31] followed by urlSuffix.
     */
    private static final String primaryUrl;
    /**
     * One worker thread, so queued report tasks never overlap and run in submission order.
     */
    private static ExecutorService executor;
    public static WeakReference<JSONObject> cacheRef;
    /**
     * In-memory copy of the cache file; null means not yet loaded or cleared, and sendReports then
     * reloads it from the file.
     */
    public static JSONObject cache;
    /**
     * Monitor held by writeToFile so concurrent writers cannot interleave output to the same file.
     */
    private static Object lock;

    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        final String[] decoded = new String[32];
        // strings must be filled before primaryUrl below reads strings[31], so this loop has to
        // come first.
        for (int slot = 0; slot < decoded.length; slot++) {
            decoded[slot] = decode(encoded[slot]);
        }
        strings = decoded;
        TAG = RequestBuilder.class.getSimpleName();
        serverUrl = "";
        urlSuffix = decode("");
        primaryUrl = new StringBuilder(strings[31]).append(urlSuffix).toString();
        executor = Executors.newSingleThreadExecutor();
        cacheRef = null;
        cache = null;
        lock = new Object();
    }

    // Reverses the XOR obfuscation of a string literal (5-char repeating key)
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // The key position cycles with the character index: index 7 gives position 2, which
            // the nested conditional maps to 86.
            final int position = index % 5;
            chars[index] = (char) (chars[index] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 51 : 19 : 86 : 12 : 122));
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    /**
     * The token is the uid followed by digest(uid + digest(secret) + s); for uid 42 it is "42"
     * plus that digest. A null result means s was blank, the uid was 0, the secret was blank or
     * the digest came back blank.
     */
    public static String buildAuthToken(final Context context, final String s) {
        if (StringUtils.isBlank(s)) {
            Logger.warn();
            return null;
        }
        final long s2 = SystemUtils.getUid(context);
        if (s2 == 0L) {
            Logger.warn();
            return null;
        }
        final String t = SystemUtils.getSecret(context);
        if (StringUtils.isBlank(t)) {
            Logger.warn();
            return null;
        }
        final String b = SystemUtils.digest(s2 + SystemUtils.digest(t) + s);
        if (StringUtils.isBlank(b)) {
            return null;
        }
        return s2 + "" + b;
    }

    /**
     * Adds the prefix strings[13] and the suffix urlSuffix only when each is absent, so calling
     * again on the result leaves it unchanged; the result is both stored and returned.
     */
    public static String setServerUrl(String s) {
        if (!s.startsWith(RequestBuilder.strings[13])) {
            s = new StringBuilder(RequestBuilder.strings[13]).append(s).toString();
        }
        if (!s.endsWith(RequestBuilder.urlSuffix)) {
            s += RequestBuilder.urlSuffix;
        }
        return RequestBuilder.serverUrl = s;
    }

    // Walks the records from newest to oldest, grouping them into chunks of about 20 KB and stopping at about 200 KB in total
    private static ArrayList<JSONArray> splitIntoChunks(final JSONArray jsonArray, final int n) {
        final ArrayList<JSONArray> list = new ArrayList<JSONArray>();
        JSONArray chunk = new JSONArray();
        if (jsonArray != null && jsonArray.length() > 0) {
            int total = 0;
            int chunkSize = 0;
            // Walking from the last index down keeps the newest records first, so chunk contents
            // and chunk order are both the reverse of the input.
            for (int i = jsonArray.length() - 1; i >= 0; --i) {
                final JSONObject optJSONObject = jsonArray.optJSONObject(i);
                if (optJSONObject != null) {
                    try {
                        // Size is the encoded byte length in charset strings[12], not the
                        // character count.
                        final int bytes = optJSONObject.toString().getBytes(RequestBuilder.strings[12]).length;
                        total += bytes;
                        // Once the running total passes 204800 while i > 1, the open chunk is
                        // returned and this record and all older ones are dropped. Records at
                        // indices 0 and 1 are never cut by this test.
                        if (total > 204800 && i > 1) {
                            if (i > 1) {
                                if (chunk.length() > 0) {
                                    list.add(chunk);
                                }
                                return list;
                            }
                            if (i == 1) {
                                chunk.put(optJSONObject);
                                list.add(chunk);
                                return list;
                            }
                        }
                        chunkSize += bytes;
                        // Example: records of 15000 and 8000 bytes give 23000 > 20480, so the
                        // first chunk closes and a new one starts with chunkSize 8000. A first
                        // record over 20480 bytes closes the still-empty chunk, so empty chunks
                        // can appear; sendReports skips them.
                        if (chunkSize <= 20480) {
                            chunk.put(optJSONObject);
                        } else {
                            list.add(chunk);
                            chunk = new JSONArray();
                            chunk.put(optJSONObject);
                            chunkSize = bytes;
                        }
                    }
                    catch (UnsupportedEncodingException ex) {
                        ex.getMessage();
                        Logger.error();
                    }
                }
            }
            // Adds the last, partly filled chunk.
            if (chunk.length() > 0) {
                list.add(chunk);
            }
        }
        return list;
    }

    /**
     * writeToFile with null writes empty content, which leaves the file in place with nothing in
     * it.
     */
    private static void clearCache(final Context context) {
        RequestBuilder.cache = null;
        writeToFile(context, RequestBuilder.strings[0], null);
    }

    /**
     * Makes room for i more bytes within a 204800-byte budget by dropping the oldest records from
     * the front of the strings[1] array. The size counts the whole cache object, keys included.
     */
    public static void trimCache(final Context context, int i) {
        if (RequestBuilder.cache == null) {
            return;
        }
        // A request that alone fills the budget leaves nothing worth keeping.
        if (i >= 204800) {
            clearCache(context);
            return;
        }
        int length = 0;
        try {
            length = RequestBuilder.cache.toString().getBytes(RequestBuilder.strings[11]).length;
        }
        catch (UnsupportedEncodingException ex) {}
        final int excess = length + i - 204800;
        if (excess <= 0) {
            return;
        }
        final JSONArray optJSONArray = RequestBuilder.cache.optJSONArray(RequestBuilder.strings[1]);
        if (optJSONArray == null || optJSONArray.length() <= 0) {
            return;
        }
        try {
            final JSONArray jsonArray = new JSONArray();
            int skipped = 0;
            for (int j = 0; j < optJSONArray.length(); ++j) {
                final JSONObject optJSONObject = optJSONArray.getJSONObject(j);
                if (optJSONObject != null) {
                    // A record is kept once the bytes already passed reach excess. Example: excess
                    // 5200 with records of 3000, 3000 and 4000: the first goes (0 < 5200, then
                    // 3000), the second goes (3000 < 5200, then 6000), and the third is kept.
                    if (skipped >= excess) {
                        jsonArray.put(optJSONObject);
                    }
                    skipped += optJSONObject.toString().getBytes(RequestBuilder.strings[11]).length;
                }
            }
            if (jsonArray.length() > 0) {
                RequestBuilder.cache.put(RequestBuilder.strings[1], jsonArray);
            }
            else {
                // If every record was dropped, the cache becomes null and the write below empties
                // the file.
                RequestBuilder.cache = null;
            }
            writeToFile(context, RequestBuilder.strings[0], RequestBuilder.cache);
        }
        catch (JSONException | UnsupportedEncodingException ex) {}
    }

    /**
     * Returns immediately; the work runs later on the executor thread.
     */
    public static void submitAsync(final Context context, final JSONArray jsonArray, final ReportCallback callback) {
        RequestBuilder.executor.execute(new ReportTask(context, jsonArray, null));
    }

    /**
     * Wraps a single record in a one-element array for the same queued path.
     */
    public static void addObject(final Context context, final JSONObject obj) {
        submitAsync(context, new JSONArray().put(obj), null);
    }

    /**
     * Flattens the unsent chunks back into one array under strings[1] in the given object, makes
     * that object the cache and persists it. Records dropped by the 200 KB limit in
     * splitIntoChunks are not in the list, so they are lost from the file here.
     */
    private static void saveChunks(final Context context, final JSONObject cache, final ArrayList<JSONArray> list) {
        if (list == null || list.size() <= 0) {
            clearCache(context);
        }
        final JSONArray obj = new JSONArray();
        for (int i = 0; i < list.size(); ++i) {
            final JSONArray jsonArray = list.get(i);
            for (int j = 0; j < jsonArray.length(); ++j) {
                if (jsonArray.optJSONObject(j) != null) {
                    obj.put(jsonArray.optJSONObject(j));
                }
            }
        }
        try {
            cache.put(RequestBuilder.strings[1], obj);
        }
        catch (JSONException ex) {}
        RequestBuilder.cache = cache;
        writeToFile(context, RequestBuilder.strings[0], cache);
    }

    /**
     * Called after a chunk counts as done; it persists every remaining chunk except that one. The
     * object written is the request object, so its other fields are saved with it.
     */
    static void removeSentChunk(final Context context, final JSONObject jsonObject, final JSONArray jsonArray, final ArrayList<JSONArray> list) {
        if (list == null) {
            return;
        }
        // A size of 1 means the chunk just handled was the last one, so the cache and the file are
        // emptied instead.
        if (list.size() == 1) {
            RequestBuilder.cache = null;
            clearCache(context);
            return;
        }
        if (jsonArray == null) {
            return;
        }
        if (list.size() > 1) {
            list.remove(jsonArray);
            final JSONArray obj = new JSONArray();
            for (int i = 0; i < list.size(); ++i) {
                final JSONArray jsonArray2 = list.get(i);
                for (int j = 0; j < jsonArray2.length(); ++j) {
                    if (jsonArray2.optJSONObject(j) != null) {
                        obj.put(jsonArray2.optJSONObject(j));
                    }
                }
            }
            try {
                jsonObject.put(RequestBuilder.strings[1], obj);
            }
            catch (JSONException ex) {}
            RequestBuilder.cache = jsonObject;
            writeToFile(context, RequestBuilder.strings[0], jsonObject);
        }
    }

    /**
     * Close failures are swallowed so that cleanup in a finally block cannot replace the method's
     * own result.
     */
    private static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            }
            catch (IOException ex) {}
        }
    }

    /**
     * Returns true only when the full text was written. A null object writes empty content, and a
     * blank name or null context writes nothing.
     */
    public static boolean writeToFile(Context context, final String s, final JSONObject jsonObject) {
        if (StringUtils.isBlank(s)) {
            Logger.warn();
            return false;
        }
        s.equals(RequestBuilder.strings[0]);
        if (context == null) {
            Logger.warn();
            return false;
        }
        synchronized (RequestBuilder.lock) {
            String s2 = "";
            if (jsonObject != null) {
                s2 = jsonObject.toString();
                if (s.equals(RequestBuilder.strings[0])) {
                    try {
                        // The indented rendering is built only for the debug log, falling back to
                        // the compact form if it throws.
                        jsonObject.toString(1);
                        Logger.debug();
                    }
                    catch (Exception ex) {
                        jsonObject.toString();
                        Logger.debug();
                    }
                }
            }
            FileOutputStream openFileOutput = null;
            try {
                // Mode 0 is Context.MODE_PRIVATE, which replaces the file's earlier content
                // instead of appending.
                openFileOutput = context.openFileOutput(s, 0);
                openFileOutput.write(s2.getBytes(RequestBuilder.strings[12]));
                return true;
            }
            catch (FileNotFoundException ex2) {
                ex2.getMessage();
                Logger.warn();
                return false;
            }
            catch (UnsupportedEncodingException ex3) {
                ex3.getMessage();
                Logger.warn();
                return false;
            }
            catch (IOException ex4) {
                ex4.getMessage();
                Logger.warn();
                return false;
            }
            finally {
                closeQuietly(openFileOutput);
            }
        }
    }

    /**
     * getByName does a blocking lookup of strings[30]. Any failure, an unknown host included,
     * selects serverUrl, which is empty until setServerUrl runs.
     */
    public static String resolveUrl() {
        try {
            InetAddress.getByName(RequestBuilder.strings[30]);
            return RequestBuilder.primaryUrl;
        }
        catch (Exception ex) {
            return RequestBuilder.serverUrl;
        }
    }

    /**
     * Uses the platform default charset. Any exception, such as a null s, is logged and yields
     * null.
     */
    public static String encodeString(final String s) {
        String encode;
        try {
            encode = Base64.encode(s.getBytes(), 10);
        }
        catch (Exception ex) {
            Logger.error();
            encode = null;
        }
        return encode;
    }

    /**
     * Returns the file's JSON content, or null for a blank name, null context, missing or
     * unreadable file, blank content or malformed JSON.
     */
    public static JSONObject readFromFile(final Context context, final String s) {
        if (s != null && s.length() > 0) {
            s.equals(RequestBuilder.strings[0]);
            if (context != null) {
                FileInputStream openFileInput = null;
                byte[] array;
                try {
                    openFileInput = context.openFileInput(s);
                    array = new byte[openFileInput.available() + 1];
                    openFileInput.read(array);
                }
                catch (FileNotFoundException ex) {
                    ex.getMessage();
                    Logger.warn();
                    return null;
                }
                catch (IOException ex) {
                    ex.getMessage();
                    Logger.warn();
                    return null;
                }
                finally {
                    closeQuietly(openFileInput);
                }
                try {
                    final String content = new String(array, RequestBuilder.strings[12]);
                    if (StringUtils.isBlank(content)) {
                        Logger.warn();
                        return null;
                    }
                    return new JSONObject(content);
                }
                catch (UnsupportedEncodingException ex2) {
                    ex2.getMessage();
                    Logger.warn();
                    return null;
                }
                catch (JSONException ex3) {
                    ex3.getMessage();
                    Logger.warn();
                    return null;
                }
            }
            Logger.warn();
            return null;
        }
        Logger.warn();
        return null;
    }

    // Appends the records to the cached ones and uploads them chunk by chunk
    static void sendReports(final Context context, final JSONArray jsonArray, final ReportCallback callback) {
        if (context == null) {
            Logger.warn();
            return;
        }
        if (jsonArray != null && jsonArray.length() > 0) {
            final String fileName = RequestBuilder.strings[0];
            // The file is read only when no in-memory copy exists, so later calls reuse and mutate
            // the same object.
            if (RequestBuilder.cache == null) {
                RequestBuilder.cache = readFromFile(context, fileName);
            }
            JSONObject request = RequestBuilder.cache;
            if (request == null) {
                request = new JSONObject();
            }
            JSONArray pending = request.optJSONArray(RequestBuilder.strings[1]);
            if (pending == null) {
                pending = new JSONArray();
            }
            try {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    pending.put(jsonArray.get(i));
                }
                // Offline, the whole merged array is saved and nothing is chunked, so the 200 KB
                // cut below does not apply on this path.
                if (!SystemUtils.isConnected(context)) {
                    request.put(RequestBuilder.strings[1], pending);
                    writeToFile(context, RequestBuilder.strings[0], request);
                    return;
                }
            }
            catch (JSONException ex) {}
            // Records beyond about 200 KB, counted newest first, are left out of this round
            // entirely.
            final ArrayList<JSONArray> chunks = splitIntoChunks(pending, 20480);
            // Holds the chunks not yet confirmed done; saveChunks and removeSentChunk persist
            // exactly this list.
            final ArrayList<JSONArray> remaining = new ArrayList<JSONArray>();
            remaining.addAll(chunks);
            try {
                pending.toString().getBytes(RequestBuilder.strings[11]);
                Logger.warn();
            }
            catch (UnsupportedEncodingException ex) {}
            Logger.warn();
            boolean stop = false;
            for (int i = 0; i < chunks.size(); ++i) {
                final JSONArray chunk = chunks.get(i);
                if (stop) {
                    break;
                }
                if (chunk.length() <= 0) {
                    remaining.remove(chunk);
                    continue;
                }
                send:
                {
                    try {
                        // Each chunk replaces the strings[1] array in the shared request object,
                        // so every post carries one chunk plus the id fields.
                        request.put(RequestBuilder.strings[1], chunk);
                    }
                    catch (JSONException ex) {
                        Logger.warn();
                        // Leaving the block reaches removeSentChunk, so a chunk that cannot be put
                        // is dropped as if sent.
                        break send;
                    }
                    try {
                        request.put(RequestBuilder.strings[2], "");
                        final long uid = SystemUtils.getUid(context);
                        boolean complete;
                        // Without a nonzero uid and a non-blank app key, all unsent chunks are
                        // saved and the method returns without posting.
                        if (uid != 0L) {
                            request.put(RequestBuilder.strings[10], uid);
                            final String appKey = SystemUtils.getAppKey(context);
                            if (!StringUtils.isBlank(appKey)) {
                                request.put(RequestBuilder.strings[8], appKey);
                                complete = true;
                            }
                            else {
                                Logger.error();
                                complete = false;
                            }
                        }
                        else {
                            Logger.error();
                            complete = false;
                        }
                        if (!complete) {
                            saveChunks(context, request, remaining);
                            return;
                        }
                    }
                    catch (Exception ex) {
                        Logger.warn();
                        saveChunks(context, request, remaining);
                        return;
                    }
                    if (request != null) {
                        try {
                            request.toString(1);
                            Logger.info();
                        }
                        catch (JSONException ex) {
                            request.toString();
                            Logger.info();
                        }
                    }
                    // 200 and -2 to -5 fall through to removeSentChunk, so the chunk is dropped.
                    // -1, 404, 429 and 500 save all unsent chunks, this one included, and move on.
                    // 401 clears everything and ends the loop, and any other status moves on
                    // without touching the file. Example: 429 on chunk 0 rewrites the file, and
                    // chunk 1 is still tried.
                    final int status = HttpHelper.post(context, request, true);
                    if (status != -5 && status != -4 && status != -3 && status != -2) {
                        if (status == -1) {
                            saveChunks(context, request, remaining);
                            continue;
                        }
                        if (status != 200) {
                            if (status == 401) {
                                clearCache(context);
                                stop = true;
                                continue;
                            }
                            if (status != 404 && status != 429 && status != 500) {
                                continue;
                            }
                            saveChunks(context, request, remaining);
                            continue;
                        }
                    }
                }
                removeSentChunk(context, request, chunk, remaining);
            }
            return;
        }
        // A null or empty input array only logs; the cache is left untouched.
        Logger.warn();
    }

    /**
     * Sets the in-memory cache and persists it in one step, so the two cannot drift apart.
     */
    private static void updateCache(final Context context, final JSONObject cache) {
        writeToFile(context, RequestBuilder.strings[0], RequestBuilder.cache = cache);
    }
}
