/*
 * Completes an avatar upload started by UploadPhotoTask, reaching ContactManager through the
 * task's manager field. Success stores the UploadPhoto body in the shared ApiResponse. When that
 * body has a non-empty filepath, it also sets the path as the LoginUser header URL. Both outcomes
 * delete the temporary file before notifying "account/uploadPhoto" observers with the ApiResponse.
 */
package com.jalvidor.base.api;

import android.text.TextUtils;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.io.File;

class UploadPhotoCallback extends ResponseCallback<UploadPhoto> {
    final UploadPhotoTask task;
    final ApiResponse<UploadPhoto> apiResponse;
    final File file;

    UploadPhotoCallback(final UploadPhotoTask task, final ApiResponse<UploadPhoto> apiResponse, final File file) {
        this.task = task;
        this.apiResponse = apiResponse;
        this.file = file;
    }

    @Override
    public void onSuccess(Call<UploadPhoto> call, Response<UploadPhoto> response, int code) {
        apiResponse.data = response.body();
        if (apiResponse.data != null && !TextUtils.isEmpty(apiResponse.data.filepath)) {
            LoginUser.getInstance(ElnApplication.getInstance()).setHeaderUrl(apiResponse.data.filepath);
        }

        // This is the scaled copy made by UploadPhotoTask, not the source image, so deleting it
        // leaves the original file in place.
        file.delete();
        task.manager.notifyObserver(true, "account/uploadPhoto", apiResponse);
    }

    @Override
    public void onFailure(Call<UploadPhoto> call, Throwable throwable, Response<UploadPhoto> response, int code) {
        file.delete();
        task.manager.notifyObserver(false, "account/uploadPhoto", apiResponse);
    }
}
