/*
 * Prepares the process when the application is created: it points the file logger at the app's log
 * folder, starts the Fresco image pipeline and creates the ElnAppRuntime that owns the managers.
 * requestLogConfig later asks the server, through the ContactManager's api, whether file logging
 * should be switched off.
 */
package com.jalvidor.base.base;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.common.FilePaths;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.core.AppRuntime;
import com.jalvidor.lib.log.FLog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The application: image loading, file logging and the managers' runtime.
 */
public class ElnApplication extends BaseApplication {

    private ElnAppRuntime appRuntime;

    public static ElnApplication getInstance() {
        return (ElnApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FLog.logDir = FilePaths.LOG_DIR;
        Fresco.initialize(this);
        appRuntime = new ElnAppRuntime();
    }

    @Override
    public AppRuntime getAppRuntime() {
        return appRuntime;
    }

    /**
     * The server's "log-lock" switches: while any is on, nothing is written to the log files.
     */
    @Override
    public void requestLogConfig() {
        // Manager id 1 maps to ContactManager in ElnAppRuntime.createManager. This cast depends on
        // that mapping.
        ContactManager manager = (ContactManager) appRuntime.getManager(1);
        manager.api.getLogLockParams().enqueue(new Callback<Map<String, Boolean>>() {
            @Override
            public void onResponse(Call<Map<String, Boolean>> call, Response<Map<String, Boolean>> response) {
                Map<String, Boolean> params = response.body();
                if (response.isSuccessful() && params != null) {
                    // Example: {a=false, b=true} turns file logging off, while {a=false} or an
                    // empty map turns it on. A non-2xx answer or a null body leaves the flag as it
                    // was.
                    FLog.fileLogEnabled = !params.containsValue(Boolean.TRUE);
                }
            }

            @Override
            public void onFailure(Call<Map<String, Boolean>> call, Throwable t) {
                FLog.d("ElnApplication", "log config not loaded: " + t.getMessage());
            }
        });
    }
}
