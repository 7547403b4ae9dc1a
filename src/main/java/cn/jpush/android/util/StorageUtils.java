/*
 * Resolves and creates the app's working directories, on external storage when SystemUtils reports
 * it available and under the internal files directory otherwise. getStorageName picks a
 * per-install folder name once and keeps it in the default SharedPreferences; getExternalDir,
 * getExternalTempDir and createExternalDirs build their paths from that name. getSessionDir
 * creates per-session folders and trims the internal base folder, while deleteMatchingFiles and
 * deleteRecursively remove files. Path fragments come from stringTable and baseDirSuffix, both set
 * by the static initializer before any method runs.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Pattern;

public final class StorageUtils {
    /**
     * Path fragments, a preference key, a file-name pattern and log strings, used by index in the
     * methods below.
     */
    private static final String[] stringTable;
    /**
     * Fragment with a separator on each side, so it can follow getFilesDir() directly and be
     * followed by a name.
     */
    public static final String baseDirSuffix;

    /**
     * The name is appended to the files directory with no separator added, so it must supply its
     * own; mkdir creates only the last level and its result is ignored. The returned path has no
     * trailing separator.
     */
    public static String getOrCreateSubDir(Context context, String subDirName) {
        String path = context.getFilesDir() + "" + subDirName;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return path + "";
    }

    /**
     * Null or empty input yields an empty string. A path whose only separator is its first
     * character comes back unchanged, e.g. "/storage"; otherwise one separator is appended, so
     * "/storage/emulated/0" becomes "/storage/emulated/0/".
     */
    private static String appendSeparator(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.lastIndexOf(File.separator) == 0) {
            return path;
        }
        return path + File.separator;
    }

    /**
     * Creates the storage root and three folders beneath it, two named by table entries and one by
     * the package name; existing directories are skipped and mkdirs results are not checked.
     */
    public static void createExternalDirs(Context context) {
        if (!SystemUtils.isExternalStorageAvailable()) {
            Logger.logError();
            return;
        }
        String root = getStorageName(context);
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        // These paths join the raw absolute path and the storage name directly, whereas
        // getExternalDir first passes the root through appendSeparator.
        File force = new File(external + root);
        if (!force.isDirectory()) {
            force.mkdirs();
        }
        File files = new File(external + root + stringTable[1]);
        if (!files.isDirectory()) {
            files.mkdirs();
        }
        File temp = new File(external + root + stringTable[0]);
        if (!temp.isDirectory()) {
            temp.mkdirs();
        }
        File pkg = new File(external + root + File.separator + context.getPackageName());
        if (!pkg.isDirectory()) {
            pkg.mkdirs();
        }
    }

    /**
     * Returns false for a missing path or on any exception. Directories are emptied depth-first
     * and the results of deleting children are ignored, so the return value only reports whether
     * the directory itself was deleted, which fails if any child remains.
     */
    private static boolean deleteRecursively(File file) {
        try {
            if (!file.exists()) {
                return false;
            }
            if (file.isFile()) {
                return file.delete();
            }
            String[] children = file.list();
            int len = children.length;
            for (int i = 0; i < len; i++) {
                File child = new File(file, children[i]);
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
            return file.delete();
        } catch (Exception e) {
            Logger.logError();
            return false;
        }
    }

    /**
     * Returns an empty string when external storage is unavailable; otherwise the files-folder
     * path with a trailing separator, creating the whole tree first when that folder is missing.
     */
    public static String getExternalDir(Context context) {
        String result = "";
        if (SystemUtils.isExternalStorageAvailable()) {
            result = appendSeparator(Environment.getExternalStorageDirectory().getAbsolutePath()) + getStorageName(context) + stringTable[1];
            File dir = new File(result);
            if (!dir.isDirectory()) {
                createExternalDirs(context);
            }
            result = result + File.separator;
        }
        return result;
    }

    /**
     * External storage takes priority: that path is the root fragment, package name and session
     * id, each followed by a separator. Otherwise a folder under the internal base is used and
     * returned without a trailing separator.
     */
    public static String getSessionDir(Context context, String sessionId) {
        String root;
        if (SystemUtils.isExternalStorageAvailable()) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + stringTable[6]
                    + context.getPackageName() + File.separator + sessionId + File.separator;
            File force = new File(root);
            if (!force.exists()) {
                force.mkdirs();
            }
            return root;
        }
        root = context.getFilesDir() + baseDirSuffix;
        File baseDir = new File(root);
        if (baseDir.exists() && baseDir.isDirectory()) {
            // When the internal base holds more than ten entries, the one sorting last under
            // FileAgeComparator is removed; only one goes per call, so eleven entries drop to ten
            // before the new session folder is added.
            File[] tarceFiles = baseDir.listFiles();
            if (tarceFiles.length > 10) {
                Arrays.sort(tarceFiles, new FileAgeComparator());
                deleteRecursively(tarceFiles[tarceFiles.length - 1]);
            }
        }
        root = context.getFilesDir() + baseDirSuffix + sessionId;
        File sessionDir = new File(root);
        if (!sessionDir.exists()) {
            sessionDir.mkdirs();
        }
        return root + "";
    }

    /**
     * Unlike getExternalDir, the returned path has no trailing separator; the result is an empty
     * string when external storage is unavailable.
     */
    public static String getExternalTempDir(Context context) {
        if (!SystemUtils.isExternalStorageAvailable()) {
            return "";
        }
        String temp = appendSeparator(Environment.getExternalStorageDirectory().getAbsolutePath()) + getStorageName(context) + stringTable[0];
        File tempDir = new File(temp);
        if (!tempDir.isDirectory()) {
            createExternalDirs(context);
        }
        return temp + "";
    }

    /**
     * Scans only the top level of the internal files directory and deletes matching entries
     * through FileUtils; entries with empty names are never matched.
     */
    public static void deleteMatchingFiles(Context context) {
        for (File file : context.getFilesDir().listFiles()) {
            String fileName = file.getName();
            boolean termMatch = false;
            if (!TextUtils.isEmpty(fileName)) {
                // The pattern is compiled again for each file, and matches() requires the whole
                // name to fit, not just a substring.
                termMatch = Pattern.compile(stringTable[2]).matcher(fileName).matches();
            }
            if (termMatch) {
                FileUtils.deleteFile(file.getAbsolutePath());
            }
        }
    }

    /**
     * The chosen name is stored in the default SharedPreferences on the first call, so later calls
     * return it without touching the file system.
     */
    private static String getStorageName(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String cached = prefs.getString(stringTable[4], "");
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String prefix = stringTable[6];
        String rootPath = sdcard + prefix;
        File root = new File(rootPath);
        String selected;
        if (root.exists()) {
            ArrayList<String> nameList = new ArrayList<String>();
            // Only subdirectories of the shared root are candidates; plain files are ignored.
            for (File child : root.listFiles()) {
                if (child.isDirectory()) {
                    nameList.add(child.getName());
                    String msg = stringTable[5];
                    child.getName();
                    Logger.logDebug();
                }
            }
            int count = nameList.size();
            if (count <= 0) {
                // With no existing folders, the name is made from the first five characters of a
                // random UUID, all hex digits.
                selected = prefix + UUID.randomUUID().toString().substring(0, 5);
            } else {
                // Picks the entry at index count/2: five folders give index 2, and four also give
                // index 2. The order is whatever listFiles returns, so the choice depends on the
                // file system.
                selected = prefix + nameList.get(count / 2);
            }
        } else {
            // A missing root is created and a random name used, as in the empty case.
            root.mkdirs();
            selected = prefix + UUID.randomUUID().toString().substring(0, 5);
        }
        String warn = stringTable[3];
        Logger.logWarn();
        // commit() writes synchronously, so the name is stored before it is returned.
        prefs.edit().putString(stringTable[4], selected).commit();
        return selected;
    }


    static {
        // Fills seven slots through a step/slot state machine: step -1 stores slot 0, steps 0 to 4
        // store slots 1 to 5, and step 5 stores slot 6, publishes the table and derives
        // baseDirSuffix.
        String[] table = new String[7];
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
                // The key depends on position mod 5, so positions 0, 5 and 10 share a key.
                switch (pos % 5) {
                    case 0: {
                        key = 87;
                        break;
                    }
                    case 1: {
                        key = 103;
                        break;
                    }
                    case 2: {
                        key = 18;
                        break;
                    }
                    case 3: {
                        key = 79;
                        break;
                    }
                    default: {
                        key = 127;
                    }
                }
                chars[pos] = (char)(chars[pos] ^ key);
                pos++;
            } while (pos < len);
            buffer = new String(chars).intern();
            // step picks the next string to decode, slot is where the decoded one goes
            switch (step) {
                case 0: {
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
                    slot = 6;
                    buffer = "";
                    step = 5;
                    break;
                }
                case 5: {
                    table[slot] = buffer;
                    stringTable = table;
                    // A second string goes through the same five-key transform and is then placed
                    // between two separators to form baseDirSuffix.
                    char[] chars2 = "".toCharArray();
                    int len2 = chars2.length;
                    int pos2 = 0;
                    do {
                        int key;
                        switch (pos2 % 5) {
                            case 0: {
                                key = 87;
                                break;
                            }
                            case 1: {
                                key = 103;
                                break;
                            }
                            case 2: {
                                key = 18;
                                break;
                            }
                            case 3: {
                                key = 79;
                                break;
                            }
                            default: {
                                key = 127;
                            }
                        }
                        chars2[pos2] = (char)(chars2[pos2] ^ key);
                        pos2++;
                    } while (pos2 < len2);
                    baseDirSuffix = new StringBuilder().append(File.separator).append(new String(chars2).intern()).append(File.separator).toString();
                    break decode;
                }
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
