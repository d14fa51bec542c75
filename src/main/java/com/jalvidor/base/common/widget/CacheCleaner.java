/*
 * Clears Fresco's memory or disk image caches, and does nothing when Fresco has not been
 * initialized, so no call reaches a pipeline that does not exist yet.
 */
package com.jalvidor.base.common.widget;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Clears the image caches.
 */
public class CacheCleaner {

    public static void clearMemory() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    public static void clearDisk() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearDiskCaches();
        }
    }
}
