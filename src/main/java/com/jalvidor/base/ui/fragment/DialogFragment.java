package com.jalvidor.base.ui.fragment;

import android.support.v4.app.FragmentManager;

/**
 * A support DialogFragment that may be shown while its host is saving its state.
 */
public class DialogFragment extends android.support.v4.app.DialogFragment {

    public void showDialog(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }
}
