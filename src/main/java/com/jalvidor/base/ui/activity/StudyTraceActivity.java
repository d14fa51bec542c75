/*
 * Shows the study-track page, a bundled local HTML asset, in the shared web view screen, with
 * AppConfig.PRACTICE_URL as its base URL. launch starts it with no extras, and the title comes
 * from a string resource.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.AppConfig;

/**
 * 学习轨迹页
 *
 */
public class StudyTraceActivity extends BaseWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_study_track);
    }

    @Override
    public void initUrl() {
        // The page loads from the app's assets, while baseUrl supplies the remote address.
        pageUrl = "file:///android_asset/html/module/train/rank/index.html";
        baseUrl = AppConfig.PRACTICE_URL;
    }

    @Override
    public void onPageFinishedEvent(WebView view, String url) {

    }

    /**
     * 进入页面
     *
     * @param context
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, StudyTraceActivity.class);
        context.startActivity(intent);
    }
}
