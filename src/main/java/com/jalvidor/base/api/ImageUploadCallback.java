/*
 * Each instance handles one step of a sequential photo upload. It adds the server's UploadPhoto to
 * the shared list in the ApiResponse, deletes the step's temporary file, then calls
 * DataNotifier.uploadImageFiles with index plus one. The same set, URI array, response and topic
 * id are passed on so the chain continues.
 */
package com.jalvidor.base.api;

import android.net.Uri;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.UploadPhoto;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * Handles one photo of a chained upload; either outcome starts the upload at the next index.
 */
class ImageUploadCallback extends ResponseCallback<UploadPhoto> {
    final ApiResponse response;
    final DataNotifier notifier;
    final File tempFile;
    final int index;
    final Set pendingPhotos;
    final Uri[] photoUris;
    final String topicId;

    ImageUploadCallback(DataNotifier notifier, ApiResponse response, File tempFile, int index, Set pendingPhotos, Uri[] photoUris, String topicId) {
        this.notifier = notifier;
        this.response = response;
        this.tempFile = tempFile;
        this.index = index;
        this.pendingPhotos = pendingPhotos;
        this.photoUris = photoUris;
        this.topicId = topicId;
    }

    @Override
    public void onSuccess(Call<UploadPhoto> call, Response<UploadPhoto> response, int code) {
        UploadPhoto uploadPhoto = response.body();

        ((List<UploadPhoto>) this.response.data).add(uploadPhoto);
        tempFile.delete();
        notifier.uploadImageFiles(pendingPhotos, photoUris, index + 1, this.response, topicId);

    }

    @Override
    public void onError(Call<UploadPhoto> call, Throwable t, Response<UploadPhoto> response, int code) {

        // The temporary file is removed on failure as well, and the boolean result of delete is
        // ignored.
        tempFile.delete();
        // Failure also moves on: if index 2 fails, index 3 is sent next.
        notifier.uploadImageFiles(pendingPhotos, photoUris, index + 1, this.response, topicId);
    }
}
