/*
 * Opens the signed-in user's degree page in the shared web view. launch starts the screen,
 * onCreate sets its title, and initUrl builds the address the base class loads, with the stored
 * ticket added as the ticket query parameter.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.widget.CacheManager;

/**
 * The web page of the signed-in user's degree (opened from a notice link).
 */
public class DegreeActivity extends BaseWebViewActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DegreeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.degree_title);
    }

    @Override
    protected void initUrl() {
        url = AppConfig.BASE_WEB_URL + "degree?ticket=" + CacheManager.getInstance().getString("ticket");
    }
}
