package com.jalvidor.base.common.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every WebView of the app gets: JavaScript and DOM storage on, UTF-8 text, and
 * zoom controls only where asked for.
 */
public class WebViewUtils {

    public static void init(WebView webView, boolean supportZoom) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(supportZoom);
        settings.setBuiltInZoomControls(supportZoom);
        settings.setDisplayZoomControls(false);
    }
}
