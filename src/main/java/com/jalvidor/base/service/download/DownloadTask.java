package com.jalvidor.base.service.download;

import android.net.Uri;

import com.jalvidor.base.api.ActionManager;
import com.jalvidor.base.api.ActionObserver;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.api.FileApi;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.FilePaths;
import com.jalvidor.base.http.RetrofitFactory;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.core.AppRuntime;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.GsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The download of one course. Started, it asks the server for the course package (the answer
 * reaches planObserver), then processZip downloads the package, a zip with course.json (the course
 * info), chapters.json (the chapters, node addresses relative to the zip) and the node files, and
 * unpacks it into the course's folder. Progress, success and failure go out through ActionManager
 * and come back to the task through downloadObserver.
 */
public class DownloadTask {

    private static final String COURSE_FILE = "course.json";
    private static final String CHAPTERS_FILE = "chapters.json";

    final DownloadManager manager;
    final DownloadTaskRecord info;
    final ActionObserver downloadObserver;
    final AnswerCallback planObserver;
    /** Resumed on its own rather than by the user. */
    volatile boolean autoStart;
    /** When it last asked for its package, 0 once resumed: one the server refused waits behind the others. */
    long startedAt;

    DownloadTask(DownloadManager manager, DownloadTaskRecord info) {
        this.manager = manager;
        this.info = info;
        this.downloadObserver = new CourseDownloadListener(this);
        this.planObserver = new PlanStatusObserver(this);
    }

    public DownloadTaskRecord getInfo() {
        return info;
    }

    public DownloadTaskRecord getRecord() {
        return info;
    }

    /**
     * Puts a paused, stopped or waiting task back in the queue; DownloadManager.startQueue runs it.
     */
    public void resume(boolean autoStart) {
        if (info.downloadState == DownloadState.DOWNLOADING || info.downloadState == DownloadState.DONE) {
            return;
        }
        this.autoStart = autoStart;
        startedAt = 0;
        info.downloadState = DownloadState.TOSTART;
        manager.updateTask(info, false);
    }

    /**
     * Pauses the running or waiting task; the next one in the queue starts.
     */
    public void pause() {
        stop(DownloadState.PAUSED);
        manager.startQueue();
    }

    void stop(DownloadState state) {
        if (info.downloadState == DownloadState.DOWNLOADING || info.downloadState == DownloadState.TOSTART) {
            info.downloadState = state;
            unregister();
            manager.updateTask(info, false);
        }
    }

    /**
     * Asks the server for the package.
     */
    void start() {
        info.downloadState = DownloadState.DOWNLOADING;
        info.progress = 0;
        startedAt = System.nanoTime();
        manager.updateTask(info, false);
        AppRuntime runtime = BaseApplication.getInstance().getAppRuntime();
        runtime.getManager(3).addObserver(planObserver);
        runtime.getManager(4).addObserver(downloadObserver);
        ((DataNotifier) runtime.getManager(3)).downloadCourse(Long.parseLong(info.planId),
                Long.parseLong(info.solutionId), Long.parseLong(info.courseId));
    }

