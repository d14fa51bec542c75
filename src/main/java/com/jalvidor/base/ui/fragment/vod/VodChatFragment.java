/*
 * Builds the chat history view of a recorded session and registers it as the player's chat history
 * listener. It tags the view with the host activity's user id. onDestroyView unregisters the view,
 * so the player stops feeding a view that is gone.
 */
package com.jalvidor.base.ui.fragment.vod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.view.GsVodChatView;
import com.gensee.wrap.VodPlayerWrapper;
import com.jalvidor.base.ui.fragment.BaseFragment;
import com.jalvidor.base.ui.fragment.live.LiveControlListener;

/**
 * The chat history of a recorded session, paged from the player.
 */
public class VodChatFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must implement LiveControlListener and its player must be a
        // VodPlayerWrapper, or these casts fail.
        LiveControlListener host = (LiveControlListener) getActivity();
        GsVodChatView chatView = new GsVodChatView(getActivity());
        chatView.setUserId(host.getUid());
        ((VodPlayerWrapper) host.getPlayer()).setOnChatHistoryListener(chatView);
        return chatView;
    }

    @Override
    public void onDestroyView() {
        ((VodPlayerWrapper) ((LiveControlListener) getActivity()).getPlayer()).setOnChatHistoryListener(null);
        super.onDestroyView();
    }
}
