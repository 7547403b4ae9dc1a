package com.lib.baselib.common.util.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Storage root of the module. init must run before getDirectoryByDirType, usually from
 * BaseUtils.init.
 */
public final class StorageUtil {

    private static String sRootPath;

    private StorageUtil() {
    }

    /**
     * A null or empty rootPath picks the app's own external files folder, or the internal files
     * folder when external storage is not mounted.
     */
    public static void init(Context context, String rootPath) {
        if (TextUtils.isEmpty(rootPath)) {
            File dir = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                dir = context.getExternalFilesDir(null);
            }
            if (dir == null) {
                dir = context.getFilesDir();
            }
            rootPath = dir.getAbsolutePath();
        }
        if (!rootPath.endsWith(File.separator)) {
            rootPath = rootPath + File.separator;
        }
        sRootPath = rootPath;
    }

    /**
     * Returns the directory of the type, ending with a separator, and creates it when missing.
     * Null before init or when the directory cannot be created.
     */
    public static String getDirectoryByDirType(StorageType type) {
        if (sRootPath == null || type == null) {
            return null;
        }
        String path = sRootPath + type.getStoragePath() + File.separator;
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return path;
    }
}
