package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.widget.AppBackground;
import com.jalvidor.lib.base.BaseApplication;

/**
 * Base of every screen: the manager registry, the intent and saved-state hooks, a progress dialog
 * and the title bar drawn under a transparent status bar.
 */
public class BaseActivity extends FragmentActivity {

    protected ElnAppRuntime appRuntime;
    protected Context context;
    protected Context activityContext;
    protected Activity thisActivity;
    protected FragmentManager fragmentManager;

    /** The status bar view of screens that draw one themselves (R.id.status_bar_background). */
    protected View statusBarBgView;

    private ProgressDialog progressDialog;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activityContext = this;
        thisActivity = this;
        fragmentManager = getSupportFragmentManager();
        appRuntime = (ElnAppRuntime) BaseApplication.getInstance().getAppRuntime();
        onResolveIntent(getIntent());
        if (savedInstanceState != null) {
            onRestoreData(savedInstanceState);
        }
    }

    /**
     * Reads the starting intent; runs inside onCreate before the subclass's own code.
     */
    protected void onResolveIntent(Intent intent) {
    }

    /**
     * Restores what onSaveData stored; runs inside onCreate after onResolveIntent.
     */
    protected void onRestoreData(Bundle savedInstanceState) {
    }

    protected void onSaveData(Bundle outState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveData(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        AppBackground.setForeground(true);
    }

    @Override
    protected void onPause() {
        resumed = false;
        AppBackground.setForeground(false);
        super.onPause();
    }

    public boolean isResume() {
        return resumed;
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterContentView();
    }

    private void afterContentView() {
        if (isFixTransparentStatusBar()) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                fixTransparentStatusBar(content.getChildAt(0));
            }
        }
    }

    /**
     * Whether the content is laid under a transparent status bar; true unless a screen says no.
     */
    protected boolean isFixTransparentStatusBar() {
        return true;
    }

    /**
     * Moves the title bar (R.id.title_rl) of the given content below the status bar, or, with no
     * title bar, shows its status bar view (R.id.status_bar_background).
     */
    protected void fixTransparentStatusBar(View contentView) {
        View bar = contentView.findViewById(R.id.title_rl);
        fixTransparentStatusBarWhiteTextColor(contentView, bar != null ? bar : contentView.findViewById(R.id.status_bar_background));
    }

    /**
     * Makes the status bar transparent, so that the given view's colour shows behind it: a status
     * bar view (R.id.status_bar_background) gets the status bar's height, any other bar grows by
     * it. Returns false when there is no such view.
     */
    public boolean fixTransparentStatusBarWhiteTextColor(View rootView, View titlebar) {
        if (titlebar == null) {
            return false;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        ViewGroup.LayoutParams params = titlebar.getLayoutParams();
        if (titlebar.getId() == R.id.status_bar_background) {
            titlebar.setVisibility(View.VISIBLE);
            if (params != null) {
                params.height = statusBarHeight;
                titlebar.setLayoutParams(params);
            }
            return true;
        }
        titlebar.setPadding(titlebar.getPaddingLeft(), titlebar.getPaddingTop() + statusBarHeight,
                titlebar.getPaddingRight(), titlebar.getPaddingBottom());
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            titlebar.setLayoutParams(params);
        }
        return true;
    }

    /**
     * Makes the status bar transparent and puts a view of its height, id status_bar_background,
     * first into the given root (a vertical LinearLayout root pushes its content below it).
     */
    public static void addTransparentStatusBarBgView(Activity activity, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View statusBar = new View(activity);
        statusBar.setId(R.id.status_bar_background);
        statusBar.setBackgroundResource(R.color.titlebar_bg);
        int height = activity.getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        ((ViewGroup) rootView).addView(statusBar, 0,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void showProgress() {
        showProgress(getString(R.string.frame_loading));
    }

    public void showProgress(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Whether the system shows the night (dark) theme.
     */
    public static boolean isNight() {
        return (BaseApplication.getInstance().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void closeInputMethod(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
