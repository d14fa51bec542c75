/*
 * Keeps the screen, LoginUser and the caller's result in step with the email bound on the server.
 * The bound address starts from the intent extra and is fetched again on every onResume. Each
 * confirmed change passes through showBound, which updates the text, the unbind button and the
 * stored user. Binding only sends the request and shows a hint; the address counts as bound once a
 * later onBindEmailResult reports it. One ContactDataListener handles all three replies and is
 * registered from onCreate to onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.lib.util.ToastUtil;

/**
 * Binds an email address to the account, or unbinds the bound one. Binding sends a confirmation
 * mail; the bound address is asked for again each time the screen shows, and stored in LoginUser,
 * where the caller (request code 1002) reads it.
 */
public class BindEmailActivity extends TitlebarActivity implements View.OnClickListener {

    private String boundEmail;
    private EditText emailEdit;
    private TextView currentText;
    private TextView hintText;
    private View unbindButton;

    public static void launch(Activity activity, String email) {
        Intent intent = new Intent(activity, BindEmailActivity.class);
        intent.putExtra("email", email);
        activity.startActivityForResult(intent, 1002);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        // Runs inside super.onCreate, so boundEmail is set before showBound uses it.
        boundEmail = intent.getStringExtra("email");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        setTitle(R.string.bind_email_title);
        appRuntime.addObserver(bindListener);
        emailEdit = (EditText) findViewById(R.id.bind_email_input);
        currentText = (TextView) findViewById(R.id.bind_email_current);
        hintText = (TextView) findViewById(R.id.bind_email_hint);
        unbindButton = findViewById(R.id.bind_email_unbind);
        unbindButton.setOnClickListener(this);
        findViewById(R.id.bind_email_submit).setOnClickListener(this);
        showBound(boundEmail);
    }

    @Override
    protected void onResume() {
        // Asked again on each resume, so a change made elsewhere shows when the screen returns.
        super.onResume();
        ((ContactManager) appRuntime.getManager(1)).requestBindEmailResult();
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(bindListener);
        super.onDestroy();
    }

    private void showBound(String email) {
        boundEmail = email;
        currentText.setText(TextUtils.isEmpty(email) ? getString(R.string.not_bind) : email);
        unbindButton.setVisibility(TextUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
        LoginUser user = LoginUser.getInstance(this);
        // Only a real change is saved and reported: RESULT_OK is set when the new address differs
        // from the stored one, and TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(email, user.getBinded_email())) {
            user.setBinded_email(email);
            LoginUser.updateUserBean(user);
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        ContactManager manager = (ContactManager) appRuntime.getManager(1);
        if (v.getId() == R.id.bind_email_unbind) {
            showProgress();
            // Unbinds the address last shown as bound, not the text in the input.
            manager.unbindEmail(boundEmail);
            return;
        }
        String email = emailEdit.getText().toString().trim();
        // The input is trimmed first, so whitespace alone counts as empty and only shows a toast.
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast(this, R.string.bind_email_input);
        } else {
            showProgress();
            manager.bindEmail(email, null);
        }
    }

    private final ContactDataListener bindListener = new ContactDataListener() {
        @Override
        public void onEmailBound(boolean success) {
            dismissProgress();
            if (success) {
                hintText.setText(getString(R.string.bind_email_sent, emailEdit.getText().toString().trim()));
            } else {
                ToastUtil.showToast(BindEmailActivity.this, R.string.bind_failed);
            }
        }

        @Override
        public void onBindEmailResult(boolean success, String email) {
            // A failed lookup leaves the shown address unchanged; no progress is dismissed here
            // because this reply answers the onResume request, not a button.
            if (success) {
                showBound(email);
            }
        }

        @Override
        public void onEmailUnbound(boolean success) {
            dismissProgress();
            if (success) {
                // A successful unbind clears the address through showBound, which stores null in
                // LoginUser and sets RESULT_OK if an address was stored.
                showBound(null);
            } else {
                ToastUtil.showToast(BindEmailActivity.this, R.string.unbind_failed);
            }
        }
    };
}
