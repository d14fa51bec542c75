// A plain stand-in of the NDV codec for building and running here. NDV is a vendor format for
// protecting downloaded PDF and MP3 files; its transform is not available, so each call leaves the
// file unchanged and returns false (not converted), which ActionManager hands on as the result.
package com.nd.android.pad.player.ndv;

import android.util.Log;

import java.io.File;

public class NDVDecode {
    private static final String TAG = "NDVDecode";

    public static boolean encodePdf(File file) {
        return unsupported("encodePdf", file);
    }

    public static boolean decodePdf(File file) {
        return unsupported("decodePdf", file);
    }

    public static boolean encodeMp3(File file) {
        return unsupported("encodeMp3", file);
    }

    public static boolean decodeMp3(File file) {
        return unsupported("decodeMp3", file);
    }

    private static boolean unsupported(String action, File file) {
        Log.w(TAG, action + " is not supported here, " + file + " left unchanged");
        return false;
    }
}
