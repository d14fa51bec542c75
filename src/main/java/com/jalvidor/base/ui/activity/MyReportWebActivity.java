/*
 * Shows the user's report page in a web view and puts the page's own title into the title bar.
 * After a page finishes, a delayed script reads its first title element and hands the text back
 * through showTitle, which sets the title on the UI thread. Back navigation, from the system key
 * or the title bar's left button, steps through web history before leaving the screen.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.network.NetworkUtil;

/**
 * 我的简报 Activity.
 */
public class MyReportWebActivity extends BaseWebViewActivity implements View.OnClickListener {

    /**
     * Read from the cache once, when the activity object is created, and appended as a query
     * parameter by initUrl.
     */
    String ticket = CacheManager.getInstance().getString("ticket");

    public static void launch(Context cxt) {
        Intent intent = new Intent(cxt, MyReportWebActivity.class);
        cxt.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_simple_report);
        leftButton.setOnClickListener(this);
        showProgress();
    }

    @Override
    public void initUrl() {
        url = AppConfig.BASE_WEB_URL + "report/my?ticket=" + ticket;
    }

    @Override
    public void onPageFinishedEvent(WebView view, String url) {
        dismissProgress();
        // Waits 500 ms, then skips the script when there is no network; the script calls showTitle
        // through the bridge object exposed under that name.
        leftButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtil.isNetworkConnected(MyReportWebActivity.this)) {
                    return;
                }
                webView.loadUrl("javascript:window.ndWeb." +
                        "showTitle(document.getElementsByTagName('title')[0].innerHTML);");
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @JavascriptInterface
    public void showTitle(final String title) {
        ThreadPool.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                setTitle(title);
            }
        });
    }

}
