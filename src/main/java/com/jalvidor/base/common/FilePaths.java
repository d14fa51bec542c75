package com.jalvidor.base.common;

import com.jalvidor.lib.base.BaseApplication;

import java.io.File;
import java.util.Collections;
import java.util.Set;

/**
 * The app's folders, each ending with a separator except cacheDir.
 */
public class FilePaths {

    /** Top folder that "clear cache" empties. */
    public static final String cacheDir = appDir().getAbsolutePath();
    public static final String LOG_DIR = cacheDir + "/log/";
    /** Scaled copies of images being uploaded. */
    public static final String IMAGE_CACHE_DIR = cacheDir + "/upload/";
    public static final String UPLOAD_PATH = IMAGE_CACHE_DIR;
    public static final String UPLOAD_IMAGE_DIR = IMAGE_CACHE_DIR;
    /** Downloaded courses. */
    public static final String DOWNLOAD_DIR = cacheDir + "/download/";
    /** Folders that "clear cache" keeps, as absolute paths. */
    public static final Set<String> excludedDirs = Collections.singleton(cacheDir + "/download");

    private static File appDir() {
        File dir = BaseApplication.getInstance().getExternalFilesDir(null);
        return dir != null ? dir : BaseApplication.getInstance().getFilesDir();
    }
}
