/*
 * Reads the name, url and audio flag from the intent and plays the url in a VideoView with a
 * MediaController. Playback errors are shown as a toast, and playback is stopped in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalvidor.aq.R;
import com.jalvidor.lib.util.ToastUtil;

/**
 * Plays a notice's video or audio attachment from its url, with the system's play controls. An
 * audio attachment shows its name where the picture would be.
 */
public class VideoPlayNoticeActivity extends TitlebarActivity {

    /**
     * Safe to call from the page's bridge thread.
     */
    public static void start(Context context, String name, String url, boolean isAudio) {
        Intent intent = new Intent(context, VideoPlayNoticeActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        intent.putExtra("is_audio", isAudio);
        context.startActivity(intent);
    }

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_notice);
        String name = getIntent().getStringExtra("name");
        // Falls back to the fixed attachment title when the name is null or empty.
        setTitle(name == null || name.length() == 0 ? getString(R.string.notice_attachment) : name);
        TextView audioName = (TextView) findViewById(R.id.tv_audio_name);
        audioName.setText(name);
        // The name label is shown only for audio, where there is no picture to show.
        audioName.setVisibility(getIntent().getBooleanExtra("is_audio", false) ? View.VISIBLE : View.GONE);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.showToast(VideoPlayNoticeActivity.this, R.string.notice_play_failed);
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog on top of the toast.
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url nothing is played, and the screen shows only the empty video area.
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player before the activity goes away.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
