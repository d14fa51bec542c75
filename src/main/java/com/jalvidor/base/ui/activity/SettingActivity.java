/*
 * Settings screen that wires its rows to navigation, a manual update check, cache clearing and
 * logout, and stores an auto-download preference. Results arrive later through three observer
 * objects that onCreate registers on appRuntime and onDestroy removes. The click handlers set
 * flags (updateChecking, cacheClearing) that those callbacks read and reset. A silent version
 * check runs on create to fill the latest-version label. A check the user starts also shows
 * progress, then a dialog or a toast.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.base.ReactManagerHolder;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.api.AccountObserver;
import com.jalvidor.base.api.ActionManager;
import com.jalvidor.base.api.ActionObserver;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.api.LoginProtocol;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.base.service.download.DownloadTask;
import com.jalvidor.base.ui.rn.PasswordActivity;
import com.jalvidor.base.ui.versionupdate.DismissListener;
import com.jalvidor.base.ui.versionupdate.VersionEn;
import com.jalvidor.base.ui.versionupdate.VersionUpdateDialogFg;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.network.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SettingActivity extends TitlebarActivity implements DismissListener {

    /**
     * True only from a tap on the check-update row until the next version callback. It separates
     * the user's check, which shows progress and dialogs, from the silent check started in
     * onCreate, which only updates the label.
     */
    public boolean updateChecking = false;
    private CheckBox autoDownloadCheck;
    private String brandCode = "KSFCIS";
    /**
     * Set when a clear-cache request is fired and reset by cacheListener, so repeated taps while a
     * clear is pending send no extra request.
     */
    boolean cacheClearing = false;
    TextView latestVersionText;

    /** 退出通知监听 */
    public AccountObserver logoutListener = new AccountObserver() {
        // Re-enables the logout row and hides the progress that showLogoutDialog set up. It does
        // this whether or not the logout succeeded.
        @Override
        public void onLogoutResult(boolean isSuccess) {
            findViewById(R.id.tv_logout).setEnabled(true);
            dismissProgress();
            com.nd.a.a_2.b();
        }
    };

    public ContactDataListener versionListener = new ContactDataListener() {

        // On success with a newer version, the label reads the latest-version text plus " v" and
        // the new version. A user-started check on a live activity also opens the update dialog.
        // With no newer version, the label says the app is current and a user check gets a confirm
        // dialog. A failed or null result is reported by toast only for a user check; the silent
        // check then leaves the label as it was.
        @Override
        public void onVersionChecked(boolean isSuccess, VersionEn version) {
            // remember whether the check was started by the user before resetting the flag
            boolean wasChecking = updateChecking;
            if (wasChecking) {
                dismissProgress();
                updateChecking = false;
            }
            if (isSuccess && version != null) {
                if (version.has_new_version) {
                    latestVersionText.setText(getString(R.string.app_latest_version) + " v" + version.new_version);
                    // The update dialog is skipped while the activity is finishing or destroyed,
                    // so no fragment is shown on a screen that is going away.
                    if (wasChecking && !isFinishing() && !isDestroyed()) {
                        VersionUpdateDialogFg.newInstance(version).showDialog(getSupportFragmentManager(), null);
                    }
                } else {
                    latestVersionText.setText(getString(R.string.app_is_latest));
                    if (wasChecking) {
                        ConfirmDialog.show(activityContext, activityContext.getString(R.string.honey_hint), activityContext.getString(R.string.current_newst), activityContext.getString(R.string.confirm));
                    }
                }
            } else if (wasChecking) {
                Toast.makeText(activityContext, activityContext.getString(R.string.net_error_retry), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Any clear-cache response counts as finished. The response body is not inspected before the
     * flag is reset and the toast is shown.
     */
    ActionObserver cacheListener = new ActionObserver() {
        @Override
        public void onClearCache(ApiResponse response) {
            cacheClearing = false;
            ToastUtil.showToast(activityContext, R.string.cache_cleared);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);

        setTitle(R.string.setting);

        userId = LoginUser.getInstance(this).user_id;

        // The checkbox starts from the stored "isAutoDownload" value, default false. The listener
        // is attached only after setChecked, so restoring the state neither writes the preference
        // nor resumes downloads.
        boolean isAutoDownload = CacheManager.getInstance().getBoolean("isAutoDownload", false);
        autoDownloadCheck = (CheckBox) findViewById(R.id.setting_course_CB);
        autoDownloadCheck.setChecked(isAutoDownload);
        autoDownloadCheck.setOnCheckedChangeListener(autoDownloadCheckListener);

        findViewById(R.id.rl_product_intro).setOnClickListener(clickListener);
        findViewById(R.id.setting_share).setOnClickListener(clickListener);
        findViewById(R.id.check_update).setOnClickListener(clickListener);
        findViewById(R.id.rl_change_password).setOnClickListener(clickListener);
        findViewById(R.id.tv_cache_clear).setOnClickListener(clickListener);

        if (brandCode.equals("hm")){
            findViewById(R.id.rl_change_password).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_logout).setOnClickListener(clickListener);
        try {
            // If the package manager cannot find this app's own package, the error is only logged
            // and the version text keeps its layout value.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            ((TextView) findViewById(R.id.about_software_version_tv)).setText("V " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            FLog.e("SettingAct", "get version name encounter a error");
        }
        ((TextView) findViewById(R.id.about_software_name_tv)).setText(getString(R.string.app_name));

        // The label is looked up before the observers are registered and checkVersion runs, so
        // versionListener has a view to write to when the silent result arrives.
        latestVersionText = (TextView) findViewById(R.id.tv_app_update);

        // Registration comes before checkVersion so the silent check's result reaches
        // versionListener. With updateChecking still false, that result only updates
        // latestVersionText.
        appRuntime.addObserver(logoutListener);
        appRuntime.addObserver( versionListener);
        appRuntime.addObserver(cacheListener);
        checkVersion();

        ReactManagerHolder.init();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal mirrors the registration in onCreate, so late results no longer reach this
        // activity's views or flags.
        appRuntime.removeObserver(logoutListener);
        appRuntime.removeObserver(versionListener);
        appRuntime.removeObserver(cacheListener);
    }

    private String userId;

    private CompoundButton.OnCheckedChangeListener autoDownloadCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The preference is committed first, then downloads may be resumed; any other button
            // id is ignored.
            switch (compoundButton.getId()) {
                case R.id.setting_course_CB:
                    CacheManager.getInstance()
                            .putBoolean("isAutoDownload", isChecked)
                            .commit();
                    updateDownloadState(isChecked);
                    break;
                default:
                    break;
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Acts only when auto-download is switched on while Wi-Fi is connected; switching it off
     * changes no task. Each task in PAUSED, STOPPED or TOSTART state is resumed. startQueue runs
     * once afterwards, and only if some task changed. Example: of three tasks, two paused and one
     * in another state, two are resumed and the queue starts once.
     */
    private void updateDownloadState(boolean isAutoDownload) {
        DownloadManager downloadManager = DownloadManager.getInstance();
        if (isAutoDownload && NetworkUtil.isWifiConnected(this)) {
            List<DownloadTask> downloadTasks = downloadManager.getTasks();
            boolean hasChange = false;
            if (downloadTasks != null && downloadTasks.size() > 0) {
                for (DownloadTask task : downloadTasks) {
                    if (task.getInfo().downloadState == DownloadState.PAUSED
                            || task.getInfo().downloadState == DownloadState.STOPPED
                            || task.getInfo().downloadState == DownloadState.TOSTART) {
                        task.resume(true);
                        hasChange = true;
                    }
                }
                if (hasChange) {
                    DownloadManager.getInstance().startQueue();
                }
            }
        }
    }

    /**
     * Only sends the request. The outcome comes back through versionListener, and whether dialogs
     * appear depends on updateChecking at that moment.
     */
    final void checkVersion() {
        ((ContactManager) appRuntime.getManager(1)).requestVersionInfo();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_product_intro:
                    ProductIntroActivity.start(SettingActivity.this);
                    break;

                case R.id.rl_change_password:
                    MobclickAgent.onEvent(SettingActivity.this, "30001");
                    PasswordActivity.start(SettingActivity.this);
                    break;

                case R.id.check_update:
                    // The flag is set before the request so the callback treats this result as
                    // user-started.
                    updateChecking = true;
                    showProgress(getString(R.string.connecting_server));
                    checkVersion();
                    break;

                case R.id.setting_share:
                    InviteRegisterActivity.start(SettingActivity.this);
                    break;
                case R.id.tv_cache_clear:
                    if (!cacheClearing) {
                        cacheClearing = true;
                        ((ActionManager) appRuntime.getManager(4)).fireClearCache();
                        ToastUtil.showToast(activityContext, R.string.cache_clearing);
                    }
                    break;
                case R.id.tv_logout:
                    showLogoutDialog();
                    break;
            }
        }
    };

    /**
     * 显示退出登录的对话框
     */
    final void showLogoutDialog() {
        // The confirm action disables the logout row and shows progress before calling logout, and
        // logoutListener undoes both when the result arrives. The cancel button has no listener,
        // so it only closes the dialog.
        ConfirmDialog.show(SettingActivity.this
                , getString(R.string.honey_hint)
                , getString(R.string.logout) + "?"
                , getString(R.string.exit)
                , new DialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        findViewById(R.id.tv_logout).setEnabled(false);
                        showProgress(getString(R.string.logouting));
                        ((LoginProtocol) appRuntime.getManager(0)).logout(appRuntime, false);
                        ((LoginProtocol) appRuntime.getManager(0)).registerLogoutObserver();
                    }
                }
                , getString(R.string.cancel)
                , null);
    }
}
