/*
 * Plays a recorded session that may span several rooms. It requests the room list and tokens from
 * the app's data manager, asks the player wrapper for each room's recording id in turn, and plays
 * the recordings one after another. Player callbacks become handler messages, and their cases
 * update the video, document and introduction fragments. roomIndex, vodIds and vodMode hold the
 * playlist state: the first pass fetches and caches an id per room, and after the last room it
 * loops back in vodMode, replaying the cached ids and starting paused. The rest switches content
 * tabs, the portrait, split and full-screen layouts, and a three-second timer that hides the title
 * bar and controls.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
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
import com.jalvidor.base.ui.entity.LiveInfo;
import com.jalvidor.base.ui.entity.RoomTokenEn;
import com.jalvidor.base.ui.fragment.BaseFragment;
import com.jalvidor.base.ui.fragment.live.LiveControlListener;
import com.jalvidor.base.ui.fragment.live.LiveDocFragment;
import com.jalvidor.base.ui.fragment.live.LiveIntroductionFragment;
import com.jalvidor.base.ui.fragment.vod.VodChatFragment;
import com.jalvidor.base.ui.fragment.vod.VodQaFragment;
import com.jalvidor.base.ui.fragment.vod.VodVideoPlayerFragment;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.VodObject;
import com.gensee.media.VODPlayer;
import com.gensee.wrap.IPlayer;
import com.gensee.wrap.VodPlayerWrapper;

import java.util.List;

public class VodPlayActivity extends BaseActivity implements View.OnClickListener, LiveControlListener, VODPlayer.OnVodPlayListener, VodPlayerWrapper.OnVodPlayerListener {
    private VodPlayerWrapper player;
    private String vodId;

    private static final int MSG_HIDE_CONTROLS = 1001;
    /**
     * Runs each player and room event on the looper of the thread that built the activity. Each
     * fragment case skips its call while that fragment is null, and returning true marks every
     * message as handled.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CONTROLS:
                    hideControls();
                    break;
                case MSG_MEDIA_INIT:
                    if (videoFragment != null) {
                        videoFragment.onPlayStarted();
                    }
                    break;
                case MSG_DOC_INIT:
                    if (docFragment != null) {
                        docFragment.setDocShowing(true);
                    }
                    break;
                case MSG_DOC_LOAD:
                    if (docFragment != null) {
                        docFragment.setDocShowing(false);
                    }
                    break;
                case MSG_ROOM_LOADED:
                    if (videoFragment != null) {
                        videoFragment.onRoomInfoLoaded();
                    }
                    break;
                case MSG_MEDIA_DURATION:
                    if (videoFragment != null) {
                        // Senders put the value into msg.obj as a boxed Integer (see onInit and
                        // onPosition), and this cast unboxes it.
                        int duration = (int) msg.obj;
                        videoFragment.setDuration(duration);
                    }
                    break;
                case MSG_MEDIA_PAUSE:
                    if (videoFragment != null) {
                        videoFragment.onPlayPaused();
                    }
                    break;
                case MSG_MEDIA_BUFFERING:
                    // The buffering flag arrives as a boxed Boolean from onCaching, onPlayStop or
                    // onPlayResume.
                    boolean caching = (boolean) msg.obj;
                    {
                        if (videoFragment != null) {
                            videoFragment.setCaching(caching);
                        }
                    }
                    break;
                case MSG_MEDIA_STOP:
                    if (videoFragment != null) {
                        videoFragment.onPlayStopped();
                    }
                    break;
                // Posted after the last room's recording stops. It switches to replay mode and
                // restarts at room 0, where onRoomLoaded reads the cached id instead of requesting
                // a new one.
                case MSG_PLAY_ROOM_VOD:
                    if (videoFragment != null) {
                        videoFragment.onAllRoomsPlayed();
                    }
                    vodMode = true;
                    roomIndex = 0;
                    onRoomLoaded(roomEntity);
                    break;
                case MSG_ROOM_FILL_INFO:
                    if (introFragment != null) {
                        introFragment.setLiveInfo(fillRoomInfo());
                    }
                    break;
                case MSG_MEDIA_POS_UPDATE:
                    if (videoFragment != null) {
                        int pos = (int) msg.obj;
                        videoFragment.setPosition(pos);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });


    /**
     * Puts no live_id extra, so onCreate reads it as 0 and sends null with the room request.
     */
    public static void start(Context ctx, String name, long id) {
        Intent intent = new Intent(ctx, VodPlayActivity.class);
        intent.putExtra("title", name);
        intent.putExtra("id", id);
        ctx.startActivity(intent);
    }

    /**
     * Same as start but also passes liveId. A liveId of 0 is still sent as null.
     */
    public static void startWithLive(Context ctx, String name, long id, long liveId) {
        Intent intent = new Intent(ctx, VodPlayActivity.class);
        intent.putExtra("title", name);
        intent.putExtra("id", id);
        intent.putExtra("live_id", liveId);
        ctx.startActivity(intent);
    }

    private View titleBar;
    private View videoContainer;
    private View contentContainer;
    private View optLayout;

    private View docTab, chatTab, introTab, qaTab;

    /**
     * Drops any pending hide message before posting a new one, so repeated taps restart the
     * three-second countdown instead of stacking hides.
     */
    private void startHideTimer() {
        stopHideTimer();
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
    }

    private void stopHideTimer() {
        handler.removeMessages(MSG_HIDE_CONTROLS);
    }

    /**
     * 设置标题
     */
    private void initTitleBar(View parent) {
        // The title is a fixed string resource, not the title extra. The right button is hidden
        // and the left one closes the screen.
        TextView titleTv = (TextView) parent.findViewById(R.id.title);
        titleTv.setText(R.string.live_title_detail);

        RelativeLayout leftIcon = (RelativeLayout) parent.findViewById(R.id.left_btn);
        RelativeLayout rightIcon = (RelativeLayout) parent.findViewById(R.id.title_right_rl);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_play);
        titleBar = findViewById(R.id.title_rl);
        initTitleBar(titleBar);

        videoContainer = findViewById(R.id.fragment_live_video);
        optLayout = findViewById(R.id.layout_opt);
        contentContainer = findViewById(R.id.frame_live_content);

        docTab = findViewById(R.id.btn_doc);
        docTab.setOnClickListener(this);
        qaTab = findViewById(R.id.btn_qa);
        qaTab.setOnClickListener(this);
        chatTab = findViewById(R.id.btn_chat);
        chatTab.setOnClickListener(this);
        introTab = findViewById(R.id.btn_intro);
        introTab.setOnClickListener(this);
        // Recording ids and lookup errors come back through onVodObject and onVodErr once
        // requestVodObject runs.
        player = new VodPlayerWrapper(this);
        player.setOnVodPlayerListener(this);

        // Registered before the room request below, so onRoomInfoLoaded can receive its answer.
        // onDestroy unregisters it.
        appRuntime.addObserver(vodListener);
        initFragments();

        // The controls start visible and hide after three seconds unless the screen is tapped.
        startHideTimer();

        // A missing extra reads as 0, and a live id of 0 is sent as null rather than as a number.
        long id = getIntent().getLongExtra("id", 0);
        long liveId = getIntent().getLongExtra("live_id", 0);
        DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
        manager.requestLiveRoomInfo(id, liveId == 0 ? null : Long.valueOf(liveId));
    }

    @Override
    protected boolean isFixTransparentStatusBar() {
        return false;
    }

    /**
     * Holds one recording id per room. It is filled during the first pass and read in vodMode. It
     * is allocated once, sized by the first room list seen.
     */
    private String[] vodIds;
    LiveInfo roomEntity;
    /**
     * Index into the room list. onPlayStop advances it, and replay resets it to 0.
     */
    int roomIndex = 0;
    /**
     * False during the first pass, when each room's id is requested. True once every room has
     * played and ids come from vodIds.
     */
    boolean vodMode = false;

    /**
     * Starts the room at roomIndex. Example with two rooms: at index 0 it requests an id, and
     * onVodObject stores it and plays. onPlayStop moves to 1 and the same happens. At index 2,
     * getRoomInfo returns null, so MSG_PLAY_ROOM_VOD restarts at 0 in vodMode and plays vodIds[0].
     */
    private void onRoomLoaded(LiveInfo roomEntity) {
        if (roomEntity == null) {
            return;
        }
        if(!vodMode) {
            RoomTokenEn roomInfo = getRoomInfo(roomIndex);
            // A null token, from missing room data or an index past the list's end, starts
            // nothing.
            if (roomInfo != null) {
                requestVodObject(roomEntity.getGensee_host(),
                        roomInfo.getRoom_number(),
                        roomInfo.getStudent_client_token(),
                        LoginUser.getInstance(this).getPersonName(),
                        roomEntity.getUid(),
                        roomInfo.getK());
            }
        }else {
            this.vodId = vodIds[roomIndex];
            playVod();
        }
    }

    /**
     * Builds the join parameters for one room as a training service. The result arrives through
     * onVodObject or onVodErr.
     */
    private void requestVodObject(String roomAddr, String vodNum, String keyStr, String nickName, long uid, String k) {
        InitParam params = new InitParam();
        params.setDomain(roomAddr);
        params.setNumber(vodNum);
        params.setNickName(nickName);
        params.setUserId(uid);
        params.setJoinPwd(keyStr);
        params.setServiceType(ServiceType.TRAINING);
        params.setK(k);
        player.getVodObject(params);
    }

    /**
     * Returns the token at index, or null when no room data is loaded or index is past the list.
     * On the first valid read it also allocates vodIds to the list's size.
     */
    private RoomTokenEn getRoomInfo(int index){
        RoomTokenEn token = null;
        if (roomEntity != null) {
            List<RoomTokenEn> roomInfos = roomEntity.getRoom_infos();
            if (roomInfos != null && roomInfos.size() > index) {
                ensureVodIdArray(roomInfos.size());
                token = roomInfos.get(index);
            }
        }
        return token;
    }

    /**
     * Allocates only when absent, so a later room list of another size keeps the first length.
     */
    private void ensureVodIdArray(int size){
        if(vodIds == null) {
            vodIds = new String[size];
        }
    }

    private FragmentManager fragmentManager;

    private void initFragments() {
        // Only the video, document and introduction fragments exist at first. Chat and Q&A are
        // created on their first tap, and switchFragment adds them.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        videoFragment = new VodVideoPlayerFragment();
        transaction.replace(R.id.fragment_live_video, videoFragment);

        docFragment = new LiveDocFragment();
        introFragment = new LiveIntroductionFragment();
        transaction.add(R.id.frame_live_content, docFragment);
        transaction.add(R.id.frame_live_content, introFragment);
        // The document stays added but hidden until the doc tab or full screen shows it.
        transaction.hide(docFragment);

        transaction.commit();

        // Tracks the visible tab. switchFragment and showCurrentFragment read it to decide what to
        // hide and show.
        currentFragment = introFragment;
    }

    @Override
    public IPlayer getPlayer() {
        return player;
    }

    /**
     * Plays whatever id is in vodId. Passing this activity routes playback events to the VODPlayer
     * listener methods below.
     */
    public void playVod() {
        player.play(vodId, this, "");
    }

    @Override
    public long getUid() {
        // Returns 0 until room info has loaded.
        return roomEntity != null ? roomEntity.getUid() : 0;
    }

    /**
     * Changes the loaded entity in place: the title extra goes into its type and the
     * finished-state string into its state. It then returns the entity for the introduction tab,
     * or null before loading.
     */
    public LiveInfo fillRoomInfo() {
        if (roomEntity != null) {
            roomEntity.setType(getIntent().getStringExtra("title"));
            roomEntity.setState(getString(R.string.over));
        }
        return roomEntity;
    }


    /**
     * 横竖屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // screenMode holds the mode from the last onFullScreenChanged. A mode of 2 gives document
        // full screen, 1 gives the split video layout, and any other value leaves the layout
        // unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换到横屏
            if (screenMode == 2) {
                showFullScreen();
            } else if (screenMode == 1) {
                showSplitLayout();
            }
        } else {
            // 切换到竖屏
            showNormalLayout();
        }
    }

    @Override
    public void onFullScreenChanged(boolean full, int mode) {
        // When going full, only an orientation request is made, and only from portrait. The layout
        // then changes in onConfigurationChanged. Leaving full applies the normal layout at once
        // and then requests portrait if needed.
        int orientation = getResources().getConfiguration().orientation;
        screenMode = mode;
        if (full) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // to full screen
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            showNormalLayout();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private int screenMode;

    /**
     * For portrait style
     */
    private void showNormalLayout() {
        // Restores portrait: the document hides its own controls, the current tab is shown, and
        // the option bar returns. Weight 0 lets the video container keep its own height instead of
        // sharing leftover space.
        docFragment.setControlsHidden(true);
        videoFragment.setFullScreen(false);
        videoFragment.showVideo();
        showCurrentFragment();

        optLayout.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        videoParams.weight = 0;
        videoContainer.setLayoutParams(videoParams);
    }

    /**
     * For landscape orientation
     */
    private void showFullScreen() {
        // Full screen shows the document in place of the video. The current tab is hidden unless
        // it is the document. The video and option bar are removed, so isControlsHidden becomes
        // true.
        splitMode = false;
        if (docFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            docFragment.onTabShown();
            docFragment.setControlsHidden(false);
            if (currentFragment != docFragment) {
                transaction.hide(currentFragment);
            }
            transaction.show(docFragment).commit();
        }
        videoFragment.hideVideo();

        contentContainer.setVisibility(View.VISIBLE);
        optLayout.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);
    }

    private void showSplitLayout() {
        // Split shows only the video, and weight 1 stretches it into the space the collapsed
        // content frame leaves.
        splitMode = true;
        hideAllFragments();
        videoFragment.showVideo();

        optLayout.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        videoParams.weight = 1;
        videoContainer.setLayoutParams(videoParams);
    }

    /**
     * Tells the document it is leaving view before hiding it. Every created tab is then hidden in
     * one transaction and the content frame collapses.
     */
    private void hideAllFragments() {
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
        transaction.commit();
        contentContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the remembered tab and hides the document unless it is that tab, undoing either split
     * or full screen.
     */
    private void showCurrentFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.show(currentFragment);
        }
        if (docFragment != currentFragment) {
            docFragment.onTabHidden();
            transaction.hide(docFragment);
        }
        transaction.commit();

        contentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * These codes only need to be distinct from each other and from MSG_HIDE_CONTROLS, since the
     * handler switches on them.
     */
    private static final int MSG_ROOM_LOADED = 2003;
    private static final int MSG_ROOM_FILL_INFO = 3000;
    private static final int MSG_PLAY_ROOM_VOD = 2009;
    private static final int MSG_MEDIA_INIT = 2000;
    private static final int MSG_DOC_INIT = 2001;
    private static final int MSG_DOC_LOAD = 2002;
    private static final int MSG_MEDIA_STOP = 2008;
    private static final int MSG_MEDIA_DURATION = 2004;
    private static final int MSG_MEDIA_PAUSE = 2006;
    private static final int MSG_MEDIA_BUFFERING = 2007;
    private static final int MSG_MEDIA_POS_UPDATE = 20005;

    private BaseFragment currentFragment;
    LiveIntroductionFragment introFragment;
    private VodChatFragment chatFragment;
    LiveDocFragment docFragment;
    VodVideoPlayerFragment videoFragment;
    private VodQaFragment qaFragment;

    /**
     * True for the split video view, false for document full screen. It starts true, so the first
     * toggleLayout goes to full screen.
     */
    private boolean splitMode = true;

    /**
     * Hides the title bar, then the controls of the view on screen. With the option bar visible
     * (portrait) that is the video. With it gone, it is the video in split mode or the document in
     * full screen.
     */
    final void hideControls() {
        if (!isTitleHidden()) {
            titleBar.setVisibility(View.GONE);
        }
        if (isControlsHidden()) {
            if (splitMode) {
                videoFragment.setControlsHidden(true);
            } else {
                docFragment.setControlsHidden(true);
            }
        } else {
            videoFragment.setControlsHidden(true);
        }
    }

    /**
     * Mirror of hideControls: brings back the title bar and the same view's controls.
     */
    private void showControls() {
        if (isTitleHidden()) {
            titleBar.setVisibility(View.VISIBLE);
        }
        if (isControlsHidden()) {
            if (splitMode) {
                videoFragment.setControlsHidden(false);
            } else {
                docFragment.setControlsHidden(false);
            }
        } else {
            videoFragment.setControlsHidden(false);
        }
    }

    @Override
    public void onTick() {
    }

    /**
     * The option bar is gone only in the split and full-screen layouts, so this reports the layout
     * rather than the controls' own visibility.
     */
    @Override
    public boolean isControlsHidden() {
        return optLayout.getVisibility() == View.GONE;
    }

    /**
     * Each tap restarts the three-second timer, then toggles based on the title bar: if visible,
     * hide now; if hidden, show again.
     */
    @Override
    public void onScreenTap() {
        startHideTimer();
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
     * Flips between split video and document full screen, based on splitMode.
     */
    @Override
    public void toggleLayout() {
        if (splitMode) {
            showFullScreen();
        } else {
            showSplitLayout();
        }
    }

    @Override
    public void onSplitChanged(boolean split) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_intro:
                showIntro();
                break;
            case R.id.btn_doc:
                showDoc();
                break;
            case R.id.btn_qa:
                showQa();
                break;
            case R.id.btn_chat:
                showChat();
                break;
            default:
                break;
        }
    }

    /**
     * Disables the chosen tab button and enables the others, so the current tab can't be tapped
     * again.
     */
    private void selectTab(View tab) {
        docTab.setEnabled(true);
        qaTab.setEnabled(true);
        chatTab.setEnabled(true);
        introTab.setEnabled(true);
        tab.setEnabled(false);
    }

    /**
     * The introduction fragment is normally created in initFragments, so this creation is only a
     * fallback.
     */
    private void showIntro() {
        if (introFragment == null) {
            introFragment = new LiveIntroductionFragment();
        }
        switchFragment(introFragment);
        selectTab(introTab);
    }

    private void showChat() {
        if (chatFragment == null) {
            chatFragment = new VodChatFragment();
        }
        switchFragment(chatFragment);
        selectTab(chatTab);
    }

    private void showQa() {
        if (qaFragment == null) {
            qaFragment = new VodQaFragment();
        }
        switchFragment(qaFragment);
        selectTab(qaTab);
    }

    private void showDoc() {
        if (docFragment == null) {
            docFragment = new LiveDocFragment();
        }
        switchFragment(docFragment);
        selectTab(docTab);
    }

    /**
     * Does nothing when the tab is already shown. Otherwise it notifies the document when it
     * leaves or enters view and hides the old tab. It then shows the new tab, or adds it to the
     * content frame on first use, and commits once.
     */
    private void switchFragment(BaseFragment fragment) {
        if (fragment != currentFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment == docFragment) {
                // leaving the document tab
                docFragment.onTabHidden();
            }
            if (fragment == docFragment) {
                // returning to the document tab
                docFragment.onTabShown();
            }
            transaction.hide(currentFragment);
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.frame_live_content, fragment);
            }
            currentFragment = fragment;
            transaction.commit();
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels the pending hide, stops room callbacks and releases the player before the base
        // teardown.
        stopHideTimer();
        appRuntime.removeObserver(vodListener);
        player.release();
        super.onDestroy();
    }

    private AnswerCallback vodListener = new AnswerCallback() {
        @Override
        public void onRoomInfoLoaded(boolean success, ApiResponse<LiveInfo> response) {
            // On success it stores the room data, posts the video and introduction updates, then
            // starts the first room directly. On failure it only shows a toast.
            LiveInfo liveInfo = response.data;
            if (success && liveInfo != null) {
                roomEntity = liveInfo;
                handler.sendEmptyMessage(MSG_ROOM_LOADED);
                handler.sendEmptyMessage(MSG_ROOM_FILL_INFO);
                onRoomLoaded(roomEntity);
            } else {
                ToastUtil.showToast(VodPlayActivity.this, R.string.play_error);
            }
        }
    };

    @Override
    public void onVodObject(String vodId) {
        FLog.d("VodPlayActivity", "onVodObject vodId = " + vodId);
        this.vodId = vodId;
        saveVodId(vodId);
        playVod();
    }

    private void saveVodId(String vodId){
        // vodIds exists only after getRoomInfo has read a valid room, so otherwise the id is
        // played but not cached.
        if(vodIds != null) {
            vodIds[roomIndex] = vodId;
        }
    }

    @Override
    public void onVodDetail(VodObject vodObject) {
        FLog.d("VodPlayActivity", "onVodDetail vodObj = " + vodObject);
    }

    @Override
    public void onVodErr(int errCode) {
        FLog.d("VodPlayActivity", "onVodErr errCode = " + errCode);
        // The error string is formatted with the numeric code.
        ToastUtil.showToast(this, getString(R.string.play_error, errCode));
    }

    @Override
    public void onInit(int errCode, boolean haveAudio, int duration, List<DocInfo> list) {
        FLog.d("VodPlayActivity", "onInit result = "+errCode + " haveVideo = " + haveAudio + " duration = "+duration +" list = "+list);
        handler.sendEmptyMessage(MSG_MEDIA_INIT);
        if(list != null && !list.isEmpty()) {
            handler.sendEmptyMessage(MSG_DOC_INIT);
        }
        Message msg = Message.obtain();
        msg.what = MSG_MEDIA_DURATION;
        msg.obj = duration;
        handler.sendMessage(msg);
        if(vodMode && roomIndex == 0){
            player.pause();
        }
    }

    @Override
    public void onPlayStop() {
        FLog.d("VodPlayActivity", "onPlayStop");
        Message msg = Message.obtain();
        msg.what = MSG_MEDIA_BUFFERING;
        msg.obj = true;
        handler.sendMessage(msg);
        handler.sendEmptyMessage(MSG_MEDIA_STOP);
        player.pause();
        if(getRoomInfo(++ roomIndex) != null){
            onRoomLoaded(roomEntity);
        }else {
            handler.sendEmptyMessage(MSG_PLAY_ROOM_VOD);
        }
    }

    @Override
    public void onPlayPause() {
        FLog.d("VodPlayActivity", "onPlayPause");
        handler.sendEmptyMessage(MSG_MEDIA_PAUSE);
    }

    @Override
    public void onPlayResume() {
        FLog.d("VodPlayActivity", "onPlayResume");
        handler.sendEmptyMessage(MSG_MEDIA_INIT);
        Message msg = Message.obtain();
        msg.what = MSG_MEDIA_BUFFERING;
        msg.obj = false;
        handler.sendMessage(msg);
    }

    @Override
    public void onPosition(int pos) {
        Message msg = Message.obtain();
        msg.what = MSG_MEDIA_POS_UPDATE;
        msg.obj = pos;
        handler.sendMessage(msg);
    }

    @Override
    public void onVideoSize(int w, int h, int videoDegree) {
        FLog.d("VodPlayActivity", "onVideoSize position = "+w);
    }

    @Override
    public void onPageSize(int i, int w, int h) {
        FLog.d("VodPlayActivity", "onPageSize position = "+i + " w = "+w + " h = "+h);
    }

    @Override
    public void onSeek(int position) {
        FLog.d("VodPlayActivity", "onSeek position = " + position);
    }

    @Override
    public void onAudioLevel(int i) {

    }

    @Override
    public void onCaching(boolean caching) {
        FLog.d("VodPlayActivity", "onCaching caching = "+caching);
        Message msg = Message.obtain();
        msg.what = MSG_MEDIA_BUFFERING;
        msg.obj = caching;
        handler.sendMessage(msg);
    }

    @Override
    public void onVideoStart() {
        FLog.d("VodPlayActivity", "onVideoStart");
    }

    @Override
    public void onChat(List<ChatMsg> list) {
        FLog.d("VodPlayActivity", "onChat list = " + list);
    }

    @Override
    public void onError(int errCode) {
        FLog.d("VodPlayActivity", "onError errorCode = " + errCode);
        // Shows the error toast, formatted with the numeric code.
        ToastUtil.showToast(this, getString(R.string.opt_error, errCode));
    }
}
