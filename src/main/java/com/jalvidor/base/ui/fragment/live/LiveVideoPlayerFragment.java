/*
 * Shows the video area of a live class with a state text, a buffering indicator and a control row,
 * and routes their taps to the host activity. The host must implement LiveControlListener and, for
 * the raise-hand button, LiveFragmentHost. The state and the full-screen flag are kept in fields
 * and reapplied in onCreateView, so setters may run before the view exists. Otherwise the host
 * drives what is shown through the public setters, while the full-screen button flips the mode
 * itself and reports it to the host.
 */
package com.jalvidor.base.ui.fragment.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.fragment.BaseFragment;

/**
 * The video area of a live class with its controls: raise hand (with the countdown), switch to
 * the document and full screen. A tap on the area shows or hides the controls. The stand-in SDK
 * draws no video, so the area tells in words what it would show.
 */
public class LiveVideoPlayerFragment extends BaseFragment implements View.OnClickListener {

    private View videoArea, controls, cachingView;
    private TextView stateText;
    private Button handUpButton, fullScreenButton, switchDocButton;
    private boolean fullScreen;
    /**
     * Starts on the waiting text. The last state resource is kept so that a recreated view shows
     * it again.
     */
    private int stateRes = R.string.live_video_waiting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_video, container, false);
        videoArea = root.findViewById(R.id.video_area);
        controls = root.findViewById(R.id.ll_video_controls);
        cachingView = root.findViewById(R.id.pb_caching);
        stateText = (TextView) root.findViewById(R.id.tv_video_state);
        handUpButton = (Button) root.findViewById(R.id.btn_hand_up);
        fullScreenButton = (Button) root.findViewById(R.id.btn_full_screen);
        switchDocButton = (Button) root.findViewById(R.id.btn_switch_doc);
        videoArea.setOnClickListener(this);
        handUpButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        switchDocButton.setOnClickListener(this);
        // Replays the state and full-screen mode that were stored before the view existed.
        setState(stateRes);
        setFullScreen(fullScreen);
        return root;
    }

    @Override
    public void onClick(View v) {
        LiveControlListener host = (LiveControlListener) getActivity();
        if (v == videoArea) {
            host.onScreenTap();
        } else if (v == handUpButton) {
            ((LiveFragmentHost) host).onHandUpClick();
        } else if (v == switchDocButton) {
            // This button is visible only in full screen, as setFullScreen arranges.
            host.toggleLayout();
        } else if (v == fullScreenButton) {
            // The button flips the local flag, tells the host with displayMode 1, then updates its
            // own label. Starting from false, the host receives (true, 1) and the label becomes
            // the exit text.
            fullScreen = !fullScreen;
            host.onFullScreenChanged(fullScreen, 1);
            setFullScreen(fullScreen);
        }
    }

    private void setState(int res) {
        stateRes = res;
        if (stateText != null) {
            stateText.setText(res);
        }
    }

    public void setFullScreen(boolean full) {
        fullScreen = full;
        if (fullScreenButton != null) {
            fullScreenButton.setText(full ? R.string.live_exit_full_screen : R.string.live_full_screen);
            // The switch-to-document button shows only in full screen. Checking fullScreenButton
            // also covers switchDocButton, since both are found together in onCreateView.
            switchDocButton.setVisibility(full ? View.VISIBLE : View.GONE);
        }
    }

    public void onVideoAreaShown() {
        if (videoArea != null) {
            videoArea.setVisibility(View.VISIBLE);
        }
    }

    public void onVideoAreaHidden() {
        if (videoArea != null) {
            videoArea.setVisibility(View.GONE);
        }
    }

    public void setControlsHidden(boolean hidden) {
        if (controls != null) {
            controls.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows the seconds left of a raised hand on its button; 0 puts the hand down. */
    public void setHandUpCountdown(long millisUntilFinished) {
        if (handUpButton != null) {
            // Seconds come from integer division, so 2500 ms shows 2. 999 ms shows 0 but still
            // uses the countdown text, because the check is made on milliseconds.
            handUpButton.setText(millisUntilFinished > 0 ? getString(R.string.live_hand_up_countdown, millisUntilFinished / 1000) : getString(R.string.live_hand_up));
        }
    }

    public void showVideo() {
        setState(R.string.live_video_playing);
    }

    public void showNotStarted() {
        setState(R.string.live_not_start_tip);
    }

    public void onPublishStopped() {
        setState(R.string.live_video_stopped);
    }

    /** type 1 audio, 2 video, other both, as in the invite. */
    public void setMicConnected(boolean connected, int type) {
        setState(connected ? R.string.live_mic_connected : R.string.live_mic_closed);
    }

    public void setCaching(boolean caching) {
        // The indicator changes only once the view exists. Unlike the state text, a value set
        // before that is not kept.
        if (cachingView != null) {
            cachingView.setVisibility(caching ? View.VISIBLE : View.GONE);
        }
    }
}
