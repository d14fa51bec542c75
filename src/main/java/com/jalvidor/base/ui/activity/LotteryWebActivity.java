/*
 * Opens the shared web view on a lottery page whose URL carries the cached ticket, under a fixed
 * title. launch and start do the same thing.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.widget.CacheManager;

/**
 * The lottery web page of the signed-in user (opened from an ad or a notice link).
 */
public class LotteryWebActivity extends BaseWebViewActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LotteryWebActivity.class));
    }

    public static void start(Context context) {
        launch(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lottery_title);
    }

    @Override
    protected void initUrl() {
        // Fills the url field that the base web view activity loads, reading the ticket from the
        // cache each time this runs and appending it as the ticket query value.
        url = AppConfig.BASE_WEB_URL + "lottery?ticket=" + CacheManager.getInstance().getString("ticket");
    }
}
