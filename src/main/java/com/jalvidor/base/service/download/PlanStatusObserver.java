/*
 * Receives course-zip results and acts only on the one whose plan, solution and course ids all
 * match its task. On success with a zip path, it processes the zip on the thread pool. On failure,
 * it resets the task to TOSTART and stores that state. Any matching result unregisters the task's
 * plan observer from runtime manager 3.
 */
package com.jalvidor.base.service.download;

import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.thread.ThreadPool;

class PlanStatusObserver extends AnswerCallback {

    final DownloadTask task;

    PlanStatusObserver(final DownloadTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onCourseZipResult(boolean success, ApiResponse<String> response) {
        // Ids missing from the extras default to 0, which then has to equal the task's id for the
        // result to count.
        long planId = response.extras.getLong("planId", 0);
        long solutionId = response.extras.getLong("solutionId", 0);
        long courseId = response.extras.getLong("courseId", 0);
        // All three ids must match. A result for another task is ignored and leaves this observer
        // registered.
        if (planId == Long.valueOf(task.info.planId) && courseId == Long.valueOf(task.info.courseId) && solutionId == Long.valueOf(task.info.solutionId)) {
            if (success) {
                final String zipPath = response.data;
                if (zipPath != null) {
                    ThreadPool.post(new com.jalvidor.lib.thread.Runnable("DownloadCourse", Thread.NORM_PRIORITY) {

                        @Override
                        public void run() {
                            // Zip processing runs on the pool at normal priority, off the thread
                            // that delivered the callback.
                            task.processZip(zipPath);
                        }
                    });
                }
            } else {
                // Failure puts the task back to waiting to start and saves it through the manager
                // with false as the second argument.
                task.info.downloadState = DownloadState.TOSTART;
                task.manager.updateTask(task.info, false);
            }
            // The observer is removed even on success with a null path, so that case does nothing
            // further for this task.
            BaseApplication.getInstance().getAppRuntime().getManager(3).removeObserver(task.planObserver);
        }
    }

}
