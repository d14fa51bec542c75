package com.jalvidor.base.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Implemented by the screens that host the home-page tabs: a tab asks its host to load the first
 * page or the page after a cursor, and the host forwards the results back to the tab.
 */
public interface FragmentCallback {

    void refreshFragment(Fragment fragment);

    void loadMoreFragment(Fragment fragment, long cursorId);
}
