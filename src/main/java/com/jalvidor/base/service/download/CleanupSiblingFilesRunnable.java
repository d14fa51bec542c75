/*
 * Runs on a worker thread and deletes every entry in the target file's parent directory except the
 * one whose absolute path equals keepPath. Each deletion goes through the task's deleteFile.
 * Nothing happens if the target does not exist or if its parent cannot be listed.
 */
package com.jalvidor.base.service.download;

import java.io.File;

class CleanupSiblingFilesRunnable extends com.jalvidor.lib.thread.Runnable {

    final File target;
    final String keepPath;
    final DownloadTask task;

    CleanupSiblingFilesRunnable(final DownloadTask task, final String name, final int priority, final File target, final String keepPath) {
        super(name, priority);
        this.task = task;
        this.target = target;
        this.keepPath = keepPath;
    }

    @Override
    public void run() {
        if (this.target.exists()) {
            File parentDir = this.target.getParentFile();
            if (parentDir != null && parentDir.exists() && parentDir.isDirectory()) {
                File[] files = parentDir.listFiles();
                if (files != null) {
                    int len = files.length;

                    for (int i = 0; i < len; ++i) {
                        File file = files[i];
                        // This is an exact string match on the absolute path, so keepPath must be
                        // given in the same absolute form. The target itself is also deleted when
                        // it is not the kept path.
                        if (!file.getAbsolutePath().equals(this.keepPath)) {
                            this.task.deleteFile(file);
                        }
                    }
                }

            }
        }
    }
}
