/*
 * Screen for writing a comment on a notice, started for a result with the article id. The id comes
 * from the intent or from restored state and is saved again in onSaveData. The right title-bar
 * button checks the trimmed text and sends it through manager 1. When the observer hears of a
 * successful comment on this same article, it shows a toast, sets RESULT_OK and closes.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.lib.util.ToastUtil;

public class NoticeCommentCreateActivity extends TitlebarActivity {
    /**
     * Set by onResolveIntent or onRestoreData, and compared against the article id in each
     * callback.
     */
    String articleId;
    private EditText commentInput;

    public static void start(Activity activity, String articleId, int requestCode) {
        Intent intent = new Intent(activity, NoticeCommentCreateActivity.class);
        intent.putExtra("article_id", articleId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_create);
        setTitle(R.string.notice_comment);
        appRuntime.addObserver(listener);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(listener);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        articleId = intent.getStringExtra("article_id");
    }

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        // A missing saved id becomes the empty string.
        articleId = savedInstanceState.getString("article_id", "");
    }

    @Override
    protected void onSaveData(Bundle outState) {
        outState.putString("article_id", articleId);
    }

    private void initViews() {
        commentInput = (EditText) findViewById(R.id.et_comment_add);
        // Title-bar slot 2 shows a text label, and that label acts as the submit button.
        setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
        setTitlebarText(2, R.string.report);
        setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onTitlebarClick(View view) {
                submitComment();
                return true;
            }
        });
    }

    final void submitComment() {
        // Trimming makes whitespace-only input count as empty.
        String content = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, getString(R.string.please_input_comment_content));
        } else {
            // The limit applies to the trimmed text: 1000 characters are accepted, 1001 are
            // rejected.
            if (content.length() > 1000) {
                ToastUtil.showToast(this, getString(R.string.input_comment_content_less_retry));
            } else {
                ContactManager manager = (ContactManager) appRuntime.getManager(1);
                manager.addNoticeComment(articleId, content);
            }
        }
    }

    private ContactDataListener listener = new ContactDataListener() {
        @Override
        public void onNoticeCommentAdded(boolean success, String articleId) {
            // Failures and results for other articles leave the screen open and the input as it
            // was.
            if (success && articleId.equals(NoticeCommentCreateActivity.this.articleId)) {
                ToastUtil.showToast(NoticeCommentCreateActivity.this, getString(R.string.input_comment_success));
                // The result is set before finish so the caller's onActivityResult receives
                // RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }
    };


}
