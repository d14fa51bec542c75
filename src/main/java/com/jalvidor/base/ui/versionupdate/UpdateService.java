/*
 * Runs one download per service instance on a background thread started from onStartCommand,
 * streaming the url into a .tmp file under the update directory. Status goes to DownloadHandler as
 * messages, while percentages are posted on that handler to every listener registered with
 * VersionUpdateManager. onDestroy sets cancelled, and the copy loop checks it after each read. A
 * cancelled or failed download deletes its .tmp file. installFromUrl derives an .apk path from the
 * same url by the same naming rule.
 */
package com.jalvidor.base.ui.versionupdate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.FilePaths;
import com.jalvidor.lib.log.FLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads a new app version into FilePaths.cacheDir/update/, showing the progress in a
 * notification and telling VersionUpdateManager's listeners; the finished file goes to the system
 * installer. Status messages go to DownloadHandler with the download url as obj.
 */
public class UpdateService extends Service {
    private static final String TAG = "UpdateService";
    private static final String CHANNEL_ID = "app_update";
    /**
     * Shared by every update notification; updateNotification also tags each with its url, so
     * different urls get separate notifications.
     */
    private static final int NOTIFICATION_ID = 0x1001;

    Context context;
    /**
     * downloadedLength restarts at 0 for each download; fileLength comes from Content-Length and
     * is -1 when the server sends none.
     */
    int downloadedLength;
    int fileLength;
    long backgroundStartTime;

    private DownloadHandler handler;
    /**
     * Volatile because onDestroy sets it on the main thread while the download thread polls it.
     */
    private volatile boolean cancelled;
    /**
     * Set once and never cleared, so further start commands to this instance start no second
     * download.
     */
    private Thread downloadThread;

    public static void startDownload(Context context, String url) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("url", url);
        // If the service is already running, the url still reaches onStartCommand but no new
        // thread starts.
        context.startService(intent);
    }

    /** Stops the service; a running download ends and its partial file is deleted. */
    public static void cancelDownload(Context context) {
        context.stopService(new Intent(context, UpdateService.class));
    }

    /** Installs the file that a finished download of url left. */
    public static void installFromUrl(Context context, String url) {
        installApk(context, filePathOf(url) + ".apk");
    }

    public static void installApk(Context context, String path) {
        // getUriForFile throws IllegalArgumentException unless the path lies under a directory the
        // provider with this authority exposes.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-activity context; the read grant lets the installer
        // open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static String filePathOf(String url) {
        // Only the last path segment counts; the query is not part of it, so ?v=2 does not change
        // the name.
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "update";
        } else if (name.endsWith(".apk")) {
            name = name.substring(0, name.length() - 4);
        }
        return FilePaths.cacheDir + "/update/" + name;
    }

    /** The download's file path without extension: ".tmp" while loading, ".apk" when done. */
    String getFilePath(String url) {
        return filePathOf(url);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        handler = new DownloadHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing url starts nothing.
        final String url = intent == null ? null : intent.getStringExtra("url");
        if (url != null && downloadThread == null) {
            downloadThread = new Thread("UpdateService") {
                @Override
                public void run() {
                    download(url);
                }
            };
            downloadThread.start();
        }
        // Not sticky: if the process is killed, the system does not restart the service to resume.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // This only sets a flag; the thread stops after its current read returns, which can take
        // up to the 15 s read timeout.
        cancelled = true;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void download(String url) {
        File tmp = new File(getFilePath(url) + ".tmp");
        tmp.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200, e.g. 404 or 206, goes to the catch below as an
            // IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            fileLength = connection.getContentLength();
            downloadedLength = 0;
            boolean inBackground = false;
            // The last percentage sent, so each whole percent is reported at most once; -1 means
            // none has been sent yet.
            int shown = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // Checked after the read, so the chunk read when cancelling is discarded and
                    // never written.
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, count);
                    downloadedLength += count;
                    // Long arithmetic, because a 30 MB file is 31457280 bytes and times 100 that
                    // exceeds the int range. Example: 2621440 of 10485760 bytes gives 25. With no
                    // known length the value is -1, and nothing is reported before the finish.
                    int percent = fileLength > 0 ? (int) (downloadedLength * 100L / fileLength) : -1;
                    // 100 is reported only once the file is in place
                    if (percent >= 0 && percent < 100 && percent != shown) {
                        shown = percent;
                        // no dialog listens any more: the download has been sent to the background
                        boolean noListener = VersionUpdateManager.getInstance().getListeners().isEmpty();
                        // The first report after the listener set becomes empty sends
                        // DOWNLOAD_WAITTING once; every other report sends DOWNLOAD.
                        handler.obtainMessage(noListener && !inBackground ? DownloadHandler.DOWNLOAD_WAITTING : DownloadHandler.DOWNLOAD, url).sendToTarget();
                        // Once set it stays true, even if a listener registers again.
                        inBackground |= noListener;
                        postProgress(percent);
                    }
                }
            }
            // By this point try-with-resources has closed both streams, so the partial file can be
            // deleted.
            if (cancelled) {
                tmp.delete();
                return;
            }
            // Both go through the same handler, so FINISH arrives before the 100% progress.
            handler.obtainMessage(DownloadHandler.DOWNLOAD_FINISH, url).sendToTarget();
            postProgress(100);
        } catch (IOException e) {
            // Catches connect, HTTP status, read and write failures as IOException; other
            // exception types are not caught here.
            FLog.e(TAG, e, "download failed: " + url);
            tmp.delete();
            handler.obtainMessage(DownloadHandler.ERROR_STATUS, url).sendToTarget();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Iterates over a copy so a listener can unregister itself during onReset
                    // without a ConcurrentModificationException.
                    for (VersionUpdateInterface listener : new ArrayList<>(VersionUpdateManager.getInstance().getListeners())) {
                        listener.onReset();
                    }
                }
            });
        } finally {
            if (connection != null) {
                // Runs on every path, including cancel and failure.
                connection.disconnect();
            }
        }
    }

    private void postProgress(final int percent) {
        // Posted so that listeners receive progress on the handler's thread rather than on the
        // download thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (VersionUpdateInterface listener : new ArrayList<>(VersionUpdateManager.getInstance().getListeners())) {
                    listener.onProgress(percent);
                }
            }
        });
    }

    /** Shows the download of url in the notification bar: its percentage, or that it failed. */
    void updateNotification(String url, int percent, boolean failed) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from API 26 on; this one is created once and reused on later
        // calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_notify)
                .setContentTitle(getString(R.string.app_name))
                .setOnlyAlertOnce(true);
        if (failed) {
            // The failure text replaces the progress bar, and the notification is set to
            // auto-cancel.
            builder.setContentText(getString(R.string.app_name) + getString(R.string.downloaded_fail)).setAutoCancel(true);
        } else {
            builder.setContentText(percent + "%").setProgress(100, percent, false);
        }
        // The url tag plus the fixed id means a later call for the same url replaces this
        // notification.
        manager.notify(url, NOTIFICATION_ID, builder.build());
    }
}
