/*
 * Drives the activity's progress bar from WebView load progress. Below 100 the bar is shown and
 * updated. At 100 it becomes INVISIBLE, so it keeps its layout space.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    public ProgressWebChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress != 100) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        } else {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