    /**
     * Stops the task, drops it with its offline course and deletes its files.
     */
    public void delete() {
        boolean wasRunning = info.downloadState == DownloadState.DOWNLOADING;
        info.downloadState = DownloadState.STOPPED;
        unregister();
        manager.removeTask(this);
        ThreadPool.post(new DeleteFileRunnable(this, "DeleteCourse", Thread.NORM_PRIORITY, getFolder().getPath()));
        actions().fireCourseZipDownloadDelete(info.planId, info.solutionId, info.courseId);
        if (wasRunning) {
            manager.startQueue();
        }
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Downloads and unpacks the package from the server's answer, off the main thread. Stops
     * without a word once the task no longer runs (paused, stopped or deleted).
     */
    synchronized void processZip(String answer) {
        if (info.downloadState != DownloadState.DOWNLOADING) {
            return;
        }
        File folder = getFolder();
        folder.mkdirs();
        File zip = new File(folder, "course.zip");
        try {
            Response<ResponseBody> response = RetrofitFactory.createService(AppConfig.PRACTICE_URL).create(FileApi.class)
                    .downloadFile(packageUrl(answer), new HashMap<String, String>()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                actions().fireCourseZipDownloadFail(info.courseId, response.code());
                return;
            }
            if (!save(body, zip)) {
                zip.delete();
                return;
            }
            // What an earlier download left in the folder goes before unpacking.
            new CleanupSiblingFilesRunnable(this, "CleanupCourse", Thread.NORM_PRIORITY, zip, zip.getAbsolutePath()).run();
            unzip(zip, folder);
            new DeleteFileRunnable(this, "DeleteZip", Thread.NORM_PRIORITY, zip.getPath()).run();
            String chapters = localChapters(read(new File(folder, CHAPTERS_FILE)), folder);
            if (info.downloadState != DownloadState.DOWNLOADING) {
                if (!manager.getTasks().contains(this)) {
                    deleteFile(folder);
                }
                return;
            }
            manager.getStore().saveCourse(info, read(new File(folder, COURSE_FILE)), chapters);
            actions().fireCourseZipDownloadSuc(info.courseId);
        } catch (Exception e) {
            FLog.e("DownloadTask", e, "Course download failed: " + info.courseId);
            zip.delete();
            actions().fireCourseZipDownloadFail(info.courseId, -1);
        }
    }

    void onZipDownloaded() {
        if (info.downloadState == DownloadState.DOWNLOADING) {
            info.downloadState = DownloadState.DONE;
            info.progress = Math.max(info.progress, info.totalSize);
            manager.updateTask(info, true);
        }
    }

    void onZipDownloadFailed(int errorCode) {
        FLog.d("DownloadTask", "course " + info.courseId + " failed: " + errorCode);
        if (info.downloadState == DownloadState.DOWNLOADING) {
            info.downloadState = DownloadState.STOPPED;
            manager.updateTask(info, true);
        }
    }

    void onZipDownloadProgress(long progress) {
        info.progress = progress;
    }

    /**
     * The folder the course is unpacked into.
     */
    File getFolder() {
        return new File(FilePaths.DOWNLOAD_DIR, info.planId + "_" + info.solutionId + "_" + info.courseId);
    }

    private void unregister() {
        AppRuntime runtime = BaseApplication.getInstance().getAppRuntime();
        runtime.getManager(3).removeObserver(planObserver);
        runtime.getManager(4).removeObserver(downloadObserver);
    }

    private static ActionManager actions() {
        return (ActionManager) BaseApplication.getInstance().getAppRuntime().getManager(4);
    }

    /**
     * The server answers the package address as text or as a JSON string, absolute or relative to
     * the server.
     */
    private static String packageUrl(String answer) {
        String url = answer.trim();
        if (url.startsWith("\"")) {
            url = GsonUtil.fromJson(url, String.class);
        }
        return url.contains("://") ? url : AppConfig.PRACTICE_URL + url.replaceFirst("^/+", "");
    }

    /**
     * Writes the package to the file, reporting progress about every percent. False when the task
     * stopped running meanwhile.
     */
    private boolean save(ResponseBody body, File file) throws IOException {
        info.totalSize = Math.max(body.contentLength(), 0);
        long step = Math.max(info.totalSize / 100, 64 * 1024);
        long done = 0;
        long reported = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (info.downloadState != DownloadState.DOWNLOADING) {
                    return false;
                }
                out.write(buffer, 0, n);
                done += n;
                if (done - reported >= step) {
                    reported = done;
                    actions().fireCourseZipDownloadProgress(info.courseId, done);
                }
            }
        }
        actions().fireCourseZipDownloadProgress(info.courseId, done);
        return true;
    }

    private static void unzip(File zip, File folder) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static String read(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    /**
     * The chapters with each relative node address turned into the unpacked file's address.
     */
    private static String localChapters(String json, File folder) throws JSONException {
        JSONArray chapters = new JSONArray(json);
        for (int i = 0; i < chapters.length(); i++) {
            JSONArray nodes = chapters.getJSONObject(i).optJSONArray("nodes");
            for (int j = 0; nodes != null && j < nodes.length(); j++) {
                JSONObject node = nodes.getJSONObject(j);
                String url = node.optString("url", "");
                if (!url.isEmpty() && !url.contains("://")) {
                    node.put("url", Uri.fromFile(new File(folder, url)).toString());
                }
            }
        }
        return chapters.toString();
    }
}
