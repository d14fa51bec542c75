// A plain stand-in of the Gensee live/VOD SDK for building and running here: the live player.
// Nothing streams. A join succeeds (onJoin 7, then 6, the codes LivePlayActivity reads as
// connecting and joined); while joined, hand-up, mic and invite requests answer success, and the
// chat messages and questions sent are kept per room in this process, where the recording of the
// same room (VodPlayerWrapper) finds them as its history. leave and release report onLeave 1.
package com.gensee.wrap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.player.OnPlayListener;
import com.gensee.taskret.OnTaskRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerWrapper implements IPlayer {
    /** The onJoin codes as LivePlayActivity reads them. */
    public static final int JOIN_CONNECTING = 7;
    public static final int JOIN_OK = 6;
    /** The onLeave reason of a leave the viewer asked for. */
    public static final int LEAVE_NORMAL = 1;
    /** The onTaskRet codes for a done request and for one made without a joined room. */
    public static final int OK = 0;
    public static final int NOT_JOINED = -1;

    /** What was sent in each room (by room number) in this process: its chat and its questions. */
    static final Map<String, List<ChatMsg>> CHATS = new HashMap<>();
    static final Map<String, List<QAMsg>> QUESTIONS = new HashMap<>();

    private static final String TAG = "PlayerWrapper";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;
    private InitParam room;
    private boolean joined;

    /** Reports the join on the main thread, as the SDK answers asynchronously. */
    public void join(Context context, InitParam param, OnPlayListener listener) {
        Log.d(TAG, "join " + param);
        this.listener = listener;
        this.room = param;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPlayListener l = PlayerWrapper.this.listener;
                if (l != null) {
                    l.onJoin(JOIN_CONNECTING);
                    joined = true;
                    l.onJoin(JOIN_OK);
                }
            }
        });
    }

    public void handUp(boolean up, OnTaskRet ret) {
        answer("handUp", ret);
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        answer("openMic", ret);
    }

    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        answer("inviteAck", ret);
    }

    public void sendChat(String text, OnTaskRet ret) {
        if (joined) {
            synchronized (CHATS) {
                listOf(CHATS, room.getNumber()).add(new ChatMsg(room.getNickName(), room.getUserId(), 0,
                        text, System.currentTimeMillis()));
            }
        }
        answer("sendChat", ret);
    }

    /** A question is kept unanswered; QAMsg times are in seconds. */
    public void sendQuestion(String text, OnTaskRet ret) {
        if (joined) {
            synchronized (QUESTIONS) {
                listOf(QUESTIONS, room.getNumber()).add(new QAMsg(text, room.getUserId(), room.getNickName(),
                        System.currentTimeMillis() / 1000, null, null, 0));
            }
        }
        answer("sendQuestion", ret);
    }

    /** Leaves a joined room and reports it at once; without a joined room nothing follows. */
    public void leave() {
        if (joined) {
            joined = false;
            if (listener != null) {
                listener.onLeave(LEAVE_NORMAL);
            }
        }
    }

    public void release(Context context) {
        leave();
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    static <T> List<T> listOf(Map<String, List<T>> map, String key) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    /** Answers success while joined, NOT_JOINED otherwise, on the main thread. */
    private void answer(final String action, final OnTaskRet ret) {
        if (ret != null) {
            final boolean ok = joined;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ret.onTaskRet(ok, ok ? OK : NOT_JOINED, action);
                }
            });
        }
    }
}
