package com.jalvidor.base.ui.fragment.live;

import com.gensee.wrap.IPlayer;

/**
 * What a live or recorded-session player screen offers the fragments it hosts: the player, the
 * viewer, and its layout controls.
 */
public interface LiveControlListener {

    IPlayer getPlayer();

    /** The viewer's id in the room; 0 until the room is known. */
    long getUid();

    /**
     * Enters (true) or leaves landscape; displayMode 1 shows the video alone, 2 the document.
     */
    void onFullScreenChanged(boolean isFullScreen, int displayMode);

    /** Whether the tab bar is gone, that is a landscape layout shows. */
    boolean isControlsHidden();

    /** A tap on the video or document shows or hides the controls. */
    void onScreenTap();

    /** In landscape, switches between the video and the document. */
    void toggleLayout();

    default void onTick() {
    }

    default void onSplitChanged(boolean split) {
    }
}
