/*
 * Runs the live-class screen. It asks a data manager for room info, joins the streaming room
 * through a PlayerWrapper using the first room token, and hosts the video, document, introduction,
 * Q&A, chat, vote and input fragments. Player callbacks for join, leave, errors, caching, document
 * switches, publishing and mic invites are mostly turned into Handler messages, so the fragment
 * updates run on the activity's main thread. The screen has three layouts: a portrait split of
 * video plus tab content, a landscape video-only view, and a landscape document view, chosen from
 * displayMode and isVideoOnlyLayout when the orientation changes or the layout is toggled. The
 * title and control bars auto-hide three seconds after opening or after the last tap, and a
 * hand-raise request runs a 99-second countdown shown on both the video and document fragments.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.ui.entity.LiveInfo;
import com.jalvidor.base.ui.entity.RoomTokenEn;
import com.jalvidor.base.ui.fragment.BaseFragment;
import com.jalvidor.base.ui.fragment.live.LiveChatFragment;
import com.jalvidor.base.ui.fragment.live.LiveControlListener;
import com.jalvidor.base.ui.fragment.live.LiveDocFragment;
import com.jalvidor.base.ui.fragment.live.LiveFragmentHost;
import com.jalvidor.base.ui.fragment.live.LiveInputSendFragment;
import com.jalvidor.base.ui.fragment.live.LiveIntroductionFragment;
import com.jalvidor.base.ui.fragment.live.LiveQaFragment;
import com.jalvidor.base.ui.fragment.live.LiveVideoPlayerFragment;
import com.jalvidor.base.ui.fragment.live.LiveVoteFragment;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.Runnable;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.network.NetworkUtil;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.UserInfo;
import com.gensee.player.OnPlayListener;
import com.gensee.taskret.OnTaskRet;
import com.gensee.wrap.IPlayer;
import com.gensee.wrap.PlayerWrapper;

import java.util.List;

/**
 * 直播页面
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener,
        LiveControlListener, LiveFragmentHost, OnPlayListener {
    /**
     * Each of these ten codes is a Message.what value consumed by the switch in handler; the
     * values only need to be distinct from one another.
     */
    private static final int DELAY_HIDE_CONTROLS = 1001;//延时隐藏头和工具区
    private static final int MSG_SHOW_VIDEO = 2000;//显示视频
    private static final int MSG_OPEN_DOC = 2001;//加载课件
    private static final int MSG_CLOSE_DOC = 2002;//关闭课件
    private static final int MSG_NOT_START = 2003;//直播还未开始
    private static final int MSG_VIDEO_VIEW_SHOW = 2004;//连麦成功
    private static final int MSG_VIDEO_VIEW_HIDE = 2005;//连麦失败
    private static final int MSG_VIDEO_VIEW_HIDDEN = 2006;//推流停止
    private static final int MSG_VIDEO_CACHING = 2007;//VideoFragment正在缓冲
    private static final int MSG_SHOW_INTRODUCTION = 3000;//显示简介

    private static final String TAG = "LivePlayActivity";
    /**
     * The visibility of titleBar and optionLayout doubles as state: isTitleHidden reads the first
     * and isControlsHidden reads the second.
     */
    private View titleBar, videoContainer, contentFrame, optionLayout;
    private View docButton, qaButton, chatButton, introButton;

    private FragmentManager fragmentManager;
    private LiveInputSendFragment inputFragment;
    /**
     * The tab fragment now shown in contentFrame; it starts as introFragment, only switchFragment
     * changes it, and getCurrentTabIndex maps it to 2, 3, 4 or 5.
     */
    private BaseFragment currentFragment;
    LiveDocFragment docFragment;
    LiveVideoPlayerFragment videoFragment;
    private LiveQaFragment qaFragment;
    private LiveChatFragment chatFragment;
    private LiveVoteFragment voteFragment;
    LiveIntroductionFragment introFragment;

    /**
     * Last mode passed to onFullScreenChanged; in landscape, 2 selects the document layout, 1 the
     * video-only layout, and any other value leaves the layout as it is.
     */
    private int displayMode;
    /**
     * True for the video-only layout and false for the document layout; showSplitLayout leaves it
     * untouched, so it still tells toggleLayout which way to flip and tells hideControls and
     * showControls which fragment's controls to drive.
     */
    private boolean isVideoOnlyLayout = true;
    /**
     * Null until mainListener stores a successful room-info response; until then getUid returns 0,
     * getRoomInfo returns null and fillLiveInfo returns null.
     */
    LiveInfo liveInfo;

    /**
     * Whether the hand is raised; onHandUpClick flips it and the countdown's onFinish clears it.
     * handUpRetryCount counts re-sent raise requests after a failure and is reset to 0 when the
     * series ends.
     */
    boolean handUpActive = false;
    int handUpRetryCount = 0;
    private CountDownTimer handUpTimer;
    /**
     * Built on the first invite and reused for later ones; only its message is replaced.
     */
    private ConfirmDialog inviteDialog;
    /**
     * Set true only when onJoin reports code 6; onSendMessage refuses to send until then.
     */
    private boolean isJoined = false;

    PlayerWrapper player;
    /**
     * Type of the last invite received; onMicNotify passes it to inviteAck, and the mic-connected
     * messages pass it to the video fragment.
     */
    int inviteType;

    /**
     * Puts only the title and id extras; because no live_id extra is set, onCreate passes null as
     * the live id when the screen is opened this way.
     */
    public static void start(Context context, String title, long id) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_play);

        titleBar = findViewById(R.id.title_rl);
        initTitleBar(titleBar);

        videoContainer = findViewById(R.id.fragment_live_video);
        optionLayout = findViewById(R.id.layout_opt);
        contentFrame = findViewById(R.id.frame_live_content);
        docButton = findViewById(R.id.btn_doc);
        docButton.setOnClickListener(this);
        qaButton = findViewById(R.id.btn_qa);
        qaButton.setOnClickListener(this);
        chatButton = findViewById(R.id.btn_chat);
        chatButton.setOnClickListener(this);
        introButton = findViewById(R.id.btn_intro);
        introButton.setOnClickListener(this);

        // The player must exist before the room-info request, because a successful response calls
        // joinLiveRoom, which uses it.
        player = new PlayerWrapper();
        // The observer is registered before the request below, so the response reaches
        // mainListener.
        appRuntime.addObserver(mainListener);
        initFragments();
        // Hides the title and controls three seconds after the screen opens unless a tap
        // reschedules it.
        scheduleAutoHide();
        long id = getIntent().getLongExtra("id", 0);
        // A missing live_id reads as 0 and is sent as null, so the request distinguishes "no live
        // id" from a real value.
        long liveId = getIntent().getLongExtra("live_id", 0);
        DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
        manager.requestLiveRoomInfo(id, liveId == 0 ? null : liveId);
    }

    /**
     * Removing the pending message first keeps at most one hide queued, so each call restarts the
     * full 3000 ms window instead of stacking timers.
     */
    private void scheduleAutoHide() {
        cancelAutoHide();
        handler.sendEmptyMessageDelayed(DELAY_HIDE_CONTROLS, 3000);
    }

    private void cancelAutoHide() {
        handler.removeMessages(DELAY_HIDE_CONTROLS);
    }

    /**
     * The left button closes the screen, and the right-hand title area is hidden.
     */
    private void initTitleBar(View titleBar) {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.live_title_detail);
        RelativeLayout leftButton = (RelativeLayout) titleBar.findViewById(R.id.left_btn);
        RelativeLayout rightLayout = (RelativeLayout) titleBar.findViewById(R.id.title_right_rl);
        rightLayout.setVisibility(View.GONE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Joins using only the first room token; nothing happens when info is null or room_infos is
     * missing or empty, and the screen then never reaches onJoin.
     */
    private void joinLiveRoom(LiveInfo info) {
        if (info != null) {
            RoomTokenEn roomToken = getRoomInfo(0);
            if (roomToken != null) {
                joinPlayer(info.getGensee_host(), roomToken.getRoom_number(),
                        roomToken.getStudent_client_token(), LoginUser.getInstance(this).getPersonName(),
                        info.getUid(), roomToken.getK());
            }
        }
    }

    /**
     * Builds the join parameters with the training service type; the player reports progress back
     * through this activity's OnPlayListener methods, starting with onJoin.
     */
    private void joinPlayer(String domain, String number, String joinPwd, String nickName, long id, String k) {
        InitParam initParam = new InitParam();
        initParam.setDomain(domain);
        initParam.setNumber(number);
        initParam.setNickName(nickName);
        initParam.setUserId(id);
        initParam.setJoinPwd(joinPwd);
        initParam.setServiceType(ServiceType.TRAINING);
        initParam.setK(k);
        player.join(getApplicationContext(), initParam, this);
    }

    /**
     * Bounds-checked lookup: with index 0, a null list or a list of size 0 returns null instead of
     * throwing.
     */
    private RoomTokenEn getRoomInfo(int index) {
        if (liveInfo != null) {
            List<RoomTokenEn> roomTokens = liveInfo.getRoom_infos();
            if (roomTokens != null && roomTokens.size() > index) {
                return roomTokens.get(index);
            }
        }
        return null;
    }

    /**
     * The video fragment goes into the video container, while intro, doc, Q&A and chat are all
     * added to contentFrame in one transaction, and all but intro are hidden, so later tab
     * switches only toggle visibility.
     */
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        inputFragment = (LiveInputSendFragment) fragmentManager.findFragmentById(R.id.layout_input);

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        videoFragment = new LiveVideoPlayerFragment();
        qaFragment = new LiveQaFragment();
        chatFragment = new LiveChatFragment();
        // The vote fragment receives the fragment manager and is not added to a container here;
        // onVoteVisibilityChanged drives it through showVote and hideVote.
        voteFragment = new LiveVoteFragment(fragmentManager);
        docFragment = new LiveDocFragment();
        transaction.replace(R.id.fragment_live_video, videoFragment);
        introFragment = new LiveIntroductionFragment();
        transaction.add(R.id.frame_live_content, introFragment);
        transaction.add(R.id.frame_live_content, docFragment);
        transaction.add(R.id.frame_live_content, qaFragment);
        transaction.add(R.id.frame_live_content, chatFragment);
        // The input fragment comes from the layout itself and starts hidden, because the first
        // tab, the introduction, takes no text input.
        transaction.hide(inputFragment);
        transaction.hide(docFragment);
        transaction.hide(qaFragment);
        transaction.hide(chatFragment);
        transaction.commit();
        currentFragment = introFragment;
    }

    /**
     * Fragments reach the shared player through the LiveFragmentHost interface rather than
     * creating their own.
     */
    @Override
    public IPlayer getPlayer() {
        return player;
    }

    @Override
    public long getUid() {
        return liveInfo != null ? liveInfo.getUid() : 0;
    }

    /**
     * Mutates the stored LiveInfo in place, using the launch title as its type and the "be going"
     * string as its state, then returns it; before room info loads it returns null.
     */
    public LiveInfo fillLiveInfo() {
        if (liveInfo != null) {
            liveInfo.setType(getIntent().getStringExtra("title"));
            liveInfo.setState(getString(R.string.be_going));
        }
        return liveInfo;
    }

    /**
     * In landscape the layout follows displayMode (for example, 2 set by the video fragment and
     * then a rotation gives the document layout); any non-landscape orientation always restores
     * the split layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (displayMode == 2) {
                showDocLayout();
            } else if (displayMode == 1) {
                showVideoOnlyLayout();
            }
        } else {
            showSplitLayout();
        }
    }

    /**
     * displayMode is stored before the orientation request, so the configuration change that
     * follows finds the new value. If full screen is requested while already in landscape, no
     * request is made and the layout here stays as it is. Leaving full screen applies the split
     * layout at once and then asks for portrait.
     */
    @Override
    public void onFullScreenChanged(boolean isFullScreen, int displayMode) {
        int orientation = getResources().getConfiguration().orientation;
        this.displayMode = displayMode;
        if (isFullScreen) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            showSplitLayout();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Doc controls are hidden and the video leaves full screen; the current tab and option bar
     * return. Weight 0 undoes the weight 1 set by showVideoOnlyLayout, so the video container
     * stops taking the leftover space of its LinearLayout.
     */
    private void showSplitLayout() {
        docFragment.setControlsHidden(true);
        videoFragment.setFullScreen(false);
        videoFragment.onVideoAreaShown();
        showCurrentFragment();
        optionLayout.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        params.weight = 0;
        videoContainer.setLayoutParams(params);
    }

    private void showDocLayout() {
        // isVideoOnlyLayout false marks the document layout. hideControls and showControls then
        // drive the doc fragment's controls instead of the video's.
        isVideoOnlyLayout = false;
        if (docFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            docFragment.onTabShown();
            docFragment.setControlsHidden(false);
            // When another tab is current, it and the input bar are hidden so only the document
            // shows; currentFragment itself is not changed, so the split layout later restores
            // that tab.
            if (currentFragment != docFragment) {
                transaction.hide(currentFragment).hide(inputFragment);
            }
            transaction.show(docFragment).commit();
        }
        // Hiding optionLayout here is what makes isControlsHidden report true in this layout.
        videoFragment.onVideoAreaHidden();
        contentFrame.setVisibility(View.VISIBLE);
        optionLayout.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);
    }

    /**
     * All tab content and contentFrame are hidden, and weight 1 lets the video container fill the
     * space the content frame gave up.
     */
    private void showVideoOnlyLayout() {
        isVideoOnlyLayout = true;
        hideContentFragments();
        videoFragment.onVideoAreaShown();
        optionLayout.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        params.weight = 1;
        videoContainer.setLayoutParams(params);
    }

    /**
     * The doc fragment is told it left view before it is hidden; all hides share one transaction,
     * and null fragments are skipped.
     */
    private void hideContentFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (docFragment != null) {
            docFragment.onTabHidden();
            transaction.hide(docFragment);
        }
        if (chatFragment != null) {
            transaction.hide(chatFragment);
        }
        if (qaFragment != null) {
            transaction.hide(qaFragment);
        }
        if (introFragment != null) {
            transaction.hide(introFragment);
        }
        if (inputFragment != null) {
            transaction.hide(inputFragment);
        }
        transaction.commit();
        contentFrame.setVisibility(View.GONE);
    }

    /**
     * Restores the remembered tab, adds the input bar only for Q&A or chat, and hides the document
     * unless it is that tab, telling it first through onTabHidden.
     */
    private void showCurrentFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.show(currentFragment);
        }
        if (currentFragment == qaFragment || currentFragment == chatFragment) {
            transaction.show(inputFragment);
        }

        if (docFragment != currentFragment) {
            docFragment.onTabHidden();
            transaction.hide(docFragment);
        }

        transaction.commit();
        contentFrame.setVisibility(View.VISIBLE);
    }

    /**
     * In either landscape layout (option bar gone), the fragment whose controls hide is picked by
     * isVideoOnlyLayout; in the split layout it is always the video fragment.
     */
    final void hideControls() {
        if (!isTitleHidden()) {
            titleBar.setVisibility(View.GONE);
        }
        if (isControlsHidden()) {
            if (isVideoOnlyLayout) {
                videoFragment.setControlsHidden(true);
            } else {
                docFragment.setControlsHidden(true);
            }
        } else {
            videoFragment.setControlsHidden(true);
        }
    }

    /**
     * Mirror of hideControls, with the same choice of fragment.
     */
    private void showControls() {
        if (isTitleHidden()) {
            titleBar.setVisibility(View.VISIBLE);
        }
        if (isControlsHidden()) {
            if (isVideoOnlyLayout) {
                videoFragment.setControlsHidden(false);
            } else {
                docFragment.setControlsHidden(false);
            }
        } else {
            videoFragment.setControlsHidden(false);
        }
    }

    /**
     * True exactly when optionLayout is GONE; showDocLayout and showVideoOnlyLayout set that, and
     * showSplitLayout undoes it.
     */
    @Override
    public boolean isControlsHidden() {
        return optionLayout.getVisibility() == View.GONE;
    }

    @Override
    public void onScreenTap() {
        // Rescheduling first means bars shown by this tap hide again three seconds later, while a
        // tap that hides them leaves only a harmless pending hide.
        scheduleAutoHide();
        if (!isTitleHidden()) {
            hideControls();
        } else {
            showControls();
        }
    }

    private boolean isTitleHidden() {
        return titleBar.getVisibility() == View.GONE;
    }

    /**
     * Uses the same numbering as getCurrentTabIndex: 3 for Q&A and 4 for chat; any other index is
     * ignored.
     */
    @Override
    public void onPanelSwitch(int index) {
        if (index == 3 && qaFragment != null) {
            qaFragment.onPanelSelected();
        } else if (index == 4 && chatFragment != null) {
            chatFragment.onPanelSelected();
        }
    }

    /**
     * Maps the current tab to 2 for doc, 3 for Q&A, 4 for chat and 5 for intro, and to 0 for
     * anything else.
     */
    @Override
    public int getCurrentTabIndex() {
        return currentFragment == docFragment ? 2 :
                currentFragment == qaFragment ? 3 :
                        currentFragment == chatFragment ? 4 :
                                currentFragment == introFragment ?
                                        5 : 0;
    }

    @Override
    public void onSendMessage(int index, String text) {
        // Until onJoin has reported success, sending only shows a "not started" toast; after that
        // the keyboard is closed and the text is routed by index, 3 to Q&A and 4 to chat.
        if (!isJoined) {
            ToastUtil.showToast(LivePlayActivity.this, R.string.live_not_start_tip);
        } else {
            closeInputMethod(this);
            if (index == 3 && qaFragment != null) {
                qaFragment.sendMessage(text);
            } else if (index == 4 && chatFragment != null) {
                chatFragment.sendMessage(text);
            }
        }
    }

    /**
     * Input is enabled only while Q&A or chat is the current tab, and then only if that fragment
     * allows it; on the doc or intro tabs it is false.
     */
    @Override
    public boolean isChatEnabled() {
        return currentFragment == qaFragment ? qaFragment.isInputEnabled() :
                currentFragment == chatFragment ? chatFragment.isInputEnabled() : false;
    }

    /**
     * Flips between the two landscape layouts according to isVideoOnlyLayout; both of them hide
     * the option bar.
     */
    @Override
    public void toggleLayout() {
        if (isVideoOnlyLayout) {
            showDocLayout();
        } else {
            showVideoOnlyLayout();
        }
    }

    @Override
    public void onHandUpClick() {
        // While a retry series is running (count above 0) and the network is down, the tap is
        // ignored.
        if (!NetworkUtil.isNetworkConnected(this) && handUpRetryCount > 0) {
            return;
        }
        // The timer is created once and reused: 99000 ms in 1000 ms ticks, so about one second in,
        // onTick reports roughly 98000 to both fragments.
        if (handUpTimer == null) {
            handUpTimer = new CountDownTimer(99000, 1000) {
                public void onTick(long millisUntilFinished) {

                    updateHandUpCountdown(millisUntilFinished);
                }

                // When the countdown runs out the hand is lowered on the player and both fragments
                // get 0.
                public void onFinish() {
                    handUpActive = false;
                    player.handUp(false, null);
                    updateHandUpCountdown(0L);
                }
            };
        }
        if (!handUpActive) {
            // The flag is set before the request is sent, and the timer starts without waiting for
            // its result.
            handUpActive = true;
            player.handUp(true, new OnTaskRet() {
                public void onTaskRet(boolean result, int code, String detail) {
                    FLog.d(TAG, "result=" + result + ",code=" + code
                            + ",action=" + detail);
                    // 举手失败时最多重试3次
                    if (!result && handUpRetryCount < 3) {
                        // The retry reuses this same callback, so the count climbs 1, 2, 3; a
                        // failure after the third retry, which is the fourth request, falls
                        // through to the reset below.
                        handUpRetryCount++;
                        player.handUp(true, this);
                        return;
                    }
                    // Reached on success or once retries run out, and clears the count for the
                    // next raise.
                    handUpRetryCount = 0;
                }
            });
            handUpTimer.start();
        } else {
            // A tap while the hand is up lowers it, clears the countdown on both fragments and
            // stops the timer.
            handUpActive = false;
            player.handUp(false, null);
            updateHandUpCountdown(0L);
            handUpTimer.cancel();
        }
    }


    @Override
    public void onVoteVisibilityChanged(boolean isShow) {
        FLog.d(TAG, "onVote isShow=" + isShow);
        if (isShow) {
            voteFragment.showVote();
        } else {
            voteFragment.hideVote();
        }
    }

    /**
     * Both fragments get the countdown because either may be on screen, depending on the layout; 0
     * clears the display.
     */
    private void updateHandUpCountdown(long millisUntilFinished) {
        if (videoFragment != null) {
            videoFragment.setHandUpCountdown(millisUntilFinished);
        }
        if (docFragment != null) {
            docFragment.setHandUpCountdown(millisUntilFinished);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_intro:
                onIntroClick();
                break;
            case R.id.btn_chat:
                onChatClick();
                break;
            case R.id.btn_qa:
                onQaClick();
                break;
            case R.id.btn_doc:
                onDocClick();
                break;
        }
    }

    /**
     * The selected tab's button is disabled, so it no longer receives clicks, and every other tab
     * button is enabled again.
     */
    private void updateTabSelection(View target) {
        docButton.setEnabled(true);
        qaButton.setEnabled(true);
        chatButton.setEnabled(true);
        introButton.setEnabled(true);
        target.setEnabled(false);
    }

    private void onIntroClick() {
        if (introFragment == null) {
            introFragment = new LiveIntroductionFragment();
        }
        switchFragment(introFragment);      //切换具体的fragment
        updateTabSelection(introButton);    //切换tabSelection
    }

    private void onChatClick() {
        if (chatFragment == null) {
            chatFragment = new LiveChatFragment();
        }
        switchFragment(chatFragment);
        updateTabSelection(chatButton);
        // Tells the shared input fragment it now serves chat; onQaClick sets it back to false for
        // Q&A.
        inputFragment.setChatMode(true);
    }

    private void onQaClick() {
        if (qaFragment == null) {
            qaFragment = new LiveQaFragment();
        }
        switchFragment(qaFragment);
        updateTabSelection(qaButton);
        inputFragment.setChatMode(false);
    }

    private void onDocClick() {
        if (docFragment == null) {
            docFragment = new LiveDocFragment();
        }
        switchFragment(docFragment);
        updateTabSelection(docButton);
    }

    /**
     * Does nothing to the tabs when the target is already current. Otherwise the doc fragment is
     * told when it leaves or enters view, the old tab is hidden, and the target is shown, or added
     * to contentFrame if it is not yet attached. currentFragment is updated before the input bar's
     * visibility is decided.
     */
    private void switchFragment(BaseFragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment != currentFragment) {
            if (currentFragment == docFragment) {
                docFragment.onTabHidden();
            }
            if (fragment == docFragment) {
                docFragment.onTabShown();
            }
            transaction.hide(currentFragment);
            if (fragment.isAdded()) {   //该fragment是否已经添加
                transaction.show(fragment);
            } else {
                transaction.add(R.id.frame_live_content, fragment);
            }
            currentFragment = fragment;
        }
        // The input bar is shown when the target is the Q&A or chat tab and hidden for every other
        // tab.
        if ((fragment == qaFragment || fragment == chatFragment) &&
                !(currentFragment == qaFragment && currentFragment == chatFragment)) {
            transaction.show(inputFragment);
        } else {
            transaction.hide(inputFragment);
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Pending auto-hide messages and the hand-raise countdown are stopped first, so neither
        // touches views after the activity is gone.
        cancelAutoHide();
        if (handUpTimer != null) {
            handUpTimer.cancel();
            handUpTimer = null;
        }
        // Stops appRuntime from calling mainListener for this activity.
        appRuntime.removeObserver(mainListener);
        // The room is left before the player's resources are released.
        player.leave();
        player.release(getApplicationContext());
        super.onDestroy();
    }

    private AnswerCallback mainListener = new AnswerCallback() {
        @Override
        public void onRoomInfoLoaded(boolean success, ApiResponse<LiveInfo> response) {
            LiveInfo liveInfo = response.data;
            // On success the room info is stored before joining, because joinLiveRoom reads room
            // tokens through the liveInfo field.
            if (success && liveInfo != null) {
                LivePlayActivity.this.liveInfo = liveInfo;
                handler.sendEmptyMessage(MSG_SHOW_INTRODUCTION);
                joinLiveRoom(liveInfo);
            } else {
                // A failed load or an empty payload closes the screen after 1000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        }
    };

    /**
     * Created with a Callback on the thread that builds the activity, which is its main thread, so
     * every case below updates views there; returning true marks each message as handled.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DELAY_HIDE_CONTROLS:
                    hideControls();
                    break;
                case MSG_SHOW_VIDEO:
                    if (videoFragment != null) {

                        videoFragment.showVideo();
                    }
                    break;
                case MSG_OPEN_DOC:
                    if (docFragment != null) {
                        docFragment.setDocShowing(true);
                    }
                    break;
                case MSG_CLOSE_DOC:
                    if (docFragment != null) {
                        docFragment.setDocShowing(false);
                    }
                    break;
                case MSG_NOT_START:
                    // The dialog's only button dismisses it and closes the screen, and the video
                    // area also switches to its not-started state.
                    ConfirmDialog.show(LivePlayActivity.this, getString(R.string.dlg_title),
                            getString(R.string.live_not_start_alert), getString(R.string.confirm), new DialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View view) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    if (videoFragment != null) {
                        videoFragment.showNotStarted();
                    }
                    break;
                case MSG_VIDEO_VIEW_HIDDEN:
                    if (videoFragment != null) {
                        videoFragment.onPublishStopped();
                    }
                    break;
                case MSG_VIDEO_VIEW_SHOW:
                    if (videoFragment != null) {
                        // The invite type stored by showInviteDialog is passed along so the video
                        // fragment knows what was connected.
                        videoFragment.setMicConnected(true, inviteType);
                    }
                    break;
                case MSG_VIDEO_VIEW_HIDE:
                    if (videoFragment != null) {
                        videoFragment.setMicConnected(false, inviteType);
                    }
                    break;
                case MSG_VIDEO_CACHING:
                    // sendCachingState is the only sender of this code and always boxes a Boolean
                    // into obj, so the cast holds.
                    boolean isCaching = (Boolean) msg.obj;
                    if (videoFragment != null) {

                        videoFragment.setCaching(isCaching);
                    }
                    break;
                case MSG_SHOW_INTRODUCTION:
                    if (introFragment != null) {
                        // fillLiveInfo stamps the type and state onto the stored info before the
                        // introduction tab receives it.
                        introFragment.setLiveInfo(fillLiveInfo());
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * 初始化加入
     *
     * @param code 返回码
     */
    @Override
    public void onJoin(int code) {
        FLog.d(TAG, "onJoin code = " + code);
        // Each code ends in a toast. Code 6 also marks the user as joined and shows the video,
        // code 11 posts the not-started dialog that closes the screen, and an unlisted code shows
        // its raw value.
        String msg = "";
        switch (code) {
            case 7:// 准备加入
                msg = getString(R.string.live_join_connecting);
                break;
            case 6:// 加入成功
                msg = getString(R.string.live_join_ok);
                isJoined = true;
                handler.sendEmptyMessage(MSG_SHOW_VIDEO);
                break;
            case 8:// 加入失败
                msg = getString(R.string.live_join_connect_fail);
                break;
            case 11:// 加入过早
                msg = getString(R.string.live_join_too_early);
                handler.sendEmptyMessage(MSG_NOT_START);
                break;
            case 10:// 加入失败，服务器rtmp地址跳转失败
                msg = getString(R.string.live_join_rtmp_fail);
                break;
            case 12:
                msg = getString(R.string.live_join_license);
                break;
            default:
                msg = "onJoin error code " + code;
        }
        ToastUtil.showToast(LivePlayActivity.this, msg);
    }

    /**
     * 观看者加入
     *
     * @param info 观看者信息
     */
    @Override
    public void onUserJoin(UserInfo info) {
        FLog.d(TAG, "onUserJoin");
    }

    /**
     * 观看者离开
     *
     * @param info 观看者信息
     */
    @Override
    public void onUserLeave(UserInfo info) {
        FLog.d(TAG, "onUserLeave");
    }

    /**
     * 观看者更新
     *
     * @param info 观看者信息
     */
    @Override
    public void onUserUpdate(UserInfo info) {
        FLog.d(TAG, "onUserUpdate");
    }

    /**
     * 人员数目
     *
     * @param total 总数
     */
    @Override
    public void onRosterTotal(int total) {
        FLog.d(TAG, "onRosterTotal total = " + total);
    }

    /**
     * 重新连接
     */
    @Override
    public void onReconnecting() {
        FLog.d(TAG, "onReconnecting");
        // A reconnect is shown as buffering; a later onCaching(false) or onErr clears it.
        sendCachingState(true);
    }

    /**
     * 离开
     *
     * @param code 返回码
     */
    @Override
    public void onLeave(int code) {
        FLog.d(TAG, "onLeave reason = " + code);
        // Codes 1 to 5 each map to a leave message, while any other code leaves msg empty;
        // whatever the code, the screen then finishes through runOnUiThread.
        String msg = "";
        switch (code) {
            case 1:
                msg = getString(R.string.live_leave_normal);
                break;
            case 2:
                msg = getString(R.string.live_leave_kickout);
                break;
            case 3:
                msg = getString(R.string.live_leave_timeout);
                break;
            case 4:
                msg = getString(R.string.live_leave_close);
                break;
            case 5:
                msg = getString(R.string.live_leave_unknown);
                break;
        }
        ToastUtil.showToast(LivePlayActivity.this, msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });

    }

    /**
     * 视频缓冲
     *
     * @param enabled 是否缓冲
     */
    @Override
    public void onCaching(boolean enabled) {
        FLog.d(TAG, "onCaching");
        sendCachingState(enabled);
    }

    private void sendCachingState(boolean caching) {
        // The Message is taken from the shared pool, and the boolean is autoboxed into obj for
        // handleMessage to unbox.
        Message msg = Message.obtain();
        msg.what = MSG_VIDEO_CACHING;
        msg.obj = caching;
        handler.sendMessage(msg);
    }

    /**
     * 错误回调
     *
     * @param code 错误码
     */
    @Override
    public void onErr(int code) {
        FLog.d(TAG, "onErr errCode = " + code);
        // Any error first clears the buffering state; code 6 means the live session has ended and
        // closes the screen, while other codes are shown formatted into the play_error string.
        sendCachingState(false);
        if (code == 6) {
            ToastUtil.showToast(LivePlayActivity.this, getString(R.string.live_end));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else {
            ToastUtil.showToast(LivePlayActivity.this, getString(R.string.play_error, code));
        }
    }

    /**
     * 文档切换
     *
     * @param type    0为关闭文档
     * @param docName 文档名称
     */
    @Override
    public void onDocSwitch(int type, String docName) {
        FLog.d(TAG, "onDocSwitch docType = " + type
                + " docName = " + docName);

        // Type 0 closes the document view and every other type opens it.
        if (type == 0) {
            handler.sendEmptyMessage(MSG_CLOSE_DOC);
        } else {
            handler.sendEmptyMessage(MSG_OPEN_DOC);
        }
    }

    /**
     * 文档分辨率
     *
     * @param pageIndex 文档页索引
     * @param width     分辨率宽
     * @param height    分辨率高
     */
    @Override
    public void onPageSize(int pageIndex, int width, int height) {
        FLog.d(TAG, "onPageSize 文档分辨率" + " w = " + width + " h = " + height);
    }

    /**
     * 视频播放
     */
    @Override
    public void onVideoBegin() {
        FLog.d(TAG, "onVideoBegin");
        // Uses the same MSG_SHOW_VIDEO path as a successful join and as publishing starting.
        handler.sendEmptyMessage(MSG_SHOW_VIDEO);
    }

    /**
     * 视频停止
     */
    @Override
    public void onVideoEnd() {
        FLog.d(TAG, "onVideoEnd");
    }

    /**
     * 视频大小调整
     *
     * @param width  视频宽
     * @param height 视频高
     * @param bSide  侧边标志
     */
    @Override
    public void onVideoSize(int width, int height, boolean bSide) {
        FLog.d(TAG, "onVideoSize");
    }

    /**
     * 直播推流回调
     *
     * @param onPublish true正在推送、false停止推送
     */
    @Override
    public void onPublish(boolean onPublish) {
        FLog.d(TAG, "onPublish isPlaying = " + onPublish);
        // Publishing starting shows the video, and publishing stopping tells the video fragment
        // through onPublishStopped.
        if (onPublish) {
            handler.sendEmptyMessage(MSG_SHOW_VIDEO);
        } else {
            handler.sendEmptyMessage(MSG_VIDEO_VIEW_HIDDEN);
        }

    }

    /**
     * 音频电平回调
     *
     * @param audio 音频电平
     */
    @Override
    public void onAudioLevel(int audio) {
    }

    /**
     * 公告
     *
     * @param subject 公告内容
     */
    @Override
    public void onSubject(String subject) {
        FLog.d(TAG, "onSubject subject = " + subject);
    }

    /**
     * 聊天消息
     *
     * @param t   消息时间
     * @param msg 消息内容
     */
    @Override
    public void onPublicMsg(long t, String msg) {
        FLog.d(TAG, "onPublicMsg message = " + msg);
    }

    @Override
    public void onInvite(final int type, final boolean invite) {
        FLog.d(TAG, "onInvite");
        // The dialog is built and shown from a post to the UI handler rather than directly in this
        // callback.
        ThreadPool.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                showInviteDialog(type, invite);
            }
        });
    }

    /**
     * An invite stores its type and shows the accept/reject dialog; a withdrawn invite dismisses
     * the dialog if it is showing and closes the mic.
     */
    private void showInviteDialog(int type, boolean invite) {
        if (invite) {
            inviteType = type;
            // Type 1 reads as audio, type 2 as video, and any other type as audio and video; for
            // example, type 2 produces the invite tip followed by the video string.
            String tip = type == 1 ? getString(R.string.audio) :
                    (type == 2 ? getString(R.string.video) : getString(R.string.audio_video));
            if (inviteDialog == null) {
                inviteDialog = ConfirmDialog.create(LivePlayActivity.this, getString(R.string.dlg_title),
                        getString(R.string.live_invite_tip) + tip, getString(R.string.accept), new DialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View view) {
                                dialog.cancel();
                                setMicOpen(true);
                            }
                        }, getString(R.string.reject), new DialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View view) {
                                dialog.cancel();
                                setMicOpen(false);
                            }
                        });
            }
            // The message is set on every invite because the reused dialog was created with the
            // first invite's text.
            inviteDialog.setMessage(getString(R.string.live_invite_tip) + tip);
            // Touching outside does not close the dialog, so the user must accept or reject.
            inviteDialog.setCanceledOnTouchOutside(false);
            inviteDialog.show();
        } else {
            if (inviteDialog != null && inviteDialog.isShowing()) {
                inviteDialog.dismiss();
            }
            setMicOpen(false);
        }
    }

    /**
     * 打开关闭话筒
     *
     * @param open
     */
    final void setMicOpen(boolean open) {
        // No result callback is passed; the outcome of opening the mic arrives later through
        // onMicNotify.
        player.openMic(this, open, null);
    }

    /**
     * Mic通知消息回调
     *
     * @param state Mic状态
     */
    @Override
    public void onMicNotify(int state) {
        FLog.d(TAG, "onMicNotify");
        // Each state acknowledges the invite using the stored inviteType; state 3 also closes the
        // mic before sending the negative acknowledgement, and other states are ignored.
        switch (state) {
            case 1://连接成功
                player.inviteAck(inviteType, true, null);
                handler.sendEmptyMessage(MSG_VIDEO_VIEW_SHOW);
                break;
            case 2://连接失败
                player.inviteAck(inviteType, false, null);
                handler.sendEmptyMessage(MSG_VIDEO_VIEW_HIDE);
                break;
            case 3://音频打开失败
                ToastUtil.showToast(LivePlayActivity.this, getString(R.string.audio_open_fail_tip));
                player.openMic(this, false, null);
                player.inviteAck(inviteType, false, null);
                break;
        }
    }

    /**
     * 扩展语音回调
     *
     * @param language 说话者
     * @param liveText 说话内容
     */
    @Override
    public void onLiveText(String language, String liveText) {
        FLog.d(TAG, "onLiveText language = " + language + " text = " + liveText);
    }

    /**
     * 主持人开启点名
     *
     * @param t 点名类型
     */
    @Override
    public void onRollcall(int t) {
        FLog.d(TAG, "onRollcall");
    }

    /**
     * 主持人抽奖
     *
     * @param ret  返回结果
     * @param name 中奖人
     */
    @Override
    public void onLottery(int ret, String name) {
        FLog.d(TAG, "onLottery");
    }

    /**
     * 资料共享
     *
     * @param opt      操作类型
     * @param fileId   文件ID
     * @param fileName 文件名
     */
    @Override
    public void onFileShare(int opt, String fileId, String fileName) {
        FLog.d(TAG, "onFileShare");
    }

    /**
     * @param code     返回码
     * @param fileId   文件ID
     * @param fileName 文件名
     */
    @Override
    public void onFileShareDl(int code, String fileId, String fileName) {
        FLog.d(TAG, "onFileShareDl");
    }

    /**
     * Returns false to BaseActivity for its transparent-status-bar adjustment on this screen.
     */
    @Override
    protected boolean isFixTransparentStatusBar() {
        return false;
    }
}
