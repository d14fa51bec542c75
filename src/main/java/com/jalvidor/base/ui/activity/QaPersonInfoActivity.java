/*
 * Displays a user's profile page: avatar, name, level, answer and like totals, signature, and
 * counts of questions, answers and follows. onCreate reads user_id, user_name and header_url from
 * the intent, fills the header from them at once, and asks manager 1 to load the home page.
 * userInfoListener then replaces the placeholders with the loaded data or shows a retry state.
 * isSelf, set by comparing user_id with the logged-in user's id, switches labels between the my
 * and his strings, makes the signature tappable for editing, and writes the loaded avatar back to
 * the stored login user.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.common.entity.HomePageInfo;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.thirdpart.list.XScrollView;
import com.jalvidor.base.thirdpart.scrollview.NotifyingScrollView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.lib.util.StatusbarColorUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 个人信息界面
 */
public class QaPersonInfoActivity extends TitlebarActivity implements View.OnClickListener, XScrollView.IXScrollViewListener, EmptyListener {

    SimpleDraweeView avatarView;
    TextView nameView, levelView, answerView, likeView, signView, answerCountView, questionCountView, attentionCountView;
    EmptyEmbeddedContainer emptyContainer;
    /**
     * True when the shown profile belongs to the logged-in user; computed in onCreate and read by
     * initViews, the listener and onClick.
     */
    boolean isSelf = false;
    LoginUser currentUser;
    private NotifyingScrollView scrollView;
    private String userId, userName, headerUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewNoTitlebar(R.layout.activity_qa_person_info);
        currentUser = LoginUser.getInstance(this);
        userId = getIntent().getStringExtra("user_id");
        userName = getIntent().getStringExtra("user_name");
        headerUrl = getIntent().getStringExtra("header_url");
        // Must come before initViews, because the labels and the level text set there depend on
        // isSelf.
        isSelf = userId.equals(currentUser.user_id);
        initViews();
        loadUserInfo();
        // Registered only after loadUserInfo has been called; the listener sees only results
        // delivered after this line.
        appRuntime.addObserver(userInfoListener);
    }

    /**
     * Pads the title bar down by the status_bar_height dimension, starts its background at alpha 0
     * and hands that background to scrollView as a fading drawable. The background resource
     * depends on StatusbarColorUtils.isFixWhiteTextColor().
     */
    @Override
    protected void fixTransparentStatusBar(View rootView) {
        View titleView = rootView.findViewById(R.id.title_rl);
        if (StatusbarColorUtils.isFixWhiteTextColor()) {
            titleView.setBackgroundResource(R.drawable.bg_title_layout_status_bar);
        } else {
            titleView.setBackgroundResource(R.color.titlebar_bg);
        }

        titleView.setPadding(0, (int) getResources().getDimension(R.dimen.status_bar_height), 0, 0);
        titleView.getBackground().setAlpha(0);

        // scrollView is looked up here as well as in initViews, so this method does not depend on
        // initViews having run.
        scrollView = (NotifyingScrollView) findViewById(R.id.scroll_view);
        scrollView.addFadingDrawable(titleView.getBackground());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(userInfoListener);
    }

    private void initViews() {
        scrollView = (NotifyingScrollView) findViewById(R.id.scroll_view);

        View topView = findViewById(R.id.layout_person_info_header);
        final View title = findViewById(R.id.title_rl);
        final TextView titleText = (TextView) title.findViewById(R.id.title);
        titleText.setText(R.string.title_qa_personal);
        title.findViewById(R.id.left_btn).setOnClickListener(this);
        final ImageView backIcon = (ImageView) title.findViewById(R.id.title_left_iv);
        backIcon.setImageResource(R.drawable.icon_personal_back_normal);
        // Title background and title text start fully transparent before being handed to
        // scrollView as fading targets.
        title.getBackground().setAlpha(0);
        titleText.setAlpha(0);

        scrollView.setNotifyingByView(topView);
        scrollView.addFadingView(titleText);
        scrollView.addFadingDrawable(title.getBackground());
        scrollView.setOnAlphaChangeListener(new NotifyingScrollView.OnAlphaChangeListener() {
            @Override
            public void onAlphaChanged(float alpha) {
                // Only the end values swap the back icon: exactly 0 gets icon_personal_back_normal
                // and exactly 1.0 gets top_bar_left_btn_nor. A value in between, such as 0.5,
                // leaves whichever icon was set last.
                if (alpha == 0) {
                    backIcon.setImageResource(R.drawable.icon_personal_back_normal);
                } else if (alpha == 1.0f) {
                    backIcon.setImageResource(R.drawable.top_bar_left_btn_nor);
                }
            }
        });

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(this);
        // Stays in the loading state until userInfoListener switches it to normal or retry.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);

        avatarView = (SimpleDraweeView) findViewById(R.id.civ_user);
        nameView = (TextView) findViewById(R.id.tv_name);
        levelView = (TextView) findViewById(R.id.tv_level_name);
        answerView = (TextView) findViewById(R.id.tv_answer);
        likeView = (TextView) findViewById(R.id.tv_like);
        signView = (TextView) findViewById(R.id.tv_sign_text);

        avatarView.setOnClickListener(this);

        LinearLayout questionLayout = (LinearLayout) findViewById(R.id.ll_my_question);
        LinearLayout answerLayout = (LinearLayout) findViewById(R.id.ll_my_answer);
        LinearLayout attentionLayout = (LinearLayout) findViewById(R.id.ll_my_attention);
        questionLayout.setOnClickListener(this);
        answerLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);

        TextView questionText = (TextView) questionLayout.findViewById(R.id.tv_my_question);
        TextView answerText = (TextView) answerLayout.findViewById(R.id.tv_my_answer);
        TextView attentionText = (TextView) attentionLayout.findViewById(R.id.tv_my_attention);
        // Each label uses the my or his string depending on isSelf; onClick passes the same string
        // on as the next screen's title.
        questionText.setText(isSelf ? getString(R.string.my_question) : getString(R.string.his_question));
        answerText.setText(isSelf ? getString(R.string.my_answer) : getString(R.string.his_answer));
        attentionText.setText(isSelf ? getString(R.string.my_attention) : getString(R.string.his_attention));

        questionCountView = (TextView) questionLayout.findViewById(R.id.tv_my_question_count);
        answerCountView = (TextView) answerLayout.findViewById(R.id.tv_my_answer_count);
        attentionCountView = (TextView) attentionLayout.findViewById(R.id.tv_my_attention_count);
        nameView.setText(userName);
        // Intent data fills the name and avatar before the load returns; an empty or missing
        // header_url leaves the avatar unset.
        if (!TextUtils.isEmpty(headerUrl)) {
            avatarView.setImageURI(Uri.parse(headerUrl));
        }
        if (isSelf) {
            // On the user's own profile the cached level_name shows immediately; for other users
            // the level appears only after the load.
            levelView.setText(LoginUser.getInstance(this).level_name);
        }
    }

    private ContactDataListener userInfoListener = new ContactDataListener() {


        @Override
        public void onHomePageLoaded(boolean success, HomePageInfo data) {
            // Only a null data leads to the retry state; the success flag is not read, so any
            // non-null data is displayed.
            if (data != null) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                nameView.setText(data.person_name);
                levelView.setText(data.level_name);
                // 将回复和评论共同计算到回答中
                int answerCountAll = data.answer_count + data.comment_count;
                // For example, answer_count 3 and comment_count 2 give answerCountAll 5. That
                // value serves as both the plural quantity and the formatted number, and it is
                // shown again in answerCountView.
                answerView.setText(getResources().getQuantityString(R.plurals.hint_answer, answerCountAll, answerCountAll));
                likeView.setText(getResources().getQuantityString(R.plurals.hint_zan, data.liked_count, data.liked_count));

                // Visitors with an empty signature see sign_msg_other; the owner branch below
                // overwrites this with sign_msg_owner.
                signView.setText(TextUtils.isEmpty(data.personal_signature) ? getString(R.string.sign_msg_other) : data.personal_signature);
                if (isSelf) {
                    signView.setText(TextUtils.isEmpty(data.personal_signature) ? getString(R.string.sign_msg_owner) : data.personal_signature);
                    signView.setOnClickListener(QaPersonInfoActivity.this);
                    // The tag carries data to onClick, which reads personal_signature from it;
                    // only the owner's signView gets the listener and the tag.
                    signView.setTag(data);
                }

                // The loaded header_url goes through ImageUrlHelper.getImageUrl, while the intent's
                // header_url is used as given.
                avatarView.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(data.header_url)));
                questionCountView.setText(data.my_question_count);
                answerCountView.setText(String.valueOf(answerCountAll));
                attentionCountView.setText(data.my_focus_count);

                if (isSelf) {
                    // For the owner, the raw loaded header_url (not the ImageUrlHelper result) is
                    // stored in currentUser and saved with LoginUser.updateUserBean.
                    currentUser.setHeaderUrl(data.header_url);
                    LoginUser.updateUserBean(currentUser);
                }
            } else {
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        }
    };

    @Override
    public void onRetry() {
        loadUserInfo();
    }

    @Override
    public void onRefresh() {
        loadUserInfo();
    }

    @Override
    public void onNoData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a changed signature shows once the page is loaded again
        if (requestCode == 2184 && resultCode == RESULT_OK) {
            loadUserInfo();
        }
    }

    /**
     * Only sends the request; the result comes back through userInfoListener.onHomePageLoaded.
     */
    private void loadUserInfo() {
        ((ContactManager) appRuntime.getManager(1)).loadHomePage(userId);
    }

    @Override
    public void onClick(View v) {
        // Each list screen receives userId and the same my or his title used for its label.
        if (v.getId() == R.id.ll_my_question) {
            QuestionOwnerAskListActivity.start(this, userId, isSelf ? getString(R.string.my_question) : getString(R.string.his_question));
        } else if (v.getId() == R.id.ll_my_answer) {
            AnswerOwnerListActivity.start(this, userId, isSelf ? getString(R.string.my_answer) : getString(R.string.his_answer));
        } else if (v.getId() == R.id.ll_my_attention) {
            FollowOwnerListActivity.start(this, userId, isSelf ? getString(R.string.my_attention) : getString(R.string.his_attention));
        } else if (v.getId() == R.id.tv_sign_text) {
            // The listener and the tag are set together only in the owner branch of
            // onHomePageLoaded, so this case runs only after a load with non-null data.
            HomePageInfo homePageInfo = (HomePageInfo) v.getTag();
            // A null or empty signature is passed as ""; 2184 is the request code that
            // onActivityResult checks.
            SignatureActivity.start(this, TextUtils.isEmpty(homePageInfo.personal_signature) ? "" : homePageInfo.personal_signature, 2184);
        } else if (v.getId() == R.id.civ_user) {
            PersonInfoActivity.start(this, userId);
        } else if (v.getId() == R.id.left_btn) {
            finish();
        }
    }

}
