/*
 * Shows the comments on one notice in a bundled HTML page loaded against the app's base URL. Once
 * the page finishes loading, its initPage script is called with the article id from the intent.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.AppConfig;

import org.json.JSONObject;

public class NoticeCommentDetailWebActivity extends BaseWebViewActivity {

    private String articleId;

    public static void launcher(Activity from, String articleId) {
        Intent intent = new Intent(from, NoticeCommentDetailWebActivity.class);
        intent.putExtra("articleId", articleId);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleId = getIntent().getStringExtra("articleId");
        if (TextUtils.isEmpty(articleId)) {
            // finish only marks the activity to close; the rest of onCreate, including setTitle,
            // still runs.
            finish();
        }
        setTitle(R.string.comment);
    }

    @Override
    protected void initUrl() {
        pageUrl = "file:///android_asset/html/module/notice/comment/index.html";
        baseUrl = AppConfig.BASE_URL;
    }

    @Override
    public void onPageFinishedEvent(WebView webView, String url) {
        loadUrl("javascript:initPage({announcement_id: " + toJsValue(articleId) + "})");
    }

    /**
     * A value of only digits is passed as a bare number literal, for example "42" gives 42.
     * Anything else is quoted and escaped as a JavaScript string, for example ab gives "ab".
     */
    private static String toJsValue(String value) {
        if (value != null && value.matches("\\d+")) {
            return value;
        }
        return JSONObject.quote(value);
    }

}
