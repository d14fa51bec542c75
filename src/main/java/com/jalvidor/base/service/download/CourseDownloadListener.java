/*
 * Listens for course-zip download events and forwards them to the owning task only when the
 * event's courseId equals the task's courseId. Success and failure each end the task's interest by
 * removing its download observer from runtime manager 4, while progress leaves it registered.
 */
package com.jalvidor.base.service.download;

import com.jalvidor.base.api.ActionObserver;
import com.jalvidor.lib.base.BaseApplication;

class CourseDownloadListener extends ActionObserver {

    final DownloadTask task;

    CourseDownloadListener(DownloadTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onCourseZipDownloadSuc(String courseId) {
        if (courseId.equals(this.task.info.courseId)) {
            this.task.onZipDownloaded();
            // Removal happens after the task has handled the result, so the task sees the event
            // before its observer is dropped.
            BaseApplication.getInstance().getAppRuntime().getManager(4).removeObserver(this.task.downloadObserver);
        }

    }

    @Override
    public void onCourseZipDownloadFail(String courseId, int errorCode) {
        if (courseId.equals(this.task.info.courseId)) {
            this.task.onZipDownloadFailed(errorCode);
            BaseApplication.getInstance().getAppRuntime().getManager(4).removeObserver(this.task.downloadObserver);
        }

    }

    @Override
    public void onCourseZipDownloadProgress(String courseId, long progress) {
        if (courseId.equals(this.task.info.courseId)) {
            // Progress events keep the observer registered, so later updates for the same course
            // keep arriving.
            this.task.onZipDownloadProgress(progress);
        }

    }
}
