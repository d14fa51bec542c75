package com.jalvidor.lib.util.sdCard;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {

    /**
     * True when the app's storage has less than the given room (megabytes plus kilobytes) left.
     * The callers show their own tip.
     */
    public static boolean isSDCardSapceForWriteWithTip(Context context, int megabytes, int kilobytes, boolean showTip) {
        File dir = storageDir(context);
        long free = new StatFs(dir.getPath()).getAvailableBytes();
        return free < megabytes * 1024L * 1024L + kilobytes * 1024L;
    }

    /**
     * A path for the file name in the app's storage folder; the folder is created if missing.
     */
    public static String getWritePathIgnoreError(Context context, String fileName) {
        File dir = storageDir(context);
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }

    private static File storageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
