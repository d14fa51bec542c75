/*
 * Hosts a React Native screen inside an activity. onCreate builds a vertical container holding a
 * status-bar background view and a full-size ReactRootView, then starts the "ELearning" component
 * with props from two subclass hooks. Subclasses override getModuleType and getInitialProps to
 * choose what the script shows, and the type string is also kept across intents and saved state.
 * Lifecycle, back, activity-result and key events go to the ReactInstanceManager taken from
 * ReactManagerHolder, so the script sees this activity as its host.
 */
package com.jalvidor.base.ui.rn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ReactManagerHolder;
import com.jalvidor.base.ui.activity.BaseActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ElnReactBaseActivity extends BaseActivity implements
        DefaultHardwareBackBtnHandler {

    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;
    private String moduleType;

    /**
     * A hook for subclasses. A null or empty value means onCreate adds no "type" prop.
     */
    protected String getModuleType() {
        return null;
    }

    /**
     * A hook for subclasses. A null value is replaced with an empty Bundle before the type is
     * added.
     */
    protected Bundle getInitialProps() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        statusBarBgView = LayoutInflater.from(ElnReactBaseActivity.this).inflate(R.layout.transparent_status_bar_bg_view, layout, false);
        layout.addView(statusBarBgView);

        reactRootView = new ReactRootView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(reactRootView, layoutParams);
        // The manager comes from the shared holder and is not created here, so onDestroy only
        // detaches this host from it.
        reactInstanceManager = ReactManagerHolder.getInstance().getReactInstanceManager();

        Bundle initialProps = getInitialProps();
        if (initialProps == null) {
            initialProps = new Bundle();
        }
        // Whatever the hook returns replaces any value already stored in moduleType, including
        // null when a subclass does not override it.
        moduleType = getModuleType();
        if (!TextUtils.isEmpty(moduleType)) {
            initialProps.putString("type", moduleType);
        }

        // Props must be complete before this call, because they are handed to the script when it
        // starts.
        reactRootView.startReactApplication(reactInstanceManager, "ELearning", initialProps);
        setContentView(layout);
    }

    @Override
    protected void onResolveIntent(Intent resolveIntent) {
        super.onResolveIntent(resolveIntent);
        moduleType = resolveIntent.getStringExtra("type");
    }

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        super.onRestoreData(savedInstanceState);
        // Falls back to an empty string when the saved state has no "type" key.
        moduleType = savedInstanceState.getString("type", "");
    }

    @Override
    protected void onSaveData(Bundle outState) {
        super.onSaveData(outState);
        outState.putString("type", moduleType);
    }

    /**
     * React calls this when the script does not handle back. It goes straight to the platform
     * behavior, skipping the onBackPressed override below, which would send the event back to
     * React again.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null)
            reactInstanceManager.onHostPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null)
            reactInstanceManager.onHostResume(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The root view is unmounted before the host is detached so it drops its script tree.
        // Setting the field to null prevents a second unmount.
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is offered to React first, which falls back to invokeDefaultOnBackPressed if the
        // script does not handle it.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (reactInstanceManager != null) {
            reactInstanceManager.onActivityResult(this, requestCode, resultCode,
                    data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The menu key opens React's developer dialog whenever a manager exists. Other keys go to
        // the holder first and then to the superclass, and the first one that returns true marks
        // the event handled.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            handled = true;
        } else if (ReactManagerHolder.getInstance().handleKeyUp(keyCode, this) || super.onKeyUp(keyCode, event)) {
            handled = true;
        }
        return handled;
    }
}
