package com.jalvidor.lib.log;

import android.util.Log;

import com.jalvidor.lib.base.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log calls. f() also appends to the hourly log file "&lt;logDir&gt;&lt;baseName&gt;.yyyy-MM-dd_HH.log"
 * while file logging is enabled.
 */
public class FLog {

    /** Folder of the hourly log files, ending with a separator; set by the application. */
    public static String logDir;
    public static String baseName = "DEMOAPP";
    public static volatile boolean fileLogEnabled = true;

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t, String msg) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void wtf(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        f(tag, msg);
    }

    public static void f(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        String path = getCurrentLogPath();
        if (!fileLogEnabled || path == null) {
            return;
        }
        synchronized (FLog.class) {
            File file = new File(path);
            file.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date())
                        + " " + tag + ": " + msg + "\n");
            } catch (IOException e) {
                Log.e("FLog", "write failed", e);
            }
        }
    }

    /**
     * The file f() writes to this hour, or null while no folder is set.
     */
    public static String getCurrentLogPath() {
        if (logDir == null) {
            return null;
        }
        return logDir + baseName + "." + new SimpleDateFormat("yyyy-MM-dd_HH", Locale.US).format(new Date()) + ".log";
    }

    public static void requestLogConfig() {
        BaseApplication.getInstance().requestLogConfig();
    }
}
