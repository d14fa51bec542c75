package com.jalvidor.base.service.download;

/**
 * Where a course download stands. TOSTART waits in the queue; PAUSED (by the user) and STOPPED
 * (failed, or stopped with the session or the process) wait to be resumed.
 */
public enum DownloadState {
    TOSTART, DOWNLOADING, PAUSED, STOPPED, DONE
}
