/*
 * Extends the common WebView client for BaseWebViewActivity. A finished page with an empty URL
 * closes the activity, and any other finished page is passed to the activity's onPageFinishedEvent
 * hook. Survey URLs are opened in Survey2WebActivity instead of loading in the current view.
 */
package com.jalvidor.base.ui.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.webview.CommonWebViewClient;
import com.jalvidor.lib.log.FLog;

class BaseWebViewClient extends CommonWebViewClient {
    final BaseWebViewActivity activity;

    BaseWebViewClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Exceptions from finish or from the activity hook are logged here rather than thrown back
        // into the WebView callback.
        try {
            if (TextUtils.isEmpty(url)) {
                activity.finish();
            } else {
                activity.onPageFinishedEvent(view, url);
            }
        } catch (Exception e) {
            FLog.e(BaseWebViewActivity.class.getSimpleName(), e, ">>>>>>>>>>> initView() <<<<<<<<<<<<<");
        }
    }

    // 拦截URL跳转
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        // Returning true tells the WebView that the URL is handled, so it does not load it itself.
        // Every other URL uses the parent client's decision.
        if (Survey2WebActivity.isSurveyUrl(url)) {
            Survey2WebActivity.launchByUrl(activity, url, activity.getString(R.string.survey));
            result = true;
        } else {
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }
}
