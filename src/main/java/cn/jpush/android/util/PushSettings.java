/*
 * Keeps push-service options in one SharedPreferences file and pushes them into static fields and
 * calls on PushService and ServiceInterface. The key names and the file name all come from a
 * 49-entry table built once in the static initializer. saveSettings copies the recognised keys
 * from a JSON object into the file, commits, then runs the same apply pass that loadSettings runs
 * over the stored values alone. Every public method first goes through getPrefs, which opens and
 * caches the shared preferences handle; the private apply pass reads that cached handle directly,
 * so it relies on getPrefs having run first. The generic get and put methods and the sequence
 * counter share the same file.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.PushConfig;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceInterface;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds only static members and is final, so all state is the key table and the cached preferences
 * handle, shared by every caller in the process.
 */
public final class PushSettings {
    /**
     * Filled once by the static block, one entry per index 0 to 48; index 0 names the preferences
     * file, 48 keys the sequence counter, 15 is the default most reads use to mean absent, and 27
     * and 33 are the two lowercase words the toggle settings accept.
     */
    private static final String[] strings;
    /**
     * Null until getPrefs first runs; applyStoredSettings reads it without a null check, so it
     * must only be reached after getPrefs.
     */
    private static SharedPreferences prefs;

    // Decodes the masked key table; each entry is XORed with a five-value repeating mask.
    static {
        // The array needs 49 slots because the state machine below writes exactly one entry per
        // pass, for indexes 0 through 48.
        String[] local = new String[49];
        String encoded = "";
        int slot = 0;
        // Starting the state at -1 sends the first pass to the default branch, which fills slot 0;
        // state k then fills slot k + 1, and state 47 fills slot 48 and ends the loop.
        int idx = -1;
        // The label lets the final state leave this otherwise endless loop; every other branch
        // just loops again with the next state.
        l1:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int n = 0;
            // the first character is always decoded, the rest while any remain
            do {
                char mask;
                // The mask depends only on the character's position modulo 5, so for example
                // position 7 uses 7 % 5 = 2, giving mask 76, and position 10 wraps back to mask
                // 97.
                switch (n % 5) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 76;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    default:
                        mask = 99;
                        break;
                }
                // XOR with the same mask is its own inverse, so applying this loop to a decoded
                // value would give back the stored form.
                chars[n] = (char) (chars[n] ^ mask);
                n++;
            } while (n < length);
            // Interning makes equal entries share one instance; the code still compares them with
            // equals, so correctness does not depend on this.
            String decoded = new String(chars).intern();
            // Each state stores the decoded value in the current slot, then sets up the slot and
            // state for the next pass, so the order of the cases fixes which index each value
            // lands in.
            switch (idx) {
                case 0:
                    local[slot] = decoded;
                    slot = 2;
                    encoded = "";
                    idx = 1;
                    break;
                case 1:
                    local[slot] = decoded;
                    slot = 3;
                    encoded = "";
                    idx = 2;
                    break;
                case 2:
                    local[slot] = decoded;
                    slot = 4;
                    encoded = "";
                    idx = 3;
                    break;
                case 3:
                    local[slot] = decoded;
                    slot = 5;
                    encoded = "";
                    idx = 4;
                    break;
                case 4:
                    local[slot] = decoded;
                    slot = 6;
                    encoded = "";
                    idx = 5;
                    break;
                case 5:
                    local[slot] = decoded;
                    slot = 7;
                    encoded = "";
                    idx = 6;
                    break;
                case 6:
                    local[slot] = decoded;
                    slot = 8;
                    encoded = "";
                    idx = 7;
                    break;
                case 7:
                    local[slot] = decoded;
                    slot = 9;
                    encoded = "";
                    idx = 8;
                    break;
                case 8:
                    local[slot] = decoded;
                    slot = 10;
                    encoded = "";
                    idx = 9;
                    break;
                case 9:
                    local[slot] = decoded;
                    slot = 11;
                    encoded = "";
                    idx = 10;
                    break;
                case 10:
                    local[slot] = decoded;
                    slot = 12;
                    encoded = "";
                    idx = 11;
                    break;
                case 11:
                    local[slot] = decoded;
                    slot = 13;
                    encoded = "";
                    idx = 12;
                    break;
                case 12:
                    local[slot] = decoded;
                    slot = 14;
                    encoded = "";
                    idx = 13;
                    break;
                case 13:
                    local[slot] = decoded;
                    slot = 15;
                    encoded = "";
                    idx = 14;
                    break;
                case 14:
                    local[slot] = decoded;
                    slot = 16;
                    encoded = "";
                    idx = 15;
                    break;
                case 15:
                    local[slot] = decoded;
                    slot = 17;
                    encoded = "";
                    idx = 16;
                    break;
                case 16:
                    local[slot] = decoded;
                    slot = 18;
                    encoded = "";
                    idx = 17;
                    break;
                case 17:
                    local[slot] = decoded;
                    slot = 19;
                    encoded = "";
                    idx = 18;
                    break;
                case 18:
                    local[slot] = decoded;
                    slot = 20;
                    encoded = "";
                    idx = 19;
                    break;
                case 19:
                    local[slot] = decoded;
                    slot = 21;
                    encoded = "";
                    idx = 20;
                    break;
                case 20:
                    local[slot] = decoded;
                    slot = 22;
                    encoded = "";
                    idx = 21;
                    break;
                case 21:
                    local[slot] = decoded;
                    slot = 23;
                    encoded = "";
                    idx = 22;
                    break;
                case 22:
                    local[slot] = decoded;
                    slot = 24;
                    encoded = "";
                    idx = 23;
                    break;
                case 23:
                    local[slot] = decoded;
                    slot = 25;
                    encoded = "";
                    idx = 24;
                    break;
                case 24:
                    local[slot] = decoded;
                    slot = 26;
                    encoded = "";
                    idx = 25;
                    break;
                case 25:
                    local[slot] = decoded;
                    slot = 27;
                    encoded = "";
                    idx = 26;
                    break;
                case 26:
                    local[slot] = decoded;
                    slot = 28;
                    encoded = "";
                    idx = 27;
                    break;
                case 27:
                    local[slot] = decoded;
                    slot = 29;
                    encoded = "";
                    idx = 28;
                    break;
                case 28:
                    local[slot] = decoded;
                    slot = 30;
                    encoded = "";
                    idx = 29;
                    break;
                case 29:
                    local[slot] = decoded;
                    slot = 31;
                    encoded = "";
                    idx = 30;
                    break;
                case 30:
                    local[slot] = decoded;
                    slot = 32;
                    encoded = "";
                    idx = 31;
                    break;
                case 31:
                    local[slot] = decoded;
                    slot = 33;
                    encoded = "";
                    idx = 32;
                    break;
                case 32:
                    local[slot] = decoded;
                    slot = 34;
                    encoded = "";
                    idx = 33;
                    break;
                case 33:
                    local[slot] = decoded;
                    slot = 35;
                    encoded = "";
                    idx = 34;
                    break;
                case 34:
                    local[slot] = decoded;
                    slot = 36;
                    encoded = "";
                    idx = 35;
                    break;
                case 35:
                    local[slot] = decoded;
                    slot = 37;
                    encoded = "";
                    idx = 36;
                    break;
                case 36:
                    local[slot] = decoded;
                    slot = 38;
                    encoded = "";
                    idx = 37;
                    break;
                case 37:
                    local[slot] = decoded;
                    slot = 39;
                    encoded = "";
                    idx = 38;
                    break;
                case 38:
                    local[slot] = decoded;
                    slot = 40;
                    encoded = "";
                    idx = 39;
                    break;
                case 39:
                    local[slot] = decoded;
                    slot = 41;
                    encoded = "";
                    idx = 40;
                    break;
                case 40:
                    local[slot] = decoded;
                    slot = 42;
                    encoded = "";
                    idx = 41;
                    break;
                case 41:
                    local[slot] = decoded;
                    slot = 43;
                    encoded = "";
                    idx = 42;
                    break;
                case 42:
                    local[slot] = decoded;
                    slot = 44;
                    encoded = "";
                    idx = 43;
                    break;
                case 43:
                    local[slot] = decoded;
                    slot = 45;
                    encoded = "";
                    idx = 44;
                    break;
                case 44:
                    local[slot] = decoded;
                    slot = 46;
                    encoded = "";
                    idx = 45;
                    break;
                case 45:
                    local[slot] = decoded;
                    slot = 47;
                    encoded = "";
                    idx = 46;
                    break;
                case 46:
                    local[slot] = decoded;
                    slot = 48;
                    encoded = "";
                    idx = 47;
                    break;
                case 47:
                    local[slot] = decoded;
                    break l1;
                default:
                    local[slot] = decoded;
                    slot = 1;
                    encoded = "";
                    idx = 0;
                    break;
            }
        }
        // The field is assigned only after all 49 passes, so no method can see a partly filled
        // table.
        strings = local;
        prefs = null;
    }

    /**
     * Returns the default when the key is absent; a key stored under another type makes
     * SharedPreferences throw instead.
     */
    public static int getInt(Context context, String key, int defaultInt) {
        getPrefs(context);
        return prefs.getInt(key, defaultInt);
    }

    public static long getLong(Context context, String key, long defaultLong) {
        getPrefs(context);
        return prefs.getLong(key, defaultLong);
    }

    public static String getString(Context context, String key, String defaultValue) {
        getPrefs(context);
        return prefs.getString(key, defaultValue);
    }

    /**
     * Keeps a persisted counter so successive calls return increasing short values that survive
     * process restarts.
     */
    public static short nextSequence(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // With no counter stored yet the base is 100, so the first call returns 101.
        int current = prefs.getInt(strings[48], 100);
        // Wraps modulo 32767 so the result always fits a short: a stored 100 gives 101, and a
        // stored 32766 gives 32767 % 32767 = 0.
        short sequence = (short) ((current + 1) % 32767);
        editor.putInt(strings[48], sequence);
        // commit writes synchronously, so the new value is on disk before the caller gets the
        // number.
        editor.commit();
        return sequence;
    }

    /**
     * Each put method commits on its own, so a batch of calls costs one write per call.
     */
    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * For each known key, a missing value (the string default or -1) leaves the target untouched;
     * a present value is mapped onto PushService or ServiceInterface. Toggle strings are
     * lowercased and matched against the two accepted words, and any other text leaves the flag as
     * it was.
     */
    private static void applyStoredSettings() {
        Logger.logStart();
        String value = prefs.getString(strings[20], strings[15]);
        // Comparison is against the stored-as-absent default exactly, before lowercasing, so only
        // that exact value counts as missing.
        if (!value.equals(strings[15])) {
            if (value.toLowerCase().equals(strings[27])) {
                PushService.primaryEnabled = true;
            } else if (value.toLowerCase().equals(strings[33])) {
                PushService.primaryEnabled = false;
            }
            // The log call runs for any present value, including one that matched neither accepted
            // word.
            Logger.logApplied();
        }
        value = prefs.getString(strings[6], strings[15]);
        if (!value.equals(strings[15])) {
            if (value.toLowerCase().equals(strings[27])) {
                PushService.secondaryEnabled = true;
            } else if (value.toLowerCase().equals(strings[33])) {
                PushService.secondaryEnabled = false;
            }
        }
        value = prefs.getString(strings[16], strings[15]);
        if (!value.equals(strings[15])) {
            if (value.toLowerCase().equals(strings[27])) {
                PushService.setSwitchEnabled(true);
            } else if (value.toLowerCase().equals(strings[33])) {
                PushService.setSwitchEnabled(false);
            }
            Logger.logApplied();
        }
        value = prefs.getString(strings[10], strings[15]);
        if (!value.equals(strings[15])) {
            if (value.toLowerCase().equals(strings[27])) {
                PushService.modeEnabled = true;
            } else if (value.toLowerCase().equals(strings[33])) {
                PushService.modeEnabled = false;
            }
            Logger.logApplied();
        }
        // This toggle is stored as an int: 1 sets the flag, 0 clears it, and any other
        // non-negative-one value changes nothing but is still logged.
        int number = prefs.getInt(strings[12], -1);
        if (number != -1) {
            if (number == 1) {
                PushService.numericEnabled = true;
            } else if (number == 0) {
                PushService.numericEnabled = false;
            }
            Logger.logApplied();
        }
        value = prefs.getString(strings[1], strings[15]);
        if (!value.equals(strings[15])) {
            if (value.toLowerCase().equals(strings[27])) {
                PushService.extraEnabled = true;
            } else if (value.toLowerCase().equals(strings[33])) {
                PushService.extraEnabled = false;
            }
        }
        // Unlike the other strings this read defaults to the empty string and is skipped when
        // blank, so whitespace-only values are ignored too; saveSettings writes none of the keys
        // read here at index 18, 30 or 4.
        value = prefs.getString(strings[18], "");
        if (!StringUtils.isBlank(value)) {
            RequestBuilder.configure(value);
        }
        value = prefs.getString(strings[31], strings[15]);
        if (!value.equals(strings[15])) {
            if (value.toLowerCase().equals(strings[27])) {
                PushService.setToggleEnabled(true);
            } else if (value.toLowerCase().equals(strings[33])) {
                PushService.setToggleEnabled(false);
            }
        }
        value = prefs.getString(strings[29], strings[15]);
        if (!value.equals(strings[15])) {
            if (value.toLowerCase().equals(strings[27])) {
                PushService.setOptionEnabled(true);
            } else if (value.toLowerCase().equals(strings[33])) {
                PushService.setOptionEnabled(false);
            }
        }
        // For int keys -1 is the absent marker, so a stored -1 can never be applied.
        number = prefs.getInt(strings[3], -1);
        if (number != -1) {
            PushService.applyIntOption(number);
        }
        // The field is assigned before ServiceInterface is told to refresh, so the refresh sees
        // the new value.
        number = prefs.getInt(strings[7], -1);
        if (number != -1) {
            PushService.intOption = number;
            ServiceInterface.refreshOption(PushConfig.state);
        }
        // Stores the level in the field and then applies it, keeping both in step.
        number = prefs.getInt(strings[21], -1);
        if (number != -1) {
            PushService.levelOption = number;
            PushService.applyLevel(number);
        }
        // The raw string is kept in the field and also passed on to be applied.
        value = prefs.getString(strings[14], strings[15]);
        if (!value.equals(strings[15])) {
            PushService.textOption = value;
            PushService.applyText(value);
        }
        value = prefs.getString(strings[28], strings[15]);
        if (!value.equals(strings[15])) {
            PushService.applyStringOption(value);
        }
        value = prefs.getString(strings[17], strings[15]);
        if (!value.equals(strings[15])) {
            PushService.updateStringOption(value);
        }
        number = prefs.getInt(strings[32], -1);
        if (number != -1) {
            PushService.storedIntOption = number;
        }
        value = prefs.getString(strings[13], strings[15]);
        if (!value.equals(strings[15])) {
            PushService.setStringOption(value);
        }
        number = prefs.getInt(strings[23], -1);
        if (number != -1) {
            PushService.setIntOption(number);
        }
        value = prefs.getString(strings[5], strings[15]);
        if (!value.equals(strings[15])) {
            PushService.storedStringOption = value;
        }
        value = prefs.getString(strings[25], strings[15]);
        if (!value.equals(strings[15])) {
            if (value.toLowerCase().equals(strings[27])) {
                PushService.setFeatureEnabled(true);
            } else if (value.toLowerCase().equals(strings[33])) {
                PushService.setFeatureEnabled(false);
            }
        }
        number = prefs.getInt(strings[30], -1);
        if (number != -1) {
            PushService.updateIntOption(number);
        }
        number = prefs.getInt(strings[4], -1);
        if (number != -1) {
            PushService.countOption = number;
        }
        number = prefs.getInt(strings[34], -1);
        if (number != -1) {
            ServiceInterface.applyIntValue(number);
        }
        number = prefs.getInt(strings[26], -1);
        if (number != -1) {
            ServiceInterface.updateIntValue(number);
        }
        value = prefs.getString(strings[9], strings[15]);
        if (!value.equals(strings[15])) {
            ServiceInterface.applyTextValue(value);
        }
        value = prefs.getString(strings[2], strings[15]);
        if (!value.equals(strings[15])) {
            ServiceInterface.updateTextValue(value);
        }
        // The long setting uses the same -1 absent marker as the int settings.
        long longValue = prefs.getLong(strings[11], -1);
        if (-1 != longValue) {
            PushService.longOption = longValue;
        }
    }

    /**
     * Opening the preferences first is required because the apply pass reads the cached handle
     * directly.
     */
    public static void loadSettings(Context context) {
        try {
            getPrefs(context);
            applyStoredSettings();
        } catch (Exception e) {
            e.getMessage();
            Logger.logFailure();
        }
    }

    /**
     * Copies each recognised key from the JSON into the editor with the same type, skipping keys
     * that are absent. optString and optInt return the supplied default when a key is missing, and
     * optInt also returns it when the value cannot be read as a number. As a result a JSON value
     * of -1 is treated exactly like a missing key and is never stored.
     */
    public static void saveSettings(Context context, JSONObject json) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String value = json.optString(strings[20], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[20], value);
        }
        value = json.optString(strings[25], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[25], value);
        }
        int number = json.optInt(strings[7], -1);
        if (number != -1) {
            editor.putInt(strings[7], number);
        }
        number = json.optInt(strings[12], -1);
        if (number != -1) {
            editor.putInt(strings[12], number);
        }
        number = json.optInt(strings[3], -1);
        if (number != -1) {
            editor.putInt(strings[3], number);
        }
        value = json.optString(strings[29], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[29], value);
        }
        value = json.optString(strings[14], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[14], value);
        }
        value = json.optString(strings[28], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[28], value);
        }
        value = json.optString(strings[13], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[13], value);
        }
        number = json.optInt(strings[21], -1);
        if (number != -1) {
            editor.putInt(strings[21], number);
        }
        value = json.optString(strings[17], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[17], value);
        }
        value = json.optString(strings[10], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[10], value);
        }
        value = json.optString(strings[16], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[16], value);
        }
        value = json.optString(strings[31], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[31], value);
        }
        value = json.optString(strings[5], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[5], value);
        }
        value = json.optString(strings[1], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[1], value);
        }
        value = json.optString(strings[6], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[6], value);
        }
        number = json.optInt(strings[23], -1);
        if (number != -1) {
            editor.putInt(strings[23], number);
        }
        number = json.optInt(strings[34], -1);
        if (number != -1) {
            editor.putInt(strings[34], number);
        }
        number = json.optInt(strings[26], -1);
        if (number != -1) {
            editor.putInt(strings[26], number);
        }
        value = json.optString(strings[9], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[9], value);
        }
        value = json.optString(strings[2], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[2], value);
        }
        number = json.optInt(strings[32], -1);
        if (number != -1) {
            editor.putInt(strings[32], number);
        }
        // The keys at index 37, 45 and 41 are written to the file here but are not read back by
        // applyStoredSettings.
        value = json.optString(strings[37], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[37], value);
        }
        value = json.optString(strings[45], strings[15]);
        if (!value.equals(strings[15])) {
            editor.putString(strings[45], value);
        }
        // This value is checked against a pattern before being stored; a value that fails the
        // check is dropped and any earlier stored value stays.
        value = json.optString(strings[41], strings[15]);
        if (!value.equals(strings[15])) {
            // The pattern is built by joining table entries each call, with entry 44 between each
            // pair of parts.
            String regex = strings[35] + strings[44] + strings[36] + strings[44] + strings[42] + strings[44] + strings[46];
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(value);
            // matches requires the whole value to fit the pattern, not just a part of it.
            if (m.matches()) {
                // expands every start/end range into its single numbers
                String[] sa = value.split("");
                String rangeList = sa[1];
                Logger.logStep();
                String[] arr = rangeList.split("");
                ArrayList<String> arrayList = new ArrayList();
                boolean accept = true;
                for (String str : arr) {
                    Logger.logStep();
                    // A piece with no separator leaves range[1] missing, which throws and is
                    // caught below as a rejection, as does a non-numeric bound.
                    String[] range = str.split(strings[43]);
                    try {
                        Integer start = Integer.parseInt(range[0]);
                        Integer end = Integer.parseInt(range[1]);
                        // The end must be strictly greater than the start: 3 and 5 add 3, 4 and 5,
                        // while 5 and 5 rejects the whole value.
                        if (end.intValue() > start.intValue()) {
                            for (int i = start; i <= end.intValue(); i++) {
                                // The contains check keeps the first occurrence, so overlapping
                                // ranges such as 1 to 3 and 2 to 4 yield 1, 2, 3, 4 once each.
                                if (!arrayList.contains(String.valueOf(i)))
                                    arrayList.add(String.valueOf(i));
                            }
                        } else {
                            Logger.logFailure();
                            accept = false;
                        }
                    } catch (Exception e) {
                        Logger.logParseFailure();
                        accept = false;
                    }
                }
                // A single bad range rejects the whole value, so nothing is written for this key.
                if (accept) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(sa[0] + "");
                    for (String s : arrayList)
                        sb.append(s).append("");
                    sb.deleteCharAt(sb.length() - 1);

                    value = sb.toString();
                    // The expanded list, not the raw input, is what gets stored under this key.
                    editor.putString(strings[41], value);
                    Logger.logApplied();
                }
            } else {
                // A value that does not match the pattern is logged and not stored.
                Logger.logFailure();
            }
        }
        long longValue = json.optLong(strings[11], -1);
        if (longValue != -1) {
            editor.putLong(strings[11], longValue);
        }
        // Committing before the apply pass matters because that pass reads from the preferences,
        // which would otherwise not yet hold the values just copied from the JSON.
        editor.commit();
        // Applies all stored settings, not only the ones this JSON changed, so values saved
        // earlier are pushed out again as well.
        applyStoredSettings();
    }

    /**
     * Opens the preferences file named by table entry 0 in mode 0 (Context.MODE_PRIVATE) on first
     * use and caches it; later calls return the cached handle whatever context they pass.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(strings[0], 0);
        }
        return prefs;
    }
}
