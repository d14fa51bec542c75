package com.jalvidor.base.ui.fragment.live;

import com.gensee.taskret.OnTaskRet;
import com.gensee.wrap.PlayerWrapper;

/**
 * The questions the viewer asked in a live class; shown and sent like the chat.
 */
public class LiveQaFragment extends LiveChatFragment {

    @Override
    protected void send(PlayerWrapper player, String text, OnTaskRet ret) {
        player.sendQuestion(text, ret);
    }
}
