/*
 * Shows the user's club level page. onCreate loads the avatar from the cached UserInfo, registers
 * memberListener and requests the member club info; respMemberClubInfo then passes a non-null
 * reply to refreshViews. refreshViews maps level codes "1" to "5" to an icon, fills the score and
 * level labels, sizes the progress bar from the point thresholds and sets more benefit images for
 * higher levels. The listener also handles terms and join replies, storing club "1" and posting an
 * EventBus event after a successful join. The countdown runnable and handler follow the same
 * pattern as on the terms screen.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.common.entity.MemberClubAgree;
import com.jalvidor.base.common.entity.MemberClubCons;
import com.jalvidor.base.common.entity.MemberClubInfo;
import com.jalvidor.base.common.entity.TenantInfo;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.entity.event.EventMessage;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.api.SalesKnowledgeListener;
import com.jalvidor.base.view.EliteDetailImageView;
import com.jalvidor.lib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class EliteInfoDetailActivity extends BaseActivity {

    private ImageView backView;
    private EliteDetailImageView iconView;
    private EliteDetailImageView rightOne;
    private EliteDetailImageView rightTwo;
    private EliteDetailImageView rightThree;
    private EliteDetailImageView rightFour;
    private EliteDetailImageView rightFive;
    private EliteDetailImageView rightSix;
    private EliteDetailImageView rightSeven;
    private EliteDetailImageView rightEight;
    private ProgressBar progressBar;
    private TextView scoreStartText;
    private TextView scoreEndText;
    private TextView scoreText;
    private ImageView progressRightImage;
    private TextView levelText;
    private TextView scoreStartLevelText;
    private TextView scoreEndLevelText;
    private TextView scoreMoreText;
    private SimpleDraweeView avatarView;
    private UserInfo userBean;
    private MemberClubInfo detailBean;


    /**
     * Registered in onCreate and removed in onDestroy. It implements the same replies as on the
     * terms screen, plus the club info reply that drives this page.
     */
    private SalesKnowledgeListener memberListener = new SalesKnowledgeListener() {

        @Override
        public void respMemberClubCons(boolean isSuccess, ApiResponse<MemberClubCons> response) {
            hideLoading();
            // A failed terms request shows a failure toast and switches HomeActivity to its home
            // tab; a successful one does nothing here beyond hiding the overlay.
            if (!isSuccess) {
                ToastUtil.showLongToast(EliteInfoDetailActivity.this, "请求失败");
                HomeActivity.tabContainer.getChildAt(HomeActivity.TAB_HOME).performClick();
            }
        }

        @Override
        public void respMemberClubAgree(boolean isSuccess, ApiResponse<MemberClubAgree> response) {
            if (isSuccess) {
                // Flag "1" means joined: the user is saved with club "1" before the screen
                // finishes and posts the user-changed event. Unlike the terms screen, no joined
                // event is posted. Any other flag, or a failed call, shows a failure toast and
                // switches to the home tab.
                if ("1".equals(response.data.flag)) {
                    ToastUtil.showLongToast(EliteInfoDetailActivity.this, "操作成功");
                    userBean.setClub("1");
                    UserInfo.updateUserBean(userBean);
                    finish();
                    EventBus.getDefault().post(new EventMessage<>(HomeActivity.EVENT_CLUB_USER_CHANGED, false));
                } else {
                    hideLoading();
                    ToastUtil.showLongToast(EliteInfoDetailActivity.this, "操作失败");
                    HomeActivity.tabContainer.getChildAt(HomeActivity.TAB_HOME).performClick();
                }
            } else {
                hideLoading();
                ToastUtil.showLongToast(EliteInfoDetailActivity.this, "操作失败");
                HomeActivity.tabContainer.getChildAt(HomeActivity.TAB_HOME).performClick();
            }
        }

        @Override
        public void respTenantInfo(boolean isSuccess, ApiResponse<TenantInfo> response) {

        }

        @Override
        public void respMemberClubInfo(boolean isSuccess, ApiResponse<MemberClubInfo> response) {
            hideLoading();
            if (isSuccess) {
                // A successful reply with no data leaves every view as laid out. A failed reply
                // closes the page after the toast.
                detailBean = response.data;
                if (detailBean != null)
                    refreshViews();
            } else {
                ToastUtil.showLongToast(EliteInfoDetailActivity.this, "请求失败");
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elite_detail_info);
        initViews();
        // Created before any countdown tick could post through it, since countdownTask reposts via
        // this field.
        handler = new DelayHandler();
        // 获取本地用户数据
        userBean = UserInfo.getInstance(this);
        // The stored header path is turned into a full URL by ImageUrlHelper and loaded into the
        // Fresco view.
        avatarView.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(userBean.header_url)));
        appRuntime.addObserver(memberListener);
        ContactManager contactManager = (ContactManager) appRuntime.getManager(1);
        // Requested after the listener is registered, so respMemberClubInfo has a receiver when
        // the reply arrives.
        contactManager.requestMemberClubInfo();
        showLoading();
    }

    private void initViews() {
        iconView = (EliteDetailImageView) findViewById(R.id.img_elite_detail_icon);
        backView = (ImageView) findViewById(R.id.img_elite_back);
        avatarView = (SimpleDraweeView) findViewById(R.id.civ_elite);
        levelText = (TextView) findViewById(R.id.tv_detail_lev);
        scoreText = (TextView) findViewById(R.id.tv_detail_score);
        scoreStartText = (TextView) findViewById(R.id.tv_detail_score_start);
        scoreStartLevelText = (TextView) findViewById(R.id.tv_detail_score_start_lev);
        scoreEndText = (TextView) findViewById(R.id.tv_detail_score_end);
        scoreEndLevelText = (TextView) findViewById(R.id.tv_detail_score_end_lev);
        progressBar = (ProgressBar) findViewById(R.id.pgb_srcre);
        scoreMoreText = (TextView) findViewById(R.id.tv_detail_score_more);
        rightOne = (EliteDetailImageView) findViewById(R.id.img_right_one);
        rightTwo = (EliteDetailImageView) findViewById(R.id.img_right_two);
        rightThree = (EliteDetailImageView) findViewById(R.id.img_right_three);
        rightFour = (EliteDetailImageView) findViewById(R.id.img_right_four);
        rightFive = (EliteDetailImageView) findViewById(R.id.img_right_five);
        rightSix = (EliteDetailImageView) findViewById(R.id.img_right_six);
        rightSeven = (EliteDetailImageView) findViewById(R.id.img_right_seven);
        rightEight = (EliteDetailImageView) findViewById(R.id.img_right_eight);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressRightImage = (ImageView) findViewById(R.id.img_pgb_right);
    }

    private void refreshViews() {
        // Level codes "1" to "5" each pick one icon. Any other value, or null, leaves the icon
        // from the layout.
        if (detailBean.curLevel != null) {
            if ((detailBean.curLevel.equals("1"))) {
                iconView.setImageResource(R.drawable.elite_detail_pt);
            } else if (detailBean.curLevel.equals("2")) {
                iconView.setImageResource(R.drawable.elite_detail_qt);
            } else if (detailBean.curLevel.equals("3")) {
                iconView.setImageResource(R.drawable.elite_detail_by);
            } else if (detailBean.curLevel.equals("4")) {
                iconView.setImageResource(R.drawable.elite_detail_hj);
            } else if (detailBean.curLevel.equals("5")) {
                iconView.setImageResource(R.drawable.elite_detail_zs);
            }
        }
        // Labels take the server strings unchanged; a null field keeps whatever text the layout
        // gave it.
        if (detailBean.points != null) {
            scoreText.setText(detailBean.points);
        }
        // The current level name serves both as the headline and as the left end of the bar.
        if (detailBean.curLevelName != null) {
            levelText.setText(detailBean.curLevelName);
            scoreStartLevelText.setText(detailBean.curLevelName);
        }
        if (detailBean.curDownPoint != null) {
            scoreStartText.setText(detailBean.curDownPoint);
        }
        if (detailBean.nextDownPoint != null) {
            scoreEndText.setText(detailBean.nextDownPoint);
        }
        if (detailBean.nextLevelName != null) {
            scoreEndLevelText.setText(detailBean.nextLevelName);
        }

        try {
            // If any of the three point values is missing, the bar is drawn full with the done
            // text.
            if (detailBean.curDownPoint != null && detailBean.points != null && detailBean.nextDownPoint != null) {
                if (detailBean.nextLevel != null && detailBean.curLevel != null && detailBean.nextLevel.equals(detailBean.curLevel)) {// 这两个相等，说明已经到顶了
                    // At the top level, the left end shows the previous level's name and point
                    // instead, and the bar is full.
                    scoreStartLevelText.setText(detailBean.preLevelName);
                    scoreStartText.setText(detailBean.preDownPoint);
                    scoreEndText.setText(detailBean.nextDownPoint);
                    scoreEndLevelText.setText(detailBean.nextLevelName);
                    progressBar.setMax(100);
                    progressBar.setProgress(100);
                    progressRightImage.setImageResource(R.drawable.pgb_left);
                    scoreMoreText.setText(getResources().getString(R.string.elite_member_score_done));
                } else {
                    // The bar spans from the current level's threshold to the next one. For
                    // example, curDownPoint 100, nextDownPoint 300 and points 250 give max 200,
                    // progress 150 and 50 points still needed, which is formatted into the need
                    // text.
                    int maxInt = Integer.parseInt(detailBean.nextDownPoint) - Integer.parseInt(detailBean.curDownPoint);//Max
                    int addInt = Integer.parseInt(detailBean.points) - Integer.parseInt(detailBean.curDownPoint);
                    int lessInt = Integer.parseInt(detailBean.nextDownPoint) - Integer.parseInt(detailBean.points);
                    // If points already reach or pass the next threshold, the bar is full and the
                    // done text replaces the need text.
                    if (lessInt <= 0) {
                        progressBar.setMax(100);
                        progressBar.setProgress(100);
                        progressRightImage.setImageResource(R.drawable.pgb_left);
                        scoreMoreText.setText(getResources().getString(R.string.elite_member_score_done));
                    } else {
                        progressBar.setMax(maxInt);
                        progressBar.setProgress(addInt);
                        scoreMoreText.setText(String.format(getResources().getString(R.string.elite_member_score_need), lessInt + ""));
                    }
                }
            } else {
                progressBar.setMax(100);
                progressBar.setProgress(100);
                progressRightImage.setImageResource(R.drawable.pgb_left);
                scoreMoreText.setText(getResources().getString(R.string.elite_member_score_done));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Higher levels set more benefit images: "1" sets none, "2" three, "3" five, "4" six and
        // "5" seven, and the level label's colour changes with each. Any other non-empty code is
        // treated like "5", while null or empty leaves the images and colour as laid out.
        if ("2".equals(detailBean.curLevel)) {
            rightOne.setImageResource(R.drawable.elite_right_1);
            rightTwo.setImageResource(R.drawable.elite_right_2);
            rightThree.setImageResource(R.drawable.elite_right_3);
            levelText.setTextColor(Color.parseColor("#8B451D"));
        } else if ("3".equals(detailBean.curLevel)) {
            rightOne.setImageResource(R.drawable.elite_right_1);
            rightTwo.setImageResource(R.drawable.elite_right_2);
            rightThree.setImageResource(R.drawable.elite_right_3);
            rightFour.setImageResource(R.drawable.elite_right_4);
            rightFive.setImageResource(R.drawable.elite_right_5);
            levelText.setTextColor(Color.parseColor("#585858"));
        } else if ("4".equals(detailBean.curLevel)) {
            rightOne.setImageResource(R.drawable.elite_right_1);
            rightTwo.setImageResource(R.drawable.elite_right_2);
            rightThree.setImageResource(R.drawable.elite_right_3);
            rightFour.setImageResource(R.drawable.elite_right_4);
            rightFive.setImageResource(R.drawable.elite_right_5);
            rightSix.setImageResource(R.drawable.elite_right_6);
            levelText.setTextColor(Color.parseColor("#BE7315"));
        } else if ("5".equals(detailBean.curLevel)) {
            rightOne.setImageResource(R.drawable.elite_right_1);
            rightTwo.setImageResource(R.drawable.elite_right_2);
            rightThree.setImageResource(R.drawable.elite_right_3);
            rightFour.setImageResource(R.drawable.elite_right_4);
            rightFive.setImageResource(R.drawable.elite_right_5);
            rightSix.setImageResource(R.drawable.elite_right_6);
            rightSeven.setImageResource(R.drawable.elite_right_7);
            levelText.setTextColor(Color.parseColor("#CA8014"));
        } else if ("1".equals(detailBean.curLevel)) {
            levelText.setTextColor(Color.parseColor("#575757"));
        } else if (detailBean.curLevel != null && detailBean.curLevel.length() != 0) {
            rightOne.setImageResource(R.drawable.elite_right_1);
            rightTwo.setImageResource(R.drawable.elite_right_2);
            rightThree.setImageResource(R.drawable.elite_right_3);
            rightFour.setImageResource(R.drawable.elite_right_4);
            rightFive.setImageResource(R.drawable.elite_right_5);
            rightSix.setImageResource(R.drawable.elite_right_6);
            rightSeven.setImageResource(R.drawable.elite_right_7);
            levelText.setTextColor(Color.parseColor("#CA8014"));
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EliteInfoDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 倒计时，未到0时继续延迟执行
     */
    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // Each run lowers the count and reposts itself one second later; when the count
            // reaches 0 it stops through cancelCountdown.
            countdown--;
            if (countdown == 0) {
                cancelCountdown();
            } else {
                handler.postDelayed(this, 1 * 1000);
            }
        }
    };

    private int countdown = 10;
    private DelayHandler handler = null;

    /**
     * handler stays null until onCreate creates it, hence the null check before removing
     * callbacks.
     */
    public void cancelCountdown() {
        // 读条结束，停止倒计时
        if (handler != null)
            handler.removeCallbacks(countdownTask);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener that onCreate added.
        appRuntime.removeObserver(memberListener);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page through exitDetail, and the default handling is skipped; unlike the
        // terms screen, leaving here never switches tabs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDetail();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitDetail() {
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

    private void setLoadingVisible(boolean isVisible) {
    }


    protected void showLoading() {
        setLoadingVisible(true);
    }

    protected void hideLoading() {
        setLoadingVisible(false);
    }
}
