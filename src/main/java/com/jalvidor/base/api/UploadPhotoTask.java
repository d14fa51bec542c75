/*
 * Runs an avatar upload as a named, prioritized runnable. It scales the source image into a
 * uniquely named copy in the upload directory and wraps it as a "file" multipart part typed
 * image/jpeg. It then enqueues manager.api.uploadPhoto with an UploadPhotoCallback that finishes
 * the job. A null source or a failed scaling notifies "account/uploadPhoto" of failure at once,
 * without any request.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.FilePaths;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.lib.util.code.UUIDCoderUtil;
import com.jalvidor.lib.util.image.ImageUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

class UploadPhotoTask extends com.jalvidor.lib.thread.Runnable {
    final ContactManager manager;
    private final File source;

    UploadPhotoTask(ContactManager manager, String name, int priority, File source) {
        super(name, priority);
        this.manager = manager;
        this.source = source;
    }

    @Override
    public void run() {
        ApiResponse<UploadPhoto> apiResponse = new ApiResponse<>();
        // The UUID prefix keeps copies made from sources with the same name from overwriting each
        // other.
        File file = source == null ? null : ImageUtil.scaleFileForUploadImage(source, FilePaths.UPLOAD_IMAGE_DIR + UUIDCoderUtil.getUUID() + source.getName());
        if (file == null) {
            manager.notifyObserver(false, "account/uploadPhoto", apiResponse);
            return;
        }
        RequestBody avatarBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), avatarBody);
        manager.api.uploadPhoto(part).enqueue(new UploadPhotoCallback(this, apiResponse, file));
    }
}
