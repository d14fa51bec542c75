/*
 * A standalone WebView client that keeps no state. It replaces a few listed hosts with the bundled
 * 404 page and logs when a page starts, finishes or fails.
 */
package com.jalvidor.base.ui.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvidor.lib.log.FLog;

class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The check is a substring match anywhere in the URL, so a listed host string inside a
        // path or query also triggers the swap. The url must not be null.
        if (url.contains("wapsearch.114so.cn") || url.contains("wlan.ct10000.com") || url.contains("go.wofj.com.cn")) {
            view.loadUrl("file:///android_asset/404.html");
            // Returning true after loadUrl stops the WebView from also loading the original URL.
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // super is not called here, so the error is only logged.
        FLog.e("MyWebViewClient.java", "errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        FLog.d("MyWebViewClient.java", "onPageStarted() -- 开始加载网页 -- url:" + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        FLog.d("MyWebViewClient.java", "onPageFinished() -- 网页加载完成 -- url:" + url);
        super.onPageFinished(view, url);
    }
}
