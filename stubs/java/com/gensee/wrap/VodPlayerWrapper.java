// A plain stand-in of the Gensee live/VOD SDK for building and running here: the VOD player.
// Nothing plays. The recording of a room resolves to the room number as its id; play reports
// onInit with no documents and a duration of 0 (no media, so the length is unknown), then moves
// the position on with the clock while playing; pause, resume and seekTo report as the SDK does,
// and nothing ever stops on its own. The chat and Q&A history are the messages and questions sent
// in that room through PlayerWrapper in this process, in pages of PAGE_SIZE; with none, the pages
// are empty.
package com.gensee.wrap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.VODPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VodPlayerWrapper implements IPlayer {
    /** The error code for a recording that is not resolved here. */
    public static final int ERR_NO_SERVICE = -1;

    public interface OnVodPlayerListener {
        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);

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

    /** History rows per page. */
    public static final int PAGE_SIZE = 20;
    /** How often, in milliseconds, the position is reported while playing. */
    private static final int TICK = 1000;

    private static final String TAG = "VodPlayerWrapper";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnVodPlayerListener vodListener;
    private OnChatHistoryListener chatListener;
    private OnQaHistoryListener qaListener;
    private VODPlayer.OnVodPlayListener playListener;
    private String vodId;
    private boolean playing;
    /** The position in milliseconds, as of the uptime in playedFrom while playing. */
    private int position;
    private long playedFrom;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playing && playListener != null) {
                playListener.onPosition(getPosition());
                mainHandler.postDelayed(this, TICK);
            }
        }
    };

    public VodPlayerWrapper(Activity activity) {
    }

    public void setOnVodPlayerListener(OnVodPlayerListener listener) {
        vodListener = listener;
    }

    /** A view registered after the recording is resolved gets its id at once. */
    public void setOnChatHistoryListener(OnChatHistoryListener listener) {
        chatListener = listener;
        register(listener);
    }

    public void setOnQaHistoryListener(OnQaHistoryListener listener) {
        qaListener = listener;
        register(listener);
    }

    private void register(final OnHistoryListener listener) {
        if (listener != null) {
            listener.setPlayer(this);
            if (vodId != null) {
                final String id = vodId;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVodObject(id);
                    }
                });
            }
        }
    }

    /** The recording of the room is known by the room number; a room without one is an error. */
    public void getVodObject(final InitParam param) {
        Log.d(TAG, "resolve " + param);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String id = param.getNumber();
                if (id == null) {
                    if (vodListener != null) {
                        vodListener.onVodErr(ERR_NO_SERVICE);
                    }
                    if (chatListener != null) {
                        chatListener.onVodErr(ERR_NO_SERVICE);
                    }
                    if (qaListener != null) {
                        qaListener.onVodErr(ERR_NO_SERVICE);
                    }
                    return;
                }
                vodId = id;
                if (vodListener != null) {
                    vodListener.onVodObject(id);
                }
                if (chatListener != null) {
                    chatListener.onVodObject(id);
                }
                if (qaListener != null) {
                    qaListener.onVodObject(id);
                }
            }
        });
    }

    /** Starts the recording from 0; one not resolved here reports ERR_NO_SERVICE. */
    public void play(final String vodId, final VODPlayer.OnVodPlayListener listener, String password) {
        mainHandler.removeCallbacks(tick);
        playing = false;
        playListener = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (vodId == null || !vodId.equals(VodPlayerWrapper.this.vodId)) {
                    listener.onError(ERR_NO_SERVICE);
                    return;
                }
                position = 0;
                listener.onInit(0, false, 0, new ArrayList<DocInfo>());
                start();
                listener.onVideoStart();
            }
        });
    }

    public void pause() {
        if (playing) {
            position = getPosition();
            playing = false;
            mainHandler.removeCallbacks(tick);
            playListener.onPlayPause();
        }
    }

    public void resume() {
        if (!playing && playListener != null) {
            start();
            playListener.onPlayResume();
        }
    }

    /** Moves to the position in milliseconds and goes on from there. */
    public void seekTo(int position) {
        if (playListener != null) {
            this.position = Math.max(0, position);
            playedFrom = SystemClock.uptimeMillis();
            playListener.onSeek(this.position);
            playListener.onPosition(this.position);
        }
    }

    private void start() {
        playing = true;
        playedFrom = SystemClock.uptimeMillis();
        mainHandler.postDelayed(tick, TICK);
    }

    private int getPosition() {
        return playing ? position + (int) (SystemClock.uptimeMillis() - playedFrom) : position;
    }

    /** Page `page` (from 1) of the chat sent in the recording's room; offset is that page. */
    public void getChatHistory(final String vodId, final int page) {
        final OnChatHistoryListener l = chatListener;
        if (l != null) {
            final List<ChatMsg> rows = page(PlayerWrapper.CHATS, vodId, page);
            final boolean more = hasMore(PlayerWrapper.CHATS, vodId, page);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onChat(vodId, rows, page, more);
                }
            });
        }
    }

    public void getQaHistory(final String vodId, final int page) {
        final OnQaHistoryListener l = qaListener;
        if (l != null) {
            final List<QAMsg> rows = page(PlayerWrapper.QUESTIONS, vodId, page);
            final boolean more = hasMore(PlayerWrapper.QUESTIONS, vodId, page);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onQa(vodId, rows, page, more);
                }
            });
        }
    }

    private static <T> List<T> page(Map<String, List<T>> sent, String vodId, int page) {
        synchronized (sent) {
            List<T> all = PlayerWrapper.listOf(sent, vodId);
            int from = Math.min(all.size(), Math.max(0, page - 1) * PAGE_SIZE);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
        }
    }

    private static <T> boolean hasMore(Map<String, List<T>> sent, String vodId, int page) {
        synchronized (sent) {
            return PlayerWrapper.listOf(sent, vodId).size() > page * PAGE_SIZE;
        }
    }

    public void release() {
        playing = false;
        vodListener = null;
        chatListener = null;
        qaListener = null;
        playListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
