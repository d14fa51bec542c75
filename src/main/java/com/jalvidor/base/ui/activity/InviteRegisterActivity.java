/*
 * Builds an invitation text around a registration link for the cached tenant code and shows it.
 * The share button hands that text to the system share chooser as plain text. The text is built
 * once in onCreate and kept in inviteText, so the share sends exactly what is displayed.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.widget.CacheManager;

/**
 * Invites colleagues to register with the user's company: shows the registration link of the
 * tenant and shares it through the apps the system offers.
 */
public class InviteRegisterActivity extends TitlebarActivity {

    /**
     * A plain explicit intent with no extras is enough, because the screen takes everything it
     * shows from the cache.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteRegisterActivity.class));
    }

    String inviteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_register);
        setTitle(R.string.invite_register_title);
        // Uri.encode escapes characters such as spaces or '&' in the tenant code, so the code
        // stays a single query value.
        String link = AppConfig.BASE_WEB_URL + "register?tenant_code="
                + Uri.encode(CacheManager.getInstance().getString("tenantCode", ""));
        // The string resource takes two arguments: the app name first, then the link.
        inviteText = getString(R.string.invite_register_text, getString(R.string.app_name), link);
        ((TextView) findViewById(R.id.tv_invite_text)).setText(inviteText);
        findViewById(R.id.btn_invite_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, inviteText);
                // createChooser shows the app picker on every share, titled with the share string,
                // instead of using a remembered default app.
                startActivity(Intent.createChooser(send, getString(R.string.invite_register_share)));
            }
        });
    }
}
