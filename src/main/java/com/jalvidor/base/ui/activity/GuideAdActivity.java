package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.base.api.PushMessageProtocol;
import com.jalvidor.base.base.ElnAppRuntime;

/**
 * Opened by a push notification while the home screen is not up: hands on to the home screen
 * (or to login), then opens the message that waits in PushMessageProtocol.
 */
public class GuideAdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ElnAppRuntime.isLoggedIn()) {
            startActivity(new Intent(this, HomeActivity.class));
            ((PushMessageProtocol) appRuntime.getManager(6)).resumePendingMessage(this);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
