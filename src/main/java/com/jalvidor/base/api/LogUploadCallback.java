/*
 * Finishes a log file upload. Success logs the file name, deletes the local log file and notifies
 * "logging/upload" observers. Failure logs and keeps the file, so it remains on disk. Both paths
 * hand back the caller's ApiResponse unchanged.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.log.FLog;

import retrofit2.Response;
import retrofit2.Call;

import java.io.File;

class LogUploadCallback extends ResponseCallback<Void> {

    final ContactManager manager;
    private final File logFile;
    /**
     * Passed through to observers untouched, since the reply has no body to store in it.
     */
    private final ApiResponse<Void> apiResponse;

    LogUploadCallback(ContactManager contactManager, File logFile, ApiResponse<Void> apiResponse) {
        manager = contactManager;
        this.logFile = logFile;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        FLog.d("LogUpload", "onResponse() done and delete log=" + logFile.getName());
        logFile.delete();
        manager.notifyObserver(true, "logging/upload", apiResponse);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        FLog.d("LogUpload", "upload failed. fileName=" + logFile.getName());
        manager.notifyObserver(false, "logging/upload", apiResponse);
    }
}
