package com.jalvidor.base.base;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.shell.MainReactPackage;
import com.jalvidor.base.ui.rn.module.ElnReactPackage;
import com.jalvidor.lib.base.BaseApplication;

/**
 * Holds the one ReactInstanceManager that every React screen shares. It loads the JS bundle from
 * the assets and registers the React core package and the app's own modules.
 */
public class ReactManagerHolder {

    private static ReactManagerHolder instance;

    private final ReactInstanceManager reactInstanceManager;
    private final DoubleTapReloadRecognizer doubleTapReloadRecognizer = new DoubleTapReloadRecognizer();

    private ReactManagerHolder() {
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(BaseApplication.getInstance())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackage(new MainReactPackage())
                .addPackage(new ElnReactPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .build();
    }

    public static synchronized ReactManagerHolder getInstance() {
        if (instance == null) {
            instance = new ReactManagerHolder();
        }
        return instance;
    }

    /**
     * Builds the manager and starts loading the JS context in the background, so that the first
     * React screen opens faster.
     */
    public static void init() {
        ReactInstanceManager manager = getInstance().getReactInstanceManager();
        if (!manager.hasStartedCreatingInitialContext()) {
            manager.createReactContextInBackground();
        }
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    /**
     * With developer support on, a double tap on R reloads the JS. Returns whether the key was used.
     */
    public boolean handleKeyUp(int keyCode, Activity activity) {
        if (reactInstanceManager.getDevSupportManager().getDevSupportEnabled()
                && doubleTapReloadRecognizer.didDoubleTapR(keyCode, activity.getCurrentFocus())) {
            reactInstanceManager.getDevSupportManager().handleReloadJS();
            return true;
        }
        return false;
    }
}
