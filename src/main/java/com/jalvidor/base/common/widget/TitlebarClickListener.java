package com.jalvidor.base.common.widget;

import android.view.View;

/**
 * Taps and long presses on a title bar slot (TitlebarActivity.setTitlebarClickListener). A
 * listener overrides the one it handles; each returns true when it handled the event.
 */
public interface TitlebarClickListener {

    default boolean onTitlebarClick(View v) {
        return false;
    }

    default boolean onTitlebarLongClick(View v) {
        return false;
    }
}
