package com.jalvidor.base.common.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvidor.lib.log.FLog;

/**
 * The app's WebViewClient: pages load in the WebView itself, and load errors are logged.
 */
public class CommonWebViewClient extends WebViewClient {

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        FLog.e("CommonWebViewClient", "errorCode=" + errorCode + ", description=" + description + ", url=" + failingUrl);
    }
}
