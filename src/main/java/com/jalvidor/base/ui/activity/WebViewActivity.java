/*
 * Loads the url from the intent into a WebView set up by WebViewUtils, with MyWebViewClient and a
 * ProgressWebChromeClient given this activity. The title comes from the intent as well. Back steps
 * through the page's history before closing the screen, and the WebView is destroyed in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.util.WebViewUtils;

/**
 * Shows any web page (an ad's link, say) under the title bar, with a load progress bar. Back steps
 * through the page's history first.
 */
public class WebViewActivity extends TitlebarActivity {

    ProgressBar progressBar;
    WebView webView;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitle(getIntent().getStringExtra("title"));
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        webView = (WebView) findViewById(R.id.web_view);
        WebViewUtils.init(webView, true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        String url = getIntent().getStringExtra("url");
        // A null url leaves the page empty.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one; only with no history left does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the page stops loading and its resources are freed
        // with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
