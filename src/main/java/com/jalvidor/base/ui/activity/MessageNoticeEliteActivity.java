package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The club tab's messages and notices: the same screen as MessageNoticeActivity.
 */
public class MessageNoticeEliteActivity extends MessageNoticeActivity {

    public static void start(Context context, int showType) {
        Intent intent = new Intent(context, MessageNoticeEliteActivity.class);
        intent.putExtra("show_type", showType);
        context.startActivity(intent);
    }
}
