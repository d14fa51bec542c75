// A plain stand-in of the Gensee live/VOD SDK for building and running here: the VOD player. The
// Gensee service can't be reached from here, so resolving a recording, playing it and fetching
// its chat or Q&A history each report ERR_NO_SERVICE to the matching listener. Nothing plays.
package com.gensee.wrap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.VODPlayer;

import java.util.List;

public class VodPlayerWrapper implements IPlayer {
    /** The error code reported for every request: no Gensee service is reachable. */
    public static final int ERR_NO_SERVICE = -1;

    public interface OnVodPlayerListener {
        void onVodObject(String vodId);

        void onVodDetail(VodObject obj);

        void onVodErr(int errCode);
    }

    /** A history view: it gets this player when registered, then the recording id or an error. */
    public interface OnHistoryListener {
        void setPlayer(VodPlayerWrapper player);

        void onVodObject(String vodId);

        void onVodErr(int errCode);
    }

    public interface OnChatHistoryListener extends OnHistoryListener {
        void onChat(String vodId, List<ChatMsg> msgs, int offset, boolean hasMore);
    }

    public interface OnQaHistoryListener extends OnHistoryListener {
        void onQa(String vodId, List<QAMsg> msgs, int offset, boolean hasMore);
    }

    private static final String TAG = "VodPlayerWrapper";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnVodPlayerListener vodListener;
    private OnChatHistoryListener chatListener;
    private OnQaHistoryListener qaListener;

    public VodPlayerWrapper(Activity activity) {
    }

    public void setOnVodPlayerListener(OnVodPlayerListener listener) {
        vodListener = listener;
    }

    public void setOnChatHistoryListener(OnChatHistoryListener listener) {
        chatListener = listener;
        if (listener != null) {
            listener.setPlayer(this);
        }
    }

    public void setOnQaHistoryListener(OnQaHistoryListener listener) {
        qaListener = listener;
        if (listener != null) {
            listener.setPlayer(this);
        }
    }

    /** The recording can't be resolved: the player listener and the history views get the error. */
    public void getVodObject(InitParam param) {
        Log.w(TAG, "no Gensee service here, cannot resolve " + param);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (vodListener != null) {
                    vodListener.onVodErr(ERR_NO_SERVICE);
                }
                if (chatListener != null) {
                    chatListener.onVodErr(ERR_NO_SERVICE);
                }
                if (qaListener != null) {
                    qaListener.onVodErr(ERR_NO_SERVICE);
                }
            }
        });
    }

    public void play(String vodId, final VODPlayer.OnVodPlayListener listener, String password) {
        Log.w(TAG, "no Gensee service here, cannot play " + vodId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERR_NO_SERVICE);
            }
        });
    }

    /** Nothing plays, so there is nothing to pause. */
    public void pause() {
    }

    /** Nothing plays, so there is nothing to resume. */
    public void resume() {
    }

    /** Nothing plays, so there is nothing to seek; position is in milliseconds. */
    public void seekTo(int position) {
    }

    public void getChatHistory(String vodId, int page) {
        final OnChatHistoryListener l = chatListener;
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onVodErr(ERR_NO_SERVICE);
                }
            });
        }
    }

    public void getQaHistory(String vodId, int page) {
        final OnQaHistoryListener l = qaListener;
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onVodErr(ERR_NO_SERVICE);
                }
            });
        }
    }

    public void release() {
        vodListener = null;
        chatListener = null;
        qaListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
