/*
 * Reacts to connectivity broadcasts by refreshing the cached network state and then, for a
 * logged-in user with the runtime ready, leaving offline mode and restarting downloads. Restarting
 * happens only when downloads are allowed on the current network and auto-download is enabled.
 * Tasks that are paused, stopped or waiting to start are resumed, and the queue is restarted only
 * if at least one task was marked.
 */
package com.jalvidor.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.network.NetworkStateHelper;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.base.service.download.DownloadTask;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.network.NetworkUtil;

import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        FLog.d("NetworkChange", "onReceive() action=" + action);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkStateHelper.refreshNetworkState(context);
            // This flag defaults to true when no value has been stored, so the block runs unless
            // something explicitly wrote false.
            boolean isActive = CacheManager.getInstance().readBoolean("IS_DOWNLOAD_APPLICATION_ACTIVE", true);
            if (ElnAppRuntime.isReady() && isActive && !TextUtils.isEmpty(LoginUser.getInstance(context).user_id)) {
                /** 从离线切换到在线模式. */
                boolean isAutoDownload = CacheManager.getInstance().getBoolean("isAutoDownload", false);
                boolean isNetworkConnected = NetworkUtil.isNetworkConnected(context);
                if (isNetworkConnected) {
                    // Offline mode is cleared only on a connected network and is never set back to
                    // true here. The change is written with commit, so it is saved before the code
                    // continues.
                    CacheManager.getInstance().putBoolean("key_offLineMode", false).commit();
                }
                if (NetworkStateHelper.isDownloadAllowed() && isAutoDownload) {
                    /** 检查队列里是否有暂停，停止，待开始的任务，标记后再开下载 */
                    List<DownloadTask> oDownloadTasks = DownloadManager.getInstance().getTasks();
                    if (oDownloadTasks != null && oDownloadTasks.size() > 0) {
                        boolean hasMarkedTask = false;
                        for (DownloadTask task : oDownloadTasks) {
                            // Tasks in any other state, such as running or finished, are left
                            // untouched.
                            if (task.getInfo().downloadState == DownloadState.PAUSED
                                    || task.getInfo().downloadState == DownloadState.STOPPED
                                    || task.getInfo().downloadState == DownloadState.TOSTART) {
                                task.resume(true);
                                hasMarkedTask = true;
                            }
                        }
                        // Starting the queue is skipped when no task changed state, so a list
                        // holding only active or finished tasks does nothing.
                        if (hasMarkedTask) {
                            DownloadManager.getInstance().startQueue();
                        }
                    }

                }
            }
        }
    }
}
