package com.jalvidor.base.common.widget;

import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.jalvidor.base.common.AppConfig;

/**
 * Turns the image paths the server sends into addresses an image view can load: a path relative
 * to the server gets the server's address in front; a whole address stays as it is.
 */
public class ImageUrlHelper {

    public static String getImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("://") || url.startsWith("res:") || url.startsWith("data:")) {
            return url;
        }
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        return AppConfig.BASE_URL + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * A Fresco controller for the image, reusing the view's old one.
     */
    public static DraweeController buildController(DraweeController oldController, String url) {
        return Fresco.newDraweeControllerBuilder()
                .setOldController(oldController)
                .setUri(getImageUrl(url))
                .build();
    }
}
