/*
 * Screen for writing a reply, in one of two modes set by the launch intent. When a MomentEn parcel
 * is present, the reply goes to a moment: 140 characters at most, with people to @ picked from
 * InvitePersonActivity. Otherwise it is a topic reply of up to 1000 characters. The send button
 * checks the text, sets committing, and hands the reply to a manager from appRuntime. The result
 * comes back through one of two observers, registered in onCreate and removed in onDestroy. On
 * success the screen sets RESULT_OK and finishes.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DepartmentListener;
import com.jalvidor.base.api.MomentManager;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.TopicReply;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.entity.BlogCommentEn;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.moment.entity.MentionedUser;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 微吧回复界面;
 */
public class WeiboReplyActivity extends TitlebarActivity implements View.OnClickListener {

    /**
     * Used only to build the input hint.
     */
    private String commentUserName;

    EditText contentEdit;
    long blogId;
    String authorId;
    long replyCommentId;
    String replyToUserId;
    /**
     * Cleared in onDestroy; nothing in this class reads it.
     */
    public boolean active = true;
    Context activityContext;
    // 是否正在提交
    boolean committing = false;
    /**
     * Last contact selection. It is passed back to InvitePersonActivity so the picker opens with
     * the same people, and each result replaces it.
     */
    ArrayList<ContactEn> selectedContacts;
    private ImageView chooseContactButton;


