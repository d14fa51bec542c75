/*
 * Keeps a static reference to the running Application subclass, set in onCreate, so getInstance
 * returns null before that. Subclasses supply the AppRuntime, and requestLogConfig does nothing
 * unless overridden.
 */
package com.jalvidor.lib.base;

import android.app.Application;

import com.jalvidor.lib.core.AppRuntime;

public abstract class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    public abstract AppRuntime getAppRuntime();

    /**
     * Asks the server whether file logging is allowed; see FLog.requestLogConfig.
     */
    public void requestLogConfig() {
    }
}
