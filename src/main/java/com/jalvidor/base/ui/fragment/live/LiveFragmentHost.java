package com.jalvidor.base.ui.fragment.live;

/**
 * What the live player screen offers beyond LiveControlListener: its tabs (2 document, 3 Q&A,
 * 4 chat, 5 introduction), sending, the raised hand and the vote panel.
 */
public interface LiveFragmentHost {

    /** The input bar of the tab at index was touched. */
    void onPanelSwitch(int index);

    int getCurrentTabIndex();

    void onSendMessage(int index, String text);

    boolean isChatEnabled();

    void onHandUpClick();

    void onVoteVisibilityChanged(boolean isShow);
}
