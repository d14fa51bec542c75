/*
 * Queries the media store's external image table for each image's file path and folder name,
 * newest modified first, and groups the rows into PhotoEn albums. hasImages and getImages each run
 * their own query and close the cursor in a finally block, so they share no state besides the
 * resolver and can be called in any order.
 */
package com.jalvidor.base.thirdpart.album;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the phone's images from the media store and groups them by folder.
 */
public class PhotoClassify {
    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    private final ContentResolver resolver;

    public PhotoClassify(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Counts every row, including rows with a null path that getImages skips; a null cursor counts
     * as no images.
     */
    public boolean hasImages() {
        Cursor cursor = query();
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** Folders in the order their newest image appears; each lists its images newest first. */
    public List<PhotoEn> getImages() {
        LinkedHashMap<String, PhotoEn> folders = new LinkedHashMap<>();
        Cursor cursor = query();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Columns 0 and 1 follow the order of PROJECTION, so the two must change
                    // together.
                    String path = cursor.getString(0);
                    String folder = cursor.getString(1);
                    if (path == null) {
                        continue;
                    }
                    // Images without a folder name share one album named by the empty string.
                    if (folder == null) {
                        folder = "";
                    }
                    PhotoEn photo = folders.get(folder);
                    if (photo == null) {
                        photo = new PhotoEn(folder);
                        folders.put(folder, photo);
                    }
                    photo.getImageUrls().add(path);
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(folders.values());
    }

    private Cursor query() {
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }
}
