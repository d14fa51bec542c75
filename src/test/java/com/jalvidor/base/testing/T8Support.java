package com.jalvidor.base.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.jalvidor.base.common.FilePaths;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;

/**
 * What the device gives the screens of issue 8 that Robolectric does not.
 */
public class T8Support {

    /**
     * FilePaths keeps the app folder of the first test in this JVM, where a device has one folder
     * for the process's life; the FileProvider is pointed at the same folder.
     */
    public static void keepAppFolder() {
        String dir = FilePaths.cacheDir;
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(dir.substring(0, dir.indexOf("/Android/data/"))));
    }

    /** A camera intent with a file for its output asks the media scanner for its uri. */
    public static void mediaScanner() {
        mediaStore((String[][]) null);
    }

    /**
     * The phone's media store, holding rows (the columns that a query asks for, in its order; none
     * answers a query with null), with its scanner.
     */
    public static void mediaStore(String[]... rows) {
        MediaStore.rows = rows;
        Robolectric.setupContentProvider(MediaStore.class, "media");
    }

    public static class MediaStore extends ContentProvider {
        static String[][] rows;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (rows == null) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
