/*
 * Shows a recorded session's video area and turns user input into player calls. Taps go to the
 * host, play/pause goes to the player, and a finished seek bar drag goes to the player's seekTo.
 * Player callbacks from the host update the fields. The fields hold the state, the views only
 * mirror it, so onCreateView can redraw everything.
 */
package com.jalvidor.base.ui.fragment.vod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.wrap.VodPlayerWrapper;
import com.jalvidor.aq.R;
import com.jalvidor.base.ui.fragment.BaseFragment;
import com.jalvidor.base.ui.fragment.live.LiveControlListener;

import java.util.Locale;

/**
 * The video area of a recorded session with play/pause, a seek bar, the position, switch to the
 * document and full screen. A tap on the area shows or hides the controls. The stand-in SDK draws
 * no video, so the area tells in words what is going on.
 */
public class VodVideoPlayerFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private View videoArea, controls, cachingView;
    private TextView stateText, positionText;
    private Button playButton, fullScreenButton, switchDocButton;
    private SeekBar seekBar;
    /**
     * playing changes only through showPlaying, which the player callbacks call, so the play
     * button reflects what the player reported, not what was last pressed.
     */
    private boolean playing, fullScreen;
    private int duration, position;
    /**
     * Remembered so a state reported before the view exists is still shown once onCreateView runs.
     */
    private int stateRes = R.string.live_video_waiting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vod_video, container, false);
        videoArea = root.findViewById(R.id.video_area);
        controls = root.findViewById(R.id.ll_video_controls);
        cachingView = root.findViewById(R.id.pb_caching);
        stateText = (TextView) root.findViewById(R.id.tv_video_state);
        positionText = (TextView) root.findViewById(R.id.tv_position);
        playButton = (Button) root.findViewById(R.id.btn_play);
        fullScreenButton = (Button) root.findViewById(R.id.btn_full_screen);
        switchDocButton = (Button) root.findViewById(R.id.btn_switch_doc);
        seekBar = (SeekBar) root.findViewById(R.id.sb_position);
        videoArea.setOnClickListener(this);
        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        switchDocButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // Callbacks may arrive before the view is inflated. Their values sit in the fields and are
        // pushed into the new views here.
        setState(stateRes);
        setDuration(duration);
        setFullScreen(fullScreen);
        showPlaying(playing);
        return root;
    }

    /**
     * Looked up anew on each call from the host activity rather than cached.
     */
    private VodPlayerWrapper player() {
        return (VodPlayerWrapper) ((LiveControlListener) getActivity()).getPlayer();
    }

    @Override
    public void onClick(View v) {
        LiveControlListener host = (LiveControlListener) getActivity();
        if (v == videoArea) {
            host.onScreenTap();
        } else if (v == playButton) {
            // Pausing or resuming does not flip playing here. The button text changes only when
            // onPlayPaused or onPlayStarted comes back.
            if (playing) {
                player().pause();
            } else {
                player().resume();
            }
        } else if (v == switchDocButton) {
            host.toggleLayout();
        } else if (v == fullScreenButton) {
            fullScreen = !fullScreen;
            // The fragment flips its own flag and tells the host first, then redraws the buttons.
            host.onFullScreenChanged(fullScreen, 1);
            setFullScreen(fullScreen);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // While dragging, only the time text follows the thumb. The player seeks once, on release.
        if (fromUser) {
            showPosition(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // The progress is in milliseconds, because setDuration sets the bar's max to the duration
        // in milliseconds.
        player().seekTo(bar.getProgress());
    }

    private void setState(int res) {
        stateRes = res;
        // Every view update checks for null, since the host may call in before onCreateView has
        // bound the views.
        if (stateText != null) {
            stateText.setText(res);
        }
    }

    private void showPlaying(boolean playing) {
        this.playing = playing;
        if (playButton != null) {
            playButton.setText(playing ? R.string.vod_pause : R.string.vod_play);
        }
    }

    /** Position and duration are in milliseconds. */
    private void showPosition(int pos) {
        position = pos;
        if (positionText != null) {
            positionText.setText(clock(pos) + "/" + clock(duration));
        }
    }

    private static String clock(int millis) {
        // Minutes are not wrapped into hours. For example, 3,725,000 ms gives 3725 s, shown as
        // "62:05". 75,500 ms gives 75 s, shown as "01:15".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void onRoomInfoLoaded() {
        setState(R.string.vod_loading);
    }

    public void onPlayStarted() {
        setState(R.string.live_video_playing);
        showPlaying(true);
    }

    public void onPlayPaused() {
        showPlaying(false);
    }

    public void onPlayStopped() {
        setState(R.string.vod_stopped);
        showPlaying(false);
    }

    /** The last recording ended; the first is loaded again, paused. */
    public void onAllRoomsPlayed() {
        setState(R.string.vod_all_played);
    }

    public void setDuration(int duration) {
        this.duration = duration;
        if (seekBar != null) {
            seekBar.setMax(duration);
        }
        // Redraws the time text so that its right half uses the new duration.
        showPosition(position);
    }

    public void setPosition(int pos) {
        if (seekBar != null) {
            seekBar.setProgress(pos);
        }
        // Setting progress from code fires onProgressChanged with fromUser false, so the text is
        // updated here instead.
        showPosition(pos);
    }

    public void setCaching(boolean caching) {
        if (cachingView != null) {
            cachingView.setVisibility(caching ? View.VISIBLE : View.GONE);
        }
    }

    public void setFullScreen(boolean full) {
        fullScreen = full;
        if (fullScreenButton != null) {
            fullScreenButton.setText(full ? R.string.live_exit_full_screen : R.string.live_full_screen);
            // One null check covers both buttons, because onCreateView binds them together. Switch
            // to document is offered only in full screen.
            switchDocButton.setVisibility(full ? View.VISIBLE : View.GONE);
        }
    }

    public void showVideo() {
        if (videoArea != null) {
            videoArea.setVisibility(View.VISIBLE);
        }
    }

    public void hideVideo() {
        if (videoArea != null) {
            videoArea.setVisibility(View.GONE);
        }
    }

    public void setControlsHidden(boolean hidden) {
        if (controls != null) {
            controls.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }
}
