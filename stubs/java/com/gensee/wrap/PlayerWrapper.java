// A plain stand-in of the Gensee live/VOD SDK for building and running here: the live player.
// The Gensee service can't be reached from here, so a join always fails (onJoin with
// JOIN_FAILED) and every later request reports that the room was not joined. Nothing streams.
package com.gensee.wrap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gensee.entity.InitParam;
import com.gensee.player.OnPlayListener;
import com.gensee.taskret.OnTaskRet;

public class PlayerWrapper implements IPlayer {
    /** The onJoin code for a failed join, as LivePlayActivity reads it. */
    public static final int JOIN_FAILED = 8;
    /** The onTaskRet code for a request made without a joined room. */
    public static final int NOT_JOINED = -1;

    private static final String TAG = "PlayerWrapper";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;

    /** Reports the failed join on the main thread, as the SDK answers asynchronously. */
    public void join(Context context, InitParam param, OnPlayListener listener) {
        Log.w(TAG, "no Gensee service here, cannot join " + param);
        this.listener = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPlayListener l = PlayerWrapper.this.listener;
                if (l != null) {
                    l.onJoin(JOIN_FAILED);
                }
            }
        });
    }

    public void handUp(boolean up, OnTaskRet ret) {
        refuse("handUp", ret);
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        refuse("openMic", ret);
    }

    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        refuse("inviteAck", ret);
    }

    public void sendChat(String text, OnTaskRet ret) {
        refuse("sendChat", ret);
    }

    public void sendQuestion(String text, OnTaskRet ret) {
        refuse("sendQuestion", ret);
    }

    /** Nothing was joined, so there is nothing to leave and no onLeave follows. */
    public void leave() {
    }

    public void release(Context context) {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void refuse(final String action, final OnTaskRet ret) {
        if (ret != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ret.onTaskRet(false, NOT_JOINED, action);
                }
            });
        }
    }
}
