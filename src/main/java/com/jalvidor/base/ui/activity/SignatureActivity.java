/*
 * Edits the user's personal signature, limited to 30 characters, and returns the saved text to the
 * caller as the activity result. The caller passes the current text as the "content" extra.
 * setupViews fills the input, a live counter and a title-bar save button wired to submitSignature,
 * which sends the update through the contact manager. signatureListener gets the outcome: on
 * success it stores the text in LoginUser, sets RESULT_OK with a "result" extra and finishes; on
 * failure it re-enables editing.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.lib.util.ToastUtil;

public class SignatureActivity extends TitlebarActivity {

    /**
     * Text received from the caller. It is the baseline submitSignature compares against, and it
     * is checked against the two placeholder strings when the input is filled.
     */
    private String originalSignature;
    /**
     * Used by both the live counter and the submit check. The input itself is not capped, so typed
     * text can exceed 30 and drive the counter negative.
     */
    private final int maxLength = 30;

    EditText signatureInput;
    TextView countLeftText;
    CheckedTextView syncMomentCheck;

    boolean saving = false;
    private LinearLayout checkLayout = null;

    /**
     * Does nothing for a null activity. The saved text reaches the caller's onActivityResult under
     * the given requestCode.
     */
    public static void start(Activity activity, String content, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, SignatureActivity.class);
            intent.putExtra("content", content);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signature);
        appRuntime.addObserver(signatureListener);
        originalSignature = getIntent().getStringExtra("content");
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(signatureListener);
    }

    private ContactDataListener signatureListener = new ContactDataListener() {
        @Override
        public void onSignatureUpdated(boolean isSuccess, String signatureContent) {
            // Progress is hidden for both outcomes. On success, setResult runs before finish so
            // the caller receives the new text, and the LoginUser copy is updated with it.
            dismissProgress();
            if (isSuccess) {
                ToastUtil.showToast(SignatureActivity.this, getString(R.string.signature_success));
                Intent intent = new Intent();
                intent.putExtra("result", signatureContent);
                SignatureActivity.this.setResult(Activity.RESULT_OK, intent);
                LoginUser loginUser = LoginUser.getInstance(SignatureActivity.this);
                loginUser.personal_signature = signatureContent;
                LoginUser.updateUserBean(loginUser);
                saving = false;
                signatureInput.setEnabled(true);
                finish();
            } else {
                saving = false;
                signatureInput.setEnabled(true);
            }
        }
    };
    private void setupViews() {
        setTitle(R.string.signature_content);
        setTitlebarShowTextOrDrawable(1, SHOW_TEXT);
        setTitlebarText(1, R.string.back);
        setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
        setTitlebarText(2, R.string.signature_save);
        // The save handler returns submitSignature's result, which is false only when the text is
        // unchanged.
        setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onTitlebarClick(View view) {
                return submitSignature();
            }
        });

        signatureInput = (EditText) findViewById(R.id.et_signature);
        countLeftText = (TextView) findViewById(R.id.text_count_left);
        syncMomentCheck = (CheckedTextView) findViewById(R.id.cb_sync_moment);

        checkLayout = (LinearLayout) findViewById(R.id.ll_check);
        // The whole row toggles the check mark, not just the check view itself.
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncMomentCheck.setChecked(!syncMomentCheck.isChecked());
            }
        });

        signatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed length: 34 characters give countLeft -4. The plural string
                // is chosen by that number, and the first occurrence of its digits in the
                // formatted text is coloured signature_content_left when negative, z_3_c
                // otherwise. If the digits are not found, start is -1 and the hint is shown
                // uncoloured.
                int countLeft = maxLength - s.length();
                String countLeftHint = getResources().getQuantityString(R.plurals.signature_content_count_left, countLeft, countLeft);
                int start = countLeftHint.indexOf(String.valueOf(countLeft));
                int end = start + String.valueOf(countLeft).length();
                SpannableString sp = new SpannableString(countLeftHint);

                if (start >= 0 && end <= countLeftHint.length()) {
                    if (countLeft < 0) {
                        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.signature_content_left));
                        sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.z_3_c));
                        sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                countLeftText.setText(sp);
            }
        });
        // If the incoming text equals either placeholder string, the field starts empty with the
        // cursor at 0; otherwise it holds the signature with the cursor at the end. The watcher is
        // attached before this setText so the counter is filled from the start.
        signatureInput.setText((originalSignature.equals(getString(R.string.sign_msg_owner)) || originalSignature.equals(getString(R.string.sign_msg_other))) ? "" : originalSignature);
        signatureInput.setSelection(originalSignature.equals(getString(R.string.sign_msg_owner)) || originalSignature.equals(getString(R.string.sign_msg_other)) ? 0 : originalSignature.length());
    }

    /**
     * Returns true while a save is pending, for over-long text (after a toast) and after sending.
     * It returns false only when the trimmed text equals the original, e.g. original "abc" and
     * input "abc  ", so nothing is sent. The length limit is checked on the trimmed text, unlike
     * the counter.
     */
    final boolean submitSignature() {
        if (saving) return true;
        String signature = signatureInput.getText().toString().trim();
        if (signature.equals(originalSignature)) {
            return false;
        }
        if (signature.length() > maxLength) {
            ToastUtil.showToast(this, getResources().getQuantityString(R.plurals.signature_too_long, maxLength, maxLength));
            return true;
        }
        boolean syncMoment = syncMomentCheck.isChecked();
        // The sync option is forced off when the trimmed text is empty, even if it was checked.
        syncMoment = TextUtils.isEmpty(signature) ? false : syncMoment;
        showProgress("");
        // The flag and the disabled input block a second save until signatureListener clears them.
        saving = true;
        signatureInput.setEnabled(false);
        ((ContactManager) appRuntime.getManager(1)).updateSignature(signature, syncMoment);
        return true;
    }

}
