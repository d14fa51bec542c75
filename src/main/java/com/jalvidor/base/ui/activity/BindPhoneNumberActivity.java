/*
 * Lets the user bind a new mobile number after asking for an SMS code, or unbind the current one,
 * through the contact manager taken from appRuntime. Clicks only start requests. The results come
 * back later to bindListener, which is registered in onCreate and removed in onDestroy. boundPhone
 * must be set by onResolveIntent before onCreate reads it, because it decides whether the unbind
 * button shows and it is the number sent for unbinding. On success, finishWith stores the new
 * number in the shared LoginUser, or null after unbinding, and returns RESULT_OK.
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
 * Binds a mobile phone to the account with a code sent by SMS, or unbinds the bound one. The new
 * number is stored in LoginUser, where the caller (request code 1001) reads it.
 */
public class BindPhoneNumberActivity extends TitlebarActivity implements View.OnClickListener {

    /**
     * The number already bound, taken from the "phone" extra. Null or empty means none, which
     * hides the unbind button.
     */
    private String boundPhone;
    private EditText phoneEdit;
    private EditText codeEdit;

    public static void launch(Activity activity, String phone) {
        Intent intent = new Intent(activity, BindPhoneNumberActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        boundPhone = intent.getStringExtra("phone");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setTitle(R.string.bind_phone_title);
        // Registered before any button can send a request, so no reply from the manager is missed.
        // It is paired with removeObserver in onDestroy.
        appRuntime.addObserver(bindListener);
        phoneEdit = (EditText) findViewById(R.id.bind_phone_number);
        codeEdit = (EditText) findViewById(R.id.bind_phone_code);
        findViewById(R.id.bind_phone_send_code).setOnClickListener(this);
        findViewById(R.id.bind_phone_submit).setOnClickListener(this);
        View unbindButton = findViewById(R.id.bind_phone_unbind);
        unbindButton.setOnClickListener(this);
        TextView currentText = (TextView) findViewById(R.id.bind_phone_current);
        if (TextUtils.isEmpty(boundPhone)) {
            currentText.setText(R.string.not_bind);
            unbindButton.setVisibility(View.GONE);
        } else {
            currentText.setText(boundPhone);
        }
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(bindListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Branch order matters here. Unbind ignores the typed number, every other button first
        // needs a non-empty number, and only submit also needs a code. For example, tapping send
        // code with an empty field only shows the input-number toast.
        ContactManager manager = (ContactManager) appRuntime.getManager(1);
        String phone = phoneEdit.getText().toString().trim();
        if (v.getId() == R.id.bind_phone_unbind) {
            // The progress shown here is dismissed by onMobileUnbound. Sending a code shows no
            // progress at all.
            showProgress();
            manager.unbindMobilePhone(boundPhone);
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, R.string.bind_phone_input_number);
        } else if (v.getId() == R.id.bind_phone_send_code) {
            manager.sendValidateCode(phone);
        } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            ToastUtil.showToast(this, R.string.bind_phone_input_code);
        } else {
            showProgress();
            manager.bindMobilePhone(phone, codeEdit.getText().toString().trim());
        }
    }

    /**
     * Writes the number into the LoginUser instance and saves it through updateUserBean before
     * finishing, so the caller can read the new value when it handles RESULT_OK. A null phone
     * clears the binding.
     */
    private void finishWith(String phone) {
        LoginUser user = LoginUser.getInstance(this);
        user.setBinded_mobile_phone(phone);
        LoginUser.updateUserBean(user);
        setResult(RESULT_OK);
        finish();
    }

    private final ContactDataListener bindListener = new ContactDataListener() {
        @Override
        public void onValidateCodeSent(boolean success, String phone) {
            ToastUtil.showToast(BindPhoneNumberActivity.this, success ? R.string.bind_phone_code_sent : R.string.bind_phone_code_failed);
        }

        @Override
        public void onMobileBound(boolean success, String phone, int errorCode) {
            dismissProgress();
            if (success) {
                finishWith(phone);
            } else {
                ToastUtil.showToast(BindPhoneNumberActivity.this, R.string.bind_failed);
            }
        }

        @Override
        public void onMobileUnbound(boolean success, String phone) {
            dismissProgress();
            if (success) {
                finishWith(null);
            } else {
                ToastUtil.showToast(BindPhoneNumberActivity.this, R.string.unbind_failed);
            }
        }
    };
}
