package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.util.WebViewUtils;
import com.jalvidor.base.common.widget.CacheManager;

/**
 * A title bar over a WebView. initUrl sets either url (a whole address) or pageUrl (a page,
 * often a bundled one) with baseUrl, the server the page talks to, which the page gets as its
 * query parameter "baseUrl", with the login's ticket as "ticket"; such a page may reach it from a
 * file. The activity is the page's JavaScript object "ndWeb".
 */
public abstract class BaseWebViewActivity extends TitlebarActivity {

    protected WebView webView;
    protected String url;
    protected String pageUrl;
    protected String baseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUrl();
        setContentView(R.layout.activity_base_webview);
        webView = (WebView) findViewById(R.id.web_view);
        WebViewUtils.init(webView, false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(!TextUtils.isEmpty(baseUrl));
        webView.addJavascriptInterface(this, "ndWeb");
        webView.setWebViewClient(new BaseWebViewClient(this));
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(TextUtils.isEmpty(baseUrl) ? pageUrl
                    : pageUrl + (pageUrl.contains("?") ? "&" : "?") + "baseUrl=" + Uri.encode(baseUrl)
                    + "&ticket=" + Uri.encode(CacheManager.getInstance().getString("ticket")));
        }
    }

    /**
     * Sets url, or pageUrl and baseUrl; called by onCreate before the subclass's own code.
     */
    protected abstract void initUrl();

    /**
     * Called by BaseWebViewClient when a page has loaded.
     */
    public void onPageFinishedEvent(WebView view, String url) {
    }

    /**
     * Loads the address (or runs the "javascript:" code) on the main thread.
     */
    protected void loadUrl(final String address) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(address);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The page asks to close the screen.
     */
    @JavascriptInterface
    public void quit() {
        finish();
    }
}
