/*
 * Reports an upload of login statistics to "statistics/loginStatistics/add" observers and logs the
 * outcome. Success sends BusinessManager.NULL. Failure sends back the LoginStatistics object that
 * was uploaded, so the listener still holds that data.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.widget.LoginStatistics;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;

import retrofit2.Response;
import retrofit2.Call;

class StatisticsUploadCallback extends ResponseCallback<Void> {

    final ContactManager manager;
    final LoginStatistics statistics;

    StatisticsUploadCallback(ContactManager contactManager, boolean toastEnabled, LoginStatistics statistics) {
        // toastEnabled goes straight to ResponseCallback; this class never reads it.
        super(toastEnabled);
        this.manager = contactManager;
        this.statistics = statistics;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        FLog.d("AppUsage", "upload data finish");
        manager.notifyObserver(true, "statistics/loginStatistics/add", BusinessManager.NULL);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        FLog.d("AppUsage", "upload data error");
        manager.notifyObserver(false, "statistics/loginStatistics/add", statistics);
    }
}