    @Override
    public void onClick(View v) {
        // Only the choose-contact button is handled. Request code 555 must match the check in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.reply_choosecontact:
                InvitePersonActivity.start(this, 555, 1, selectedContacts, null);
                break;
        }
    }

    /**
     * 启动回复界面
     *
     * @param activity        发起的界面
     * @param blogId          微吧id
     * @param authorId        微吧作者id
     * @param replyCommentId  被回复的评论id
     * @param replyToUserId   被回复的用户id
     * @param commentUserName 被回复人名字，用作输入框提示
     * @param requestCode     回传的标识
     */
    public static void startForMoment(Activity activity, long blogId, String authorId, long replyCommentId, String replyToUserId, String commentUserName, MomentEn moment, int requestCode) {
        // The reply comment id is stored under "EXTRA_DATA_AUTHORNAME" and the target user id
        // under "EXTRA_ISREPLY". onResolveIntent reads the same keys, so they must change
        // together. The moment parcel is what puts the screen into moment mode.
        Intent intent = new Intent(activity, WeiboReplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_DATA_BLOGID", blogId);
        bundle.putString("EXTRA_DATA_AUTHORID", authorId);
        bundle.putLong("EXTRA_DATA_AUTHORNAME", replyCommentId);
        bundle.putString("EXTRA_ISREPLY", replyToUserId);
        bundle.putString("EXTRA_COMMENT_USER_NAME", commentUserName);
        bundle.putParcelable("EXTRA_MICROBLOG_DATA", moment);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras but with no moment, which gives a topic reply: a 1000-character limit and no
     * contact button.
     */
    public static void start(Activity activity, long blogId, String authorId, long replyCommentId, String replyToUserId, String commentUserName, int requestCode) {
        Intent intent = new Intent(activity, WeiboReplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_DATA_BLOGID", blogId);
        bundle.putString("EXTRA_DATA_AUTHORID", authorId);
        bundle.putLong("EXTRA_DATA_AUTHORNAME", replyCommentId);
        bundle.putString("EXTRA_ISREPLY", replyToUserId);
        bundle.putString("EXTRA_COMMENT_USER_NAME", commentUserName);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_reply);

        // Both observers stay registered until onDestroy, so a result arriving while the screen is
        // in the background still clears committing.
        appRuntime.addObserver(momentReplyCallback);
        appRuntime.addObserver(replyCallback);
        activityContext = this;

        initViews();
        initData();
    }

    /**
     * Set in initViews and read by both the counter and the send check.
     */
    int charLimit;

    private void initViews() {
        // 有MomentEn时是Ta说的回复，否则是Ta的话题的回复
        MomentEn intentMoment = getIntent().getParcelableExtra("EXTRA_MICROBLOG_DATA");
        if (intentMoment != null) {
            charLimit = 140;
        } else {
            charLimit = 1000;
        }

        setTitle(R.string.comment);
        setTitlebarShowTextOrDrawable(1, SHOW_TEXT);
        setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
        setTitlebarText(1, R.string.back);
        setTitlebarText(2, R.string.send);

        setTitlebarTextColorStateList(2, R.color.title_right_blue_color);
        // Checks run in order: a pending submit, then empty text, then length. Only when all pass
        // is committing set and the reply sent.
        setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onTitlebarClick(View v) {
                if (committing) {
                    ToastUtil.showToast(activityContext, R.string.committing_wait);
                } else {
                    // The length is measured after trim, the same way the counter does, so leading
                    // and trailing spaces never count.
                    String content = contentEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showToast(activityContext, R.string.content_not_empty);
                    } else if (content.length() > charLimit) {
                        ToastUtil.showLongToast(activityContext, getString(R.string.hint_weibo_content_limit, charLimit));
                    } else {
                        MomentEn intentMoment = getIntent().getParcelableExtra("EXTRA_MICROBLOG_DATA");
                        if (intentMoment != null) {
                            BlogCommentEn blog = new BlogCommentEn();
                            blog.blog_id = blogId;
                            // Passes the live list that onActivityResult fills. It is created in
                            // initData, which runs right after initViews and before any click.
                            blog.receivers = receiverIds;
                            blog.blog_author_id = authorId;
                            // 有被回复的评论id时是回复评论
                            if (replyCommentId != 0L) {
                                blog.reply_comment_id = replyCommentId;
                                blog.reply_to_user_id = replyToUserId;
                            } else {
                                // With no comment id, the reply is addressed to the moment's
                                // author.
                                blog.reply_to_user_id = authorId;
                            }
                            blog.content = content;
                            committing = true;
                            ((MomentManager) appRuntime.getManager(2)).addComment(blog, intentMoment);
                        } else {
                            TopicReply reply = new TopicReply();
                            reply.setTopicId(blogId);
                            // A replyId of 0 means a reply to the topic itself, so it is left
                            // unset.
                            if (replyCommentId != 0L) {
                                reply.setReplyId(replyCommentId);
                            }
                            reply.setContent(content);
                            // 提交话题的回复
                            committing = true;
                            ((DataNotifier) appRuntime.getManager(3)).submitTopicReply(reply);
                        }
                    }
                }
                return true;
            }
        });

        final TextView charsLimitText = (TextView) findViewById(R.id.chars_limit_text);
        // Before any typing, the counter shows the full limit.
        charsLimitText.setText(getResources().getQuantityString(R.plurals.hint_number_word, charLimit, charLimit));
        contentEdit = (EditText) findViewById(R.id.reply_edt);
        // 只控制字数
        contentEdit.addTextChangedListener(new TextWatcher() {
            // Set when one edit inserts more than 10 characters, such as a paste. afterTextChanged
            // then asks for a new layout.
            private boolean largeInsertion = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (after > 10) {
                    largeInsertion = true;
                } else {
                    largeInsertion = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String contentString = s.toString().trim();
                int length = contentString.length();
                // Goes negative when over the limit: 150 characters against 140 show -10 in red.
                int wordsLeft = charLimit - length;
                if (wordsLeft < 0) {
                    charsLimitText.setTextColor(Color.RED);
                } else {
                    charsLimitText.setTextColor(getResources().getColor(R.color.z_3_c));
                }
                charsLimitText.setText(getResources().getQuantityString(R.plurals.hint_number_word, wordsLeft, wordsLeft));
                if (largeInsertion) {
                    contentEdit.requestLayout();
                }
            }
        });

        chooseContactButton = (ImageView) findViewById(R.id.reply_choosecontact);
        chooseContactButton.setOnClickListener(this);

        // 只有Ta说的回复才能@人
        if (getIntent().getParcelableExtra("EXTRA_MICROBLOG_DATA") == null) {
            chooseContactButton.setVisibility(View.GONE);
        }
    }

    /**
     * receiverIds must exist before the send button or a contact result uses it. A null
     * commentUserName is formatted into the hint as "null".
     */
    private void initData() {
        receiverIds = new ArrayList<String>();
        contentEdit.setHint(getString(R.string.reply_to, commentUserName));
        contentEdit.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        PushWeiboActivity.showKeyboard(contentEdit);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removing the observers stops callbacks from reaching the finished screen.
        active = false;
        appRuntime.removeObserver(momentReplyCallback);
        appRuntime.removeObserver(replyCallback);
        super.onDestroy();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        Bundle bundle = intent.getExtras();
        blogId = bundle.getLong("EXTRA_DATA_BLOGID");
        authorId = bundle.getString("EXTRA_DATA_AUTHORID");
        replyCommentId = bundle.getLong("EXTRA_DATA_AUTHORNAME");
        replyToUserId = bundle.getString("EXTRA_ISREPLY");
        commentUserName = bundle.getString("EXTRA_COMMENT_USER_NAME");
    }

    /**
     * Result of a moment comment.
     */
    private DepartmentListener momentReplyCallback = new DepartmentListener() {

        @Override
        public void onCommentAdded(boolean success, MomentEn moment, BlogCommentResultEn comment) {
            // Cleared on every outcome so the user can send again.
            committing = false;
            if (success) {
                hideKeyboard(activityContext, contentEdit);
                setResult(RESULT_OK);
                ToastUtil.showToast(WeiboReplyActivity.this, R.string.commit_success);
                finish();
            } else if (comment != null) {
                // On failure, a list in comment.data masks those words in the box. A toast is shown
                // only when there is neither a list nor a message.
                if (comment.data != null && comment.data.size() > 0) {
                    // 把返回的敏感词替换成同样长度的星号
                    String content = contentEdit.getText().toString();
                    // Each returned word is replaced everywhere with asterisks of the same length,
                    // so "so bad" with "bad" becomes "so ***". The user can then edit and resend.
                    for (int i = 0, size = comment.data.size(); i < size; i++) {
                        String word = comment.data.get(i);
                        int length = word.length();
                        String asterisks = "";
                        for (int j = 0; j < length; j++) {
                            asterisks += "*";
                        }
                        content = content.replace(word, asterisks);
                    }
                    contentEdit.setText(content);
                } else if (TextUtils.isEmpty(comment.message)) {
                    ToastUtil.showToast(activityContext, R.string.commit_fail);
                }
            }
        }
    };

    /**
     * Result of a topic reply. On failure, the text stays in the box and no message is shown.
     */
    private AnswerCallback replyCallback = new AnswerCallback() {

        @Override
        public void onCommentSent(boolean success, ApiResponse<Void> response) {
            committing = false;
            if (success) {
                hideKeyboard(activityContext, contentEdit);
                setResult(RESULT_OK);
                ToastUtil.showToast(WeiboReplyActivity.this, R.string.commit_success);
                finish();
            }
        }
    };

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(INPUT_METHOD_SERVICE);
        // A view that is null or not attached to a window has no token, so hiding is skipped.
        if (view != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    ArrayList<String> receiverIds; // 回复@接口的到的用户的id集合
    /**
     * Keyed by user id as a string. It holds contacts from earlier selections, so people who are
     * later deselected can still be found and their mentions removed.
     */
    HashMap<String, MentionedUser> mentionedUsers = new HashMap<String, MentionedUser>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 555) {
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    // Lets the bundle unparcel the returned contacts with the app's class loader.
                    bundle.setClassLoader(LoginUser.class.getClassLoader());
                    ArrayList selectedContacts = bundle.getParcelableArrayList("list");
                    this.selectedContacts = selectedContacts;
                    if (selectedContacts != null) {
                        // Rebuilt from the full new selection, so deselected people drop out of
                        // the receivers.
                        receiverIds.clear();
                        for (int i = 0; i < this.selectedContacts.size(); i++) {
                            ContactEn item = this.selectedContacts.get(i);
                            if (null != item) {
                                receiverIds.add(item.user_id + "");
                                MentionedUser entity = new MentionedUser();
                                entity.setUserId(Integer.toString(item.user_id));
                                entity.setUserName(item.staff_name);
                                mentionedUsers.put(entity.getUserId(), entity);
                                // Inserts "@name " at the cursor unless that mention is already in
                                // the text. Picking A and then A and B inserts only "@B ".
                                int index = contentEdit.getSelectionStart();
                                Editable editable = contentEdit.getText();
                                String mention = "@" + item.staff_name;
                                if (!editable.toString().contains(mention)) {
                                    editable.insert(index, mention + " ");
                                }
                            }
                        }
                        // 去掉已取消选择的人的@
                        for (Map.Entry<String, MentionedUser> entry : mentionedUsers.entrySet()) {
                            // Removes "@name " with its trailing space for each person no longer
                            // selected. A mention without that space stays, and each removal
                            // resets the whole text.
                            if (!receiverIds.contains(entry.getKey())) {
                                String mention = "@" + entry.getValue().getUserName() + " ";
                                String newText = contentEdit.getText().toString().replace(mention, "");
                                contentEdit.setText(newText);
                            }
                        }
                    }
                }
            }
        }
    }
}
