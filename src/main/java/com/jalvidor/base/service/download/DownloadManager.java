package com.jalvidor.base.service.download;

import android.content.Context;
import android.text.TextUtils;

import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.network.NetworkStateHelper;
import com.jalvidor.lib.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The course downloads, kept in the database across restarts. One task downloads at a time; the
 * others wait in the queue (TOSTART) in the order they were added.
 */
public class DownloadManager {

    /** Read by NetworkChangeReceiver: downloads may resume on their own while this is on. */
    static final String KEY_ACTIVE = "IS_DOWNLOAD_APPLICATION_ACTIVE";

    private static DownloadManager instance;

    private final DownloadStore store;
    private final List<DownloadTask> tasks = new CopyOnWriteArrayList<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager(BaseApplication.getInstance());
        }
        return instance;
    }

    DownloadManager(Context context) {
        store = new DownloadStore(context);
        for (DownloadTaskRecord record : store.loadTasks()) {
            // A download the last process left running waits to be resumed.
            if (record.downloadState == DownloadState.DOWNLOADING) {
                record.downloadState = DownloadState.STOPPED;
                store.saveTask(record);
            }
            tasks.add(new DownloadTask(this, record));
        }
    }

    public DownloadStore getStore() {
        return store;
    }

    public List<DownloadTask> getTasks() {
        return new ArrayList<>(tasks);
    }

    /**
     * The task of the course, or null.
     */
    public DownloadTask getTask(String planId, String solutionId, String courseId) {
        for (DownloadTask task : tasks) {
            DownloadTaskRecord info = task.info;
            if (TextUtils.equals(info.courseId, courseId) && TextUtils.equals(info.planId, planId)
                    && TextUtils.equals(info.solutionId, solutionId)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Queues the course for download (ids are numbers as text) and starts the queue. A course
     * that already has a task is resumed unless it is running or done.
     */
    public DownloadTask addTask(String planId, String solutionId, String courseId, String courseName) {
        DownloadTask task = getTask(planId, solutionId, courseId);
        if (task == null) {
            DownloadTaskRecord info = new DownloadTaskRecord();
            info.planId = planId;
            info.solutionId = solutionId;
            info.courseId = courseId;
            info.courseName = courseName;
            info.downloadState = DownloadState.TOSTART;
            info.createTime = System.currentTimeMillis();
            store.saveTask(info);
            task = new DownloadTask(this, info);
            tasks.add(task);
        } else {
            task.resume(false);
        }
        startQueue();
        return task;
    }

    /**
     * Stores the task's record; with startNext the queue goes on.
     */
    public void updateTask(DownloadTaskRecord info, boolean startNext) {
        store.saveTask(info);
        if (startNext) {
            startQueue();
        }
    }

    /**
     * Starts the first waiting task unless one is running; one the server refused goes last. A task
     * resumed on its own waits for a network that allows downloads.
     */
    public void startQueue() {
        setActive(true);
        DownloadTask next = null;
        synchronized (this) {
            for (DownloadTask task : tasks) {
                if (task.info.downloadState == DownloadState.DOWNLOADING) {
                    return;
                }
                if (task.info.downloadState == DownloadState.TOSTART && (next == null || task.startedAt < next.startedAt)
                        && (!task.autoStart || NetworkStateHelper.isDownloadAllowed())) {
                    next = task;
                }
            }
            if (next != null) {
                next.start();
            }
        }
    }

    public void setActive(boolean active) {
        CacheManager.getInstance().putBoolean(KEY_ACTIVE, active).commit();
    }

    /**
     * Stops the running and the waiting tasks; they wait to be resumed.
     */
    public void stopAll() {
        for (DownloadTask task : tasks) {
            task.stop(DownloadState.STOPPED);
        }
    }

    void removeTask(DownloadTask task) {
        tasks.remove(task);
        store.deleteTask(task.info);
    }
}
