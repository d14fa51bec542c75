/*
 * Shows the club terms screen and records the user's choice to join. onCreate reads the cached
 * UserInfo and uses its club value to enable the agree button at once or after a ten-tick
 * countdown. It then registers memberListener and requests the terms text, which
 * respMemberClubCons injects with local font faces and renders in the WebView. Tapping agree when
 * the club value is not "1" sends the join request; respMemberClubAgree then stores club "1",
 * finishes and posts club events through EventBus, or switches HomeActivity to its home tab. Users
 * who have not joined are also sent to the home tab when they leave or when the terms request
 * fails. The handler, the listener and the loading overlay are fields that onCreate must set up
 * before any callback or tick runs.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.util.WebViewUtils;
import com.jalvidor.base.common.entity.MemberClubAgree;
import com.jalvidor.base.common.entity.MemberClubCons;
import com.jalvidor.base.common.entity.TenantInfo;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.entity.event.EventMessage;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.api.SalesKnowledgeListener;

import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;

public class EliteInfoActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private RelativeLayout rootLayout;
    private LinearLayout bottomLayout;
    private TextView agreeText;
    private TextView disagreeText;
    private ImageView backView;
    private UserInfo userBean;
    private View progressContainer;
    private View progressBar;
    private TextView loadingText;
    private TextView emptyText;


    /**
     * Receives the replies to the requests sent from onCreate and onClick; it is registered in
     * onCreate and removed in onDestroy.
     */
    private SalesKnowledgeListener memberListener = new SalesKnowledgeListener() {

        @Override
        public void respMemberClubCons(boolean isSuccess, ApiResponse<MemberClubCons> resp) {
            // The overlay is hidden before any branch so it does not stay up after a failure or an
            // empty body.
            hideLoading();
            if (isSuccess) {
                String txt = null;
                if (resp.data != null) {
                    if (resp.data.txt != null) {
                        txt = resp.data.txt;
                    }
                    if (txt != null) {
                        // The style block goes right after the first "<head>" tag, and 6 is that
                        // tag's length, so "<html><head><title>" becomes
                        // "<html><head><style…></style><title>". Without a head tag, a new head
                        // holding the same style is prepended instead. The font sources point at
                        // files under the app's assets.
                        if (txt.contains("<head>")) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(txt.substring(0, txt.indexOf("<head>") + 6)).append("<style type='text/css'>@font-face{font-family:'SimSun'; src:url('file:///android_asset/font/SimSun.ttf');} @font-face{font-family:'SimHei';src:url('file:///android_asset/font/SimHei.ttf');}</style>");
                            builder.append(txt.substring(txt.indexOf("<head>") + 6));
                            txt = builder.toString();
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append("<head><style type='text/css'>@font-face{font-family:'SimSun'; src:url('file:///android_asset/font/SimSun.ttf');} @font-face{font-family:'SimHei';src:url('file:///android_asset/font/SimHei.ttf');}</style></head>");
                            builder.append(txt);
                            txt = builder.toString();
                        }
                        // Strips every list-item open and close tag, so list items run on as plain
                        // text; replaceAll treats its argument as a regex, which matches literally
                        // here because the tags hold no special characters.
                        if (txt.contains("<li>"))
                            txt = txt.replaceAll("<li>", "");
                        if (txt.contains("</li>"))
                            txt = txt.replaceAll("</li>", "");
                        // Inline data with a null base URL; links inside the page are blocked by
                        // shouldOverrideUrlLoading, set in initViews.
                        webView.loadDataWithBaseURL(null, txt, "text/html", "UTF-8", null);
                    }
                }
            } else {
                // A failed load closes the screen only for users whose club value is empty or "0";
                // anyone else stays on the blank page.
                if (TextUtils.isEmpty(userBean.getClub()) || userBean.getClub().equals("0")) {
                    finish();
                    HomeActivity.tabContainer.getChildAt(HomeActivity.TAB_HOME).performClick();
                }
            }
        }

        @Override
        public void respMemberClubAgree(boolean isSuccess, ApiResponse<MemberClubAgree> resp) {
            if (isSuccess) {
                // Only flag "1" counts as joined. The local user is changed and saved before the
                // events are posted, so receivers read club "1". The overlay is not hidden on this
                // path because the screen is finishing.
                if ("1".equals(resp.data.flag)) {
                    userBean.setClub("1");
                    UserInfo.updateUserBean(userBean);
                    finish();
                    EventBus.getDefault().post(new EventMessage<>(HomeActivity.EVENT_CLUB_USER_CHANGED, false));
                    EventBus.getDefault().post(new EventMessage<>(HomeActivity.EVENT_CLUB_JOINED, false));
                } else {
                    // Any other flag is handled like a failed call: the overlay goes away and
                    // HomeActivity switches to its home tab, while this screen stays open.
                    hideLoading();
                    HomeActivity.tabContainer.getChildAt(HomeActivity.TAB_HOME).performClick();
                }
            } else {
                hideLoading();
                HomeActivity.tabContainer.getChildAt(HomeActivity.TAB_HOME).performClick();
            }
        }

        @Override
        public void respTenantInfo(boolean isSuccess, ApiResponse<TenantInfo> resp) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elite_info);
        initViews();
        // The handler must exist before countdownTask is posted below, because the task reposts
        // itself through this field.
        handler = new DelayHandler();
        // 获取本地用户数据
        userBean = UserInfo.getInstance(this);
        // Club value "1" means already joined: agree works at once and the disagree row is hidden.
        // An empty value, "0" or any other value starts the countdown, whose first tick fires
        // after one second.
        if (!TextUtils.isEmpty(userBean.getClub()) && !userBean.getClub().equals("0")) {
            if (userBean.getClub() != null && userBean.getClub().equals("1")) {
                disagreeText.setEnabled(false);
                bottomLayout.setVisibility(View.GONE);
                agreeText.setEnabled(true);
                agreeText.setText(getString(R.string.elite_info_agree));
                agreeText.setTextColor(getResources().getColor(R.color.text_more));
            } else {
                agreeText.setEnabled(false);
                handler.postDelayed(countdownTask, 1 * 1000);
            }
        } else {
            agreeText.setEnabled(false);
            handler.postDelayed(countdownTask, 1 * 1000);
        }
        appRuntime.addObserver(memberListener);

        // The overlay is inflated without attaching and then added to rootLayout so it lies over
        // the page; it stays GONE until showLoading.
        progressContainer = LayoutInflater.from(this).inflate(R.layout.progress_bar_layout, rootLayout, false);
        progressContainer.setVisibility(View.GONE);
        progressBar = progressContainer.findViewById(R.id.progress_bar);
        loadingText = (TextView) progressContainer.findViewById(R.id.loading_text);
        emptyText = (TextView) progressContainer.findViewById(R.id.empty_no_data);
        rootLayout.addView(progressContainer);
        // The terms request goes out only after the listener is registered, so the reply has a
        // receiver.
        ContactManager contactManager = (ContactManager) appRuntime.getManager(1);
        contactManager.requestClubCons();
        showLoading();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.wv_elite);
        WebViewUtils.init(webView, false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Image requests to URLs containing "elearning.example" are fetched here so a
                // Referer header can be added. The extension test is case-sensitive and covers
                // only all-lower and all-upper forms, so ".Png" falls through to default loading.
                // The reply's content type and "encoding" header are passed on; if opening the
                // stream throws, default loading is used.
                if (url.contains("elearning.example") && (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".gif") || url.endsWith(".jpeg") || url.endsWith(".PNG") || url.endsWith(".JPG") || url.endsWith(".GIF") || url.endsWith(".JPEG"))) {
                    try {
                        URL urlRequest = new URL(url);
                        URLConnection connection;
                        connection = urlRequest.openConnection();
                        // 设置referer
                        connection.setRequestProperty("Referer", AppConfig.REFERER);
                        return new WebResourceResponse(connection.getContentType(), connection.getHeaderField("encoding"), connection.getInputStream());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //取消url加载，防止其他链接打开
                return true;
            }
        });
        rootLayout = (RelativeLayout) findViewById(R.id.layout_elite_root);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom_btn);
        agreeText = (TextView) findViewById(R.id.tv_elite_agree);
        disagreeText = (TextView) findViewById(R.id.tv_elite_disagree);
        agreeText.setOnClickListener(this);
        disagreeText.setOnClickListener(this);
        backView = (ImageView) findViewById(R.id.img_elite_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitElite();
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EliteInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 倒计时，未到0时继续延迟执行
     */
    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // Each tick shows the count and then lowers it, so ticks one second apart show (10)
            // down to (1). The tick that brings the count to 0 calls enableAgreeButton instead of
            // reposting, so the button unlocks about ten seconds after onCreate.
            agreeText.setText("(" + countdown + ")" + getString(R.string.elite_info_agree));
            countdown--;
            if (countdown == 0) {
                enableAgreeButton();
            } else {
                handler.postDelayed(this, 1 * 1000);
            }
        }
    };

    /**
     * Starts at 10 and is lowered only by countdownTask.
     */
    private int countdown = 10;
    private DelayHandler handler = null;

    /**
     * Any pending tick is removed first, so a late one cannot overwrite the restored label.
     */
    public void enableAgreeButton() {
        // 读条结束，启用同意加入按钮
        if (handler != null)
            handler.removeCallbacks(countdownTask);
        agreeText.setEnabled(true);
        agreeText.setText(getString(R.string.elite_info_agree));
        agreeText.setTextColor(getResources().getColor(R.color.text_more));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate and drops any pending tick, which would
        // otherwise touch this screen's views after it is destroyed.
        appRuntime.removeObserver(memberListener);
        handler.removeCallbacks(countdownTask);

    }

    @Override
    public void onClick(View view) {
        if (view == disagreeText) {
            exitElite();
        } else if (view == agreeText) {
            // Agree from a user who has already joined just closes the screen. Otherwise it sends
            // the join request and shows the overlay until respMemberClubAgree answers.
            if (!TextUtils.isEmpty(userBean.getClub()) && userBean.getClub().equals("1")) {
                finish();
            } else {
                ContactManager contactManager = (ContactManager) appRuntime.getManager(1);
                contactManager.requestClubAgree();
                showLoading();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through exitElite, which finishes the screen itself, so the default
        // handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitElite();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitElite() {
        // Only users who have not joined are moved to the home tab, by simulating a tap on
        // HomeActivity's home tab.
        if (TextUtils.isEmpty(userBean.getClub()) || userBean.getClub().equals("0")) {
            HomeActivity.tabContainer.getChildAt(HomeActivity.TAB_HOME).performClick();
        }
        finish();
    }

    private class DelayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    }

    /**
     * Shown means VISIBLE and hidden means INVISIBLE, so after the first showLoading the overlay
     * never returns to GONE. The null check covers calls made before onCreate has inflated it.
     */
    private void setLoadingVisible(boolean isVisible) {
        if (progressContainer != null)
            progressContainer.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Resets the overlay to its loading state: the empty-data text is hidden and the bar and
     * loading text are shown.
     */
    protected void showLoading() {
        setLoadingVisible(true);
        if (emptyText.getVisibility() == View.VISIBLE) {
            emptyText.setVisibility(View.INVISIBLE);
        }
        if (progressBar.getVisibility() == View.INVISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (loadingText.getVisibility() == View.INVISIBLE) {
            loadingText.setVisibility(View.VISIBLE);
        }

    }

    protected void hideLoading() {
        setLoadingVisible(false);
    }
}
