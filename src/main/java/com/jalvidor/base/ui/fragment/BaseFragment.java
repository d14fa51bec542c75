package com.jalvidor.base.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.lib.base.BaseApplication;

/**
 * Base of the app's fragments: the manager registry, the host activity, a back-press hook and
 * the opt-in layout under a transparent status bar.
 */
public class BaseFragment extends Fragment {

    protected ElnAppRuntime appRuntime = (ElnAppRuntime) BaseApplication.getInstance().getAppRuntime();
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFixTransparentStatusBar()) {
            fixTransparentStatusBar(view);
        }
    }

    /**
     * Whether fixTransparentStatusBar runs on the fragment's view; false unless a fragment says so.
     */
    protected boolean isFixTransparentStatusBar() {
        return false;
    }

    protected void fixTransparentStatusBar(View view) {
    }

    /**
     * The host passes a back press here first; true means the fragment has handled it.
     */
    public boolean onBackPressed() {
        return false;
    }
}
