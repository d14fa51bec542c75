/*
 * Deletes one file by path on a worker thread, using the task's own deleteFile routine.
 */
package com.jalvidor.base.service.download;

import java.io.File;

class DeleteFileRunnable extends com.jalvidor.lib.thread.Runnable {

    final DownloadTask task;
    final String path;

    DeleteFileRunnable(DownloadTask task, String name, int priority, String path) {
        super(name, priority);
        this.task = task;
        this.path = path;
    }

    @Override
    public void run() {
        this.task.deleteFile(new File(this.path));
    }
}
