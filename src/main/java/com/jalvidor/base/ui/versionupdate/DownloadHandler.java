/*
 * Turns status codes posted by UpdateService into toasts and notification updates, running on this
 * handler's looper. The progress and waiting cases read the service's shared downloadedLength and
 * fileLength, so the service must set both before posting those codes. The finish case renames the
 * downloaded temporary file to its final name and starts installation. Both the error and finish
 * cases stop the service, which ends the download flow.
 */
package com.jalvidor.base.ui.versionupdate;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvidor.aq.R;

import java.io.File;

/**
 * @Description UpdateService的Handler
 */
class DownloadHandler extends Handler {
    /**
     * Owning service, whose context, counters, notification and file paths every case uses.
     */
    final UpdateService service;

    DownloadHandler(UpdateService service) {
        this.service = service;
    }

    /**
     * 下载出错
     */
    final static int ERROR_STATUS = -1;
    final static int DOWNLOAD_WAITTING = 0;
    final static int DOWNLOAD = 1;
    final static int DOWNLOAD_FINISH = 2;

    /**
     * Handles status messages from UpdateService on this handler's looper. Every handled code
     * expects msg.obj to be non-null, because it is the download url that tags the notification.
     */
    @Override
    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
            case ERROR_STATUS: {
                String url = msg.obj.toString();
                String error = service.context.getString(R.string.app_name) + service.getString(R.string.downloaded_fail);
                Toast.makeText(service.context, error, Toast.LENGTH_SHORT).show();
                service.updateNotification(url, 0, true);
                service.stopSelf();
            }
                break;
            case DOWNLOAD:
                String progressUrl = msg.obj.toString();
                // Multiplying by 100 before dividing keeps integer precision; fileLength must be
                // non-zero here. For example, 2,500,000 of 10,000,000 bytes gives 250,000,000 /
                // 10,000,000 = 25 percent.
                int percent = (int) (service.downloadedLength * 100L / service.fileLength);
                service.updateNotification(progressUrl, percent, false);
                break;
            case DOWNLOAD_FINISH:
                String finishedUrl = msg.obj.toString();
                Toast.makeText(service.context,
                        service.context.getString(R.string.app_name) + service.getString(R.string.download_finish),
                        Toast.LENGTH_SHORT).show();
                service.updateNotification(finishedUrl, 100, false);
                // The download is written under the ".tmp" name and renamed to ".apk" here, so
                // installApk is given the final path only after the download has finished.
                File tmpFile = new File(service.getFilePath(finishedUrl) + ".tmp");
                String apkPath = service.getFilePath(finishedUrl) + ".apk";
                File apkFile = new File(apkPath);
                tmpFile.renameTo(apkFile);
                UpdateService.installApk(service.context, apkPath);
                service.stopSelf();
                break;
            case DOWNLOAD_WAITTING:
                // Records when the download was sent to the background before the notification
                // takes over reporting progress.
                service.backgroundStartTime = System.currentTimeMillis();
                Toast.makeText(service.context, service.getString(R.string.is_download_back), Toast.LENGTH_SHORT).show();
                String waitingUrl = msg.obj.toString();
                int waitingPercent = (int) (service.downloadedLength * 100L / service.fileLength);
                service.updateNotification(waitingUrl, waitingPercent, false);
                break;
            default:
                break;
            }
        }
        super.handleMessage(msg);
    }

}
