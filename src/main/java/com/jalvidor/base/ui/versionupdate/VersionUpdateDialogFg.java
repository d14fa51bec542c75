/*
 * Non-cancelable dialog that shows release notes for a new version, starts the download through
 * UpdateService and shows progress that arrives through the VersionUpdateManager listener set. It
 * registers with the manager in onCreate and unregisters in onDestroy, so callbacks only reach a
 * live fragment. The host activity must implement DismissListener, or onAttach throws. When
 * need_update marks the update as mandatory, cancelling finishes the activity and the background
 * option is never shown.
 */
package com.jalvidor.base.ui.versionupdate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.fragment.DialogFragment;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.lib.util.ToastUtil;

/**
 * @Description 版本升级对话框
 */
public class VersionUpdateDialogFg extends DialogFragment implements View.OnClickListener, VersionUpdateInterface {

    Context context;
    VersionEn versionInfo;
    TextView titleView, contentView;
    View progressContainer;
    TextView positiveButton, negativeButton, backgroundButton, progressText;
    TextView installButton;
    ProgressBar progressBar;

    DismissListener dismissListener;

    /**
     * Stores the version info under "param1" in the arguments bundle, so it survives fragment
     * recreation; onCreate reads it back under the same key.
     */
    public static VersionUpdateDialogFg newInstance(VersionEn versionInfo) {
        VersionUpdateDialogFg fragment = new VersionUpdateDialogFg();
        Bundle args = new Bundle();
        args.putParcelable("param1", versionInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            versionInfo = getArguments().getParcelable("param1");
        }
        setStyle(STYLE_NO_TITLE, R.style.update_dlg);
        // Back presses and outside touches cannot close the dialog, so only the buttons dismiss
        // it.
        setCancelable(false);
        // From here on this fragment receives onProgress and onReset until onDestroy removes it.
        VersionUpdateManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        VersionUpdateManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_versionupdatedialogfg, container, false);
        initViews(v);
        return v;
    }

    void initViews(View view) {
        progressContainer = view.findViewById(R.id.versiondialog_progresscontain);
        titleView = (TextView) view.findViewById(R.id.versiondialog_title);
        contentView = (TextView) view.findViewById(R.id.versiondialog_content);
        positiveButton = (TextView) view.findViewById(R.id.versiondialog_positive);
        negativeButton = (TextView) view.findViewById(R.id.versiondialog_negative);
        progressBar = (ProgressBar) view.findViewById(R.id.versiondialog_progress);
        backgroundButton = (TextView) view.findViewById(R.id.versiondialog_bkground);
        progressText = (TextView) view.findViewById(R.id.versiondialog_progresstext);
        installButton = (TextView) view.findViewById(R.id.versiondialog_install);
        // Must follow the findViewById calls, because updateViewState touches every one of these
        // views.
        updateViewState(VIEW_STATE_INFO);
        // Title width is the screen width minus 60dp; for example, if dip2px(60) yields 180 on a
        // 1080-pixel screen, the title is 900 pixels wide.
        int titleWidth = EnvironmentUtils.getScreenWidth() - EnvironmentUtils.dip2px(60);
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        params.width = titleWidth;
        titleView.setLayoutParams(params);
        // bindData reads versionInfo, so this relies on onCreate having read it from the
        // arguments.
        bindData();
    }

    void bindData() {
        // need_update chooses the mandatory wording over the optional one.
        if (versionInfo.need_update) {
            titleView.setText(R.string.check_new_update);
        } else {
            titleView.setText(R.string.check_new_if_update);
        }
        contentView.setText(versionInfo.description);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
    }

    /**
     * View modes: INFO shows the description with the update button, and DOWNLOADING shows the
     * progress bar.
     */
    public static final int VIEW_STATE_INFO = 0x01;
    public static final int VIEW_STATE_DOWNLOADING = 0x02;

    void updateViewState(int state) {
        switch (state) {
        case VIEW_STATE_INFO:
            installButton.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.GONE);
            backgroundButton.setVisibility(View.GONE);
            positiveButton.setText(R.string.update_right_now);
            positiveButton.setVisibility(View.VISIBLE);
            break;
        case VIEW_STATE_DOWNLOADING:
            installButton.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            // The bar is reset to 0 on every entry into the downloading mode, so a retry after
            // onReset does not show stale progress.
            progressBar.setProgress(0);
            positiveButton.setVisibility(View.GONE);
            // Sending the download to the background is offered only for optional updates; a
            // mandatory one keeps the dialog open until it finishes or is cancelled.
            if (!versionInfo.need_update) {
                backgroundButton.setVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        try {
            // The host activity receives onDismiss; any host that lacks DismissListener makes this
            // cast throw.
            dismissListener = (DismissListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement VersionUpdateInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.versiondialog_negative:
            // The download is cancelled before dismissing. For a mandatory update the activity is
            // then finished, so the app cannot be used on the old version.
            UpdateService.cancelDownload(getActivity());
            dismiss();
            if (versionInfo.need_update) {
                ToastUtil.showLongToast(context, context.getString(R.string.need_newest_to_use));
                getActivity().finish();
            }
            break;
        case R.id.versiondialog_positive:
            // The view switches to progress mode before the download starts, so the first
            // onProgress call finds the bar visible and at 0.
            updateViewState(VIEW_STATE_DOWNLOADING);
            UpdateService.startDownload(context,
                    versionInfo.url);
            break;
        case R.id.versiondialog_bkground:
            // Closes the dialog without cancelling the download.
            dismiss();
            break;
        case R.id.versiondialog_install:
            UpdateService.installFromUrl(context,
                    versionInfo.url);
            break;
        default:
            break;
        }
    }

    @Override
    public void onProgress(final int progress) {
        // Progress may be reported from another thread, so the view updates are posted to the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressBar.setProgress(progress);
                progressText.setText(progress + "%");
                // Any value of 100 or more also reveals the install button, which installs from
                // the same url.
                if (progress >= 100) {
                    installButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // The host is notified only after the fragment has been dismissed, for every dismissal
        // path including the background button.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onReset() {
        // Returns to the info mode, so the update button is shown again and the user can retry.
        updateViewState(VIEW_STATE_INFO);
    }

}
