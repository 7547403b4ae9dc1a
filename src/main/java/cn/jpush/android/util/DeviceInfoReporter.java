/*
 * Gathers a snapshot of app and device attributes into a string map, compares it with the previous
 * snapshot, and passes it on to EventCache. collectAndReport drives the flow: buildDeviceInfo
 * produces the current map, and the static cachedInfo holds the previous one, seeded from
 * SharedPreferences on first use. When the snapshot changed, saveInfo persists it and a
 * timestamped event is added; then the connection object from ApiClient gets the current map
 * attached and is added as well. Every key and the preference file name come from stringTable,
 * which the static initializer fills completely before any method can run.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import cn.jpush.android.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoReporter {
    /**
     * Last snapshot seen in this process; null until the first collectAndReport call rebuilds it
     * from preferences, and replaced whenever a differing snapshot is accepted.
     */
    private static Map<String, String> cachedInfo;

    /**
     * Nothing happens when the current snapshot is null or empty, so a failure early in
     * buildDeviceInfo that leaves no fields suppresses the whole report, including the payload
     * step.
     */
    public static void collectAndReport(Context context) {
        Map<String, String> currentInfo;
        Logger.logInfo();
        currentInfo = buildDeviceInfo(context);
        if (currentInfo != null && !currentInfo.isEmpty()) {
            // Seeds the in-memory cache from the stored preferences once per process so a restart
            // alone does not count as a change; only non-blank stored values are copied.
            if (cachedInfo == null) {
                Map<String, String> reused = new HashMap<String, String>();
                SharedPreferences prefs = context.getSharedPreferences(stringTable[14], 0);
                String savedDeviceId = prefs.getString(stringTable[4], null);
                String savedInstallId = prefs.getString(stringTable[6], null);
                String savedMetaStr0 = prefs.getString(stringTable[13], null);
                String savedMetaStr1 = prefs.getString(stringTable[8], null);
                String savedVersionCode = prefs.getString(stringTable[1], null);
                String savedVersionName = prefs.getString(stringTable[11], null);
                String savedLocale = prefs.getString(stringTable[0], null);
                String savedTimezone = prefs.getString(stringTable[9], null);
                String savedBrand = prefs.getString(stringTable[12], null);
                String savedModel = prefs.getString(stringTable[10], null);
                if (!StringUtils.isBlank(savedDeviceId)) reused.put(stringTable[4], savedDeviceId);
                if (!StringUtils.isBlank(savedInstallId)) reused.put(stringTable[6], savedInstallId);
                if (!StringUtils.isBlank(savedMetaStr0)) reused.put(stringTable[13], savedMetaStr0);
                if (!StringUtils.isBlank(savedMetaStr1)) reused.put(stringTable[8], savedMetaStr1);
                if (!StringUtils.isBlank(savedVersionCode)) reused.put(stringTable[1], savedVersionCode);
                if (!StringUtils.isBlank(savedVersionName)) reused.put(stringTable[11], savedVersionName);
                if (!StringUtils.isBlank(savedLocale)) reused.put(stringTable[3], savedLocale);
                if (!StringUtils.isBlank(savedLocale)) reused.put(stringTable[0], savedLocale);
                if (!StringUtils.isBlank(savedTimezone)) reused.put(stringTable[9], savedTimezone);
                if (!StringUtils.isBlank(savedBrand)) reused.put(stringTable[12], savedBrand);
                if (!StringUtils.isBlank(savedModel)) reused.put(stringTable[10], savedModel);
                cachedInfo = reused;
            }

            boolean shouldUpdate = false;
            Map<String, String> existing = cachedInfo;
            // A missing or empty cache always counts as a change, so a first run with nothing
            // stored persists and reports the snapshot.
            if (existing == null || existing.isEmpty()) {
                shouldUpdate = true;
            } else if (!currentInfo.equals(existing)) {
                shouldUpdate = true;
            }

            if (shouldUpdate) {
                // The cache is replaced before persisting, so later calls in this process compare
                // against this snapshot even if building the event below fails.
                cachedInfo = currentInfo;
                saveInfo(context, currentInfo);
                try {
                    JSONObject eventObj = new JSONObject(currentInfo);
                    // The timestamp is in whole seconds: 1700000000123 ms becomes 1700000000.
                    eventObj.put(stringTable[7], System.currentTimeMillis() / 1000L);
                    eventObj.put(stringTable[5], stringTable[2]);
                    EventCache.addObject(context, eventObj);
                } catch (JSONException ex) {
                    ex.getMessage();
                    Logger.logError();
                    return;
                }
            }
            // This step runs whether or not the snapshot changed, attaching the full current map
            // each time ApiClient returns a non-null connection object.
            JSONObject payload = ApiClient.getInstance().getConnection(context);
            if (payload != null) {
                JSONObject infoJson = new JSONObject(currentInfo);
                // An empty map is not attached, but the payload is still added to EventCache and a
                // refresh requested.
                if (infoJson.length() > 0) {
                    try {
                        payload.put(stringTable[2], (Object) infoJson);
                    } catch (JSONException ignored) {
                    }
                }
                EventCache.addObject(context, payload);
                ApiClient.refresh(context);
            }
        }
    }

    /**
     * Writes each entry as a string into the same preference file the cache is loaded from; a null
     * map or one without keys writes nothing. commit() is synchronous, so the values are stored
     * when this returns.
     */
    private static void saveInfo(Context context, Map<String, String> info) {
        if (info == null) return;
        Set<String> keys = info.keySet();
        if (keys == null || keys.size() <= 0) return;
        SharedPreferences.Editor editor = context.getSharedPreferences(stringTable[14], 0).edit();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            editor.putString(key, info.get(key));
        }
        editor.commit();
    }

    /**
     * Fields are read in order inside one try block; an exception at any step leaves that field
     * and all later ones null. The blank checks after the catch then drop them, so the result
     * holds only the fields read before the failure, possibly none.
     */
    private static Map<String, String> buildDeviceInfo(Context context) {
        String deviceId = null, installId = null, metaStr0 = null, metaStr1 = null;
        String versionCode = null, versionName = null, sdkInt = null, locale = null, tz = null;
        String brand = null, model = null;
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        Map<String, String> result = new HashMap<String, String>();
        try {
            deviceId = SystemUtils.getDeviceId();
            installId = SystemUtils.getInstallId(context);
            // Flag 128 is PackageManager.GET_META_DATA, needed for metaData to be filled; without
            // matching manifest meta-data both values stay null and are omitted.
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 128);
            if (appInfo != null && appInfo.metaData != null) {
                metaStr0 = appInfo.metaData.getString(stringTable[15]);
                metaStr1 = appInfo.metaData.getString(stringTable[17]);
            }
            PackageInfo pi = pm.getPackageInfo(pkg, 0);
            // Appending to a string literal turns the int into decimal text, e.g. 42 becomes "42".
            versionCode = pi.versionCode + "";
            // the raw name is kept if the cleanup below fails
            versionName = pi.versionName;
            // The table entry is used as a regular expression and every match is removed from the
            // name.
            versionName = versionName.replaceAll(stringTable[18], "");
            sdkInt = Build.VERSION.SDK_INT + "";
            brand = stringTable[16];
            model = Build.MODEL;
            locale = context.getResources().getConfiguration().locale.toString();
            // getRawOffset is milliseconds east of UTC without daylight saving; integer division
            // by 3600000 truncates toward zero, so 28800000 gives 8, -18000000 gives -5, and
            // 19800000 (a half-hour zone) gives 5.
            long offset = TimeZone.getDefault().getRawOffset() / 3600000L;
            // Every branch yields the same decimal text, keeping the minus sign for negative
            // offsets and giving "0" for a zero offset.
            if (offset > 0) {
                tz = offset + "";
            } else if (offset < 0) {
                tz = offset + "";
            } else {
                tz = offset + "";
            }
        } catch (Exception e) {
            e.getMessage();
            Logger.logError();
        }
        // Blank values are left out, so each key is present only when its field was read and is
        // non-blank.
        if (!StringUtils.isBlank(deviceId)) result.put(stringTable[4], deviceId);
        if (!StringUtils.isBlank(installId)) result.put(stringTable[6], installId);
        if (!StringUtils.isBlank(metaStr0)) result.put(stringTable[13], metaStr0);
        if (!StringUtils.isBlank(metaStr1)) result.put(stringTable[8], metaStr1);
        if (!StringUtils.isBlank(versionCode)) result.put(stringTable[1], versionCode);
        if (!StringUtils.isBlank(versionName)) result.put(stringTable[11], versionName);
        if (!StringUtils.isBlank(sdkInt)) result.put(stringTable[3], sdkInt);
        if (!StringUtils.isBlank(locale)) result.put(stringTable[0], locale);
        if (!StringUtils.isBlank(tz)) result.put(stringTable[9], tz);
        if (!StringUtils.isBlank(brand)) result.put(stringTable[12], brand);
        if (!StringUtils.isBlank(model)) result.put(stringTable[10], model);
        return result;
    }


    /**
     * Simple class name, assigned only in the final step of the static initializer.
     */
    private static final String tag;
    /**
     * Preference file name, map keys and other strings used by index throughout the class; all 19
     * slots are filled before the class is usable.
     */
    private static final String[] stringTable;
    static {
        // Fills a 19-slot table through a small state machine: step starts at -1, each pass
        // transforms the buffer and stores it in table[slot], then advances step and slot, so
        // slots 0 to 18 are written in order.
        String[] table = new String[19];
        int step = -1;
        int slot = 0;
        String buffer = "";
        decode:
        while (true) {
            char[] chars = buffer.toCharArray();
            int len = chars.length;
            int pos = 0;
            // XOR each char with a key cycling through five values
            do {
                int key;
                // The key depends on position mod 5, so positions 2, 7 and 12 share a key.
                switch (pos % 5) {
                    case 0: {
                        key = 62;
                        break;
                    }
                    case 1: {
                        key = 98;
                        break;
                    }
                    case 2: {
                        key = 75;
                        break;
                    }
                    case 3: {
                        key = 85;
                        break;
                    }
                    default: {
                        key = 87;
                    }
                }
                chars[pos] = (char)(chars[pos] ^ key);
                pos++;
            } while (pos < len);
            // Interning lets equal strings share one instance.
            buffer = new String(chars).intern();
            // step picks the next string to decode, slot is where the decoded one goes
            switch (step) {
                case 0:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 1;
                    slot = 2;
                    break;
                }
                case 1:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 2;
                    slot = 3;
                    break;
                }
                case 2:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 3;
                    slot = 4;
                    break;
                }
                case 3:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 4;
                    slot = 5;
                    break;
                }
                case 4:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 5;
                    slot = 6;
                    break;
                }
                case 5:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 6;
                    slot = 7;
                    break;
                }
                case 6:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 7;
                    slot = 8;
                    break;
                }
                case 7:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 8;
                    slot = 9;
                    break;
                }
                case 8:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 9;
                    slot = 10;
                    break;
                }
                case 9:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 10;
                    slot = 11;
                    break;
                }
                case 10:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 11;
                    slot = 12;
                    break;
                }
                case 11:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 12;
                    slot = 13;
                    break;
                }
                case 12:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 13;
                    slot = 14;
                    break;
                }
                case 13:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 14;
                    slot = 15;
                    break;
                }
                case 14:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 15;
                    slot = 16;
                    break;
                }
                case 15:            {
                    table[slot] = buffer;
                    buffer = "";
                    step = 16;
                    slot = 17;
                    break;
                }
                // Step 16 fills slot 17 and prepares slot 18 for the terminating step.
                case 16:            {
                    table[slot] = buffer;
                    slot = 18;
                    buffer = "";
                    step = 17;
                    break;
                }
                // The last step stores slot 18 and only then publishes the table, tag and cache
                // before leaving the loop; Java requires each final static field to be assigned
                // exactly once, which this single exit path does.
                case 17: {
                    table[slot] = buffer;
                    stringTable = table;
                    tag = DeviceInfoReporter.class.getSimpleName();
                    cachedInfo = null;
                    break decode;
                }
                // Handles the starting step of -1, storing the first string in slot 0 and moving
                // on to step 0 with slot 1.
                default: {
                    table[slot] = buffer;
                    buffer = "";
                    step = 0;
                    slot = 1;
                }
            }
        }
    }
}
