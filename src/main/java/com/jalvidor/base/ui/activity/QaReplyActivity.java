/*
 * Lets the user write a reply to a comment on an answer and submit it. launch packs the question,
 * answer and comment ids and the replied-to user's id and name into extras, and onResolveIntent
 * copies them into fields. The send button in the title bar checks the text and passes a
 * LearningRecord to manager 3's addAnswerComment. replyListener receives the outcome: it closes
 * the screen on success or masks rejected words in the input on failure. isCommitting blocks a
 * second send while one is pending.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.common.widget.CommentLengthWatcher;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.lg.entity.LearningRecord;
import com.jalvidor.lib.util.ToastUtil;

/**
 * 问答 回复
 */
public class QaReplyActivity extends TitlebarActivity {
    EditText contentEdit;
    long answerId;
    long commentId;
    long questionId;
    String replyUserId, commentUserName;
    Context activityContext;
    /**
     * Set before validation, cleared on each validation failure and at the end of every reply
     * callback; a tap while it is set only shows committing_wait.
     */
    boolean isCommitting = false;

    public static void launch(Context context, long questionId, long answerId, long commentId, String replyUserId, String commentUserName) {
        Intent replyToComment = new Intent(context, QaReplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_DATA_ANSWER_ID", answerId);
        bundle.putLong("EXTRA_DATA_COMMENT_ID", commentId);
        bundle.putLong("EXTRA_DATA_QUESTION_ID", questionId);
        bundle.putString("EXTRA_COMMENT_USER_ID", replyUserId);
        bundle.putString("EXTRA_COMMENT_USER_NAME", commentUserName);
        replyToComment.putExtras(bundle);
        context.startActivity(replyToComment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_reply);
        appRuntime.addObserver(replyListener);
        activityContext = this;
        initTitlebar();
        // initTitlebar must run first, since contentEdit is looked up there and initEditText
        // dereferences it.
        initEditText();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Brings up the keyboard on every resume.
        PushWeiboActivity.showKeyboard(contentEdit);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        appRuntime.removeObserver(replyListener);
        super.onDestroy();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        Bundle bundle = intent.getExtras();
        // A missing extra reads as 0 for the ids and null for the strings, per Bundle's defaults.
        answerId = bundle.getLong("EXTRA_DATA_ANSWER_ID");
        commentId = bundle.getLong("EXTRA_DATA_COMMENT_ID");
        questionId = bundle.getLong("EXTRA_DATA_QUESTION_ID");
        replyUserId = bundle.getString("EXTRA_COMMENT_USER_ID");
        commentUserName = bundle.getString("EXTRA_COMMENT_USER_NAME");
    }

    private void initTitlebar() {
        setTitle(R.string.add_qa_comment);
        // Title bar slot 1 holds the cancel text and slot 2 the send text; only slot 2 gets a
        // click listener here.
        setTitlebarShowTextOrDrawable(1, SHOW_TEXT);
        setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
        setTitlebarText(1, R.string.cancel);
        setTitlebarText(2, R.string.send);
        setTitlebarTextColorStateList(2, R.color.title_right_blue_color);
        setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onTitlebarClick(View view) {
                if (isCommitting) {
                    ToastUtil.showToast(activityContext, R.string.committing_wait);
                } else {
                    isCommitting = true;
                    String comment = contentEdit.getText().toString().trim();
                    // The text is trimmed first, so input of only whitespace counts as empty.
                    if (TextUtils.isEmpty(comment)) {
                        ToastUtil.showToast(activityContext, R.string.content_not_empty);
                        isCommitting = false;
                    } else if (comment.length() >= 1000) {
                        ToastUtil.showToast(activityContext, activityContext.getResources().
                                getQuantityString(R.plurals.tip_input_limit_count,
                                        1000, 1000));
                        isCommitting = false;
                    } else {
                        showProgress();
                        LearningRecord record = new LearningRecord();
                        record.setContent(comment);
                        record.setQa_answer_id(answerId);
                        record.setReply_user_id(replyUserId);
                        record.setReply_comment_id(commentId);
                        record.setComment_name(commentUserName);
                        record.setQuestion_id(questionId);
                        // Manager 3 is cast to DataNotifier; its answer returns through
                        // replyListener.onReplyCommitted.
                        DataNotifier studyPlanManager = (DataNotifier) appRuntime.getManager(3);
                        studyPlanManager.addAnswerComment(record);
                    }
                }
                // Reports the click as handled in every branch.
                return true;
            }
        });
        contentEdit = (EditText) findViewById(R.id.reply_edt);
    }


    AnswerCallback replyListener = new AnswerCallback() {
        @Override
        public void onReplyCommitted(boolean success, LearningRecord learningRecord, BlogCommentResultEn comment) {
            dismissProgress();
            if (success) {
                hideKeyboard(activityContext, contentEdit);
                ToastUtil.showToast(QaReplyActivity.this, R.string.commit_success);
                finish();
            } else {
                // A null comment shows nothing. If comment.data lists words, every occurrence of
                // each word in the untrimmed text is replaced by that many asterisks, so a
                // two-character word becomes "**", and the result is written back for editing.
                // Otherwise commit_fail is shown only when comment.message is empty.
                if (comment != null) {
                    if (comment.data != null && comment.data.size() > 0) {
                        String text = contentEdit.getText().toString();
                        int size = comment.data.size();
                        for (int i = 0; i < size; i++) {
                            String bad = comment.data.get(i);
                            int l = bad.length();
                            String s = "";
                            for (int j = 0; j < l; j++) {
                                s += "*";
                            }
                            text = text.replace(bad, s);
                        }
                        contentEdit.setText(text);
                    } else {
                        if (TextUtils.isEmpty(comment.message)) {
                            ToastUtil.showToast(activityContext, R.string.commit_fail);
                        }
                    }
                }
            }
            // Reached on every outcome, so sending is possible again after a failure.
            isCommitting = false;
        }
    };

    private void initEditText() {
        contentEdit.setHint(getString(R.string.reply_to, commentUserName));
        // CommentLengthWatcher gets the same 1000 limit that the send check uses.
        contentEdit.addTextChangedListener(new CommentLengthWatcher(this, contentEdit, 1000));
        contentEdit.requestFocus();
    }

    /**
     * Hides the soft keyboard for view's window; a null view, or one whose window token is null,
     * is skipped.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (view != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
