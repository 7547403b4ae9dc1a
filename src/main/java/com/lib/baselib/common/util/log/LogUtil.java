package com.lib.baselib.common.util.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logcat logging with a level threshold; when a log directory is set, each message is also
 * appended to one file per day there.
 */
public final class LogUtil {

    private static String sLogDir;
    private static int sLevel = Log.VERBOSE;

    private LogUtil() {
    }

    /**
     * logDir may be null (logcat only). level is one of the android.util.Log priorities; messages
     * below it are dropped.
     */
    public static void init(String logDir, int level) {
        sLogDir = logDir;
        sLevel = level;
    }

    public static void d(String tag, String msg) {
        if (sLevel > Log.DEBUG) {
            return;
        }
        Log.d(tag, msg);
        writeToFile("D", tag, msg);
    }

    private static synchronized void writeToFile(String level, String tag, String msg) {
        if (sLogDir == null) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(sLogDir, "log_" + day + ".txt"), true);
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w("LogUtil", "write log failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
