/*
 * Hosts a web page packaged with the app that runs an exam or, in history mode, reviews a past
 * attempt. initUrl chooses the page from the intent. Once the page has loaded, initPage passes the
 * ids to the page's JavaScript. The page calls back through the JavaScript interface methods to
 * quit, return a result, or lock and unlock the back button. On the first open, a gesture tip
 * activity is launched and page setup waits for its result in onActivityResult.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.widget.CacheManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamWebActivity extends BaseWebViewActivity {
    private boolean locked;
    private String planId;
    private String recordId;
    private String examId;
    private String solutionId;
    private boolean isHistory;
    private boolean showGestureTip = false;

    public static void launch(TitlebarActivity context, String planId, String solutionId, String examId, String recordId, boolean isHistory) {
        Intent i = new Intent(context, ExamWebActivity.class);
        i.putExtra("plan_id", planId);
        i.putExtra("exam_id", examId);
        i.putExtra("solution_id", solutionId);
        i.putExtra("record_id", recordId);
        i.putExtra("is_history", isHistory);
        if (isHistory) {
            context.startActivity(i);
        } else {
            context.startActivityForResult(i, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is read from the cache before super.onCreate, so the flag already holds when the
        // page-finished callback checks it.
        showGestureTip = isFirstOpen();
        super.onCreate(savedInstanceState);
        setTitlebarDrawable(1, R.drawable.top_bar_left_btn, 0);
        // isHistory is filled by initUrl from the intent.
        setTitle(isHistory ? getString(R.string.exam_review) : getString(R.string.exam));
        if (showGestureTip) {ExamGestureTipActivity.launch(this);}
    }

    @Override
    public void onPageFinishedEvent(WebView view, String url) {
        // While the gesture tip is showing, the page is initialised from onActivityResult instead
        if (!showGestureTip) {this.initPage();}
    }

    /**
     * Builds a JSON object with the plan, exam and solution ids, adding the record id only in
     * history mode. If put throws, the exception is printed and the page is still set up with the
     * fields added so far.
     */
    private void initPage() {
        JSONObject data = new JSONObject();
        try {
            data.put("plan_id", planId);
            data.put("exam_id", examId);
            data.put("solution_id", solutionId);
            if (isHistory) {
                data.put("record_id", recordId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is passed to the page's initPage function as one single-quoted JavaScript
        // string.
        loadUrl("javascript:initPage('" + data.toString() + "')");
    }

    private static boolean isFirstOpen() {
        // Stays true until setIsFirstOpenFalse stores false, so the tip appears on every open
        // until then.
        return CacheManager.getInstance().getBoolean("is_first_open_exam", true);
    }

    public static void setIsFirstOpenFalse() {
        CacheManager.getInstance().putBoolean("is_first_open_exam", false).commit();
    }

    @Override
    public void initUrl() {
        isHistory = getIntent().getBooleanExtra("is_history", false);
        planId = getIntent().getStringExtra("plan_id");
        examId = getIntent().getStringExtra("exam_id");
        solutionId = getIntent().getStringExtra("solution_id");
        recordId = getIntent().getStringExtra("record_id");

        // History mode loads the review page; otherwise the exam page loads.
        pageUrl = isHistory ? "file:///android_asset/html/module/plan/review/index.html"
                : "file:///android_asset/html/module/plan/exam/index.html";
        baseUrl = AppConfig.PRACTICE_URL;
    }

    @Override
    @JavascriptInterface
    public void quit() {
        finish();
    }

    @JavascriptInterface
    public void result(String data) {
        Intent i = new Intent();
        if ("error".equals(data)) {
            setResult(RESULT_CANCELED);
        } else {
            i.putExtra("data", data);
            setResult(RESULT_OK, i);
        }
        finish();
    }

    @JavascriptInterface
    public void lock() {
        // While the page holds the lock, the back button asks the page to submit instead of
        // leaving.
        locked = true;
    }

    @JavascriptInterface
    public void unlock() {
        locked = false;
    }

    @Override
    public void onBackPressed() {
        // History mode always leaves on back, whatever the lock state.
        if(isHistory) {finish(); return;}
        if (!locked) {
            finish();
        } else {
            loadUrl("javascript:submit()");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK answer to request 1000 clears the tip flag and runs the page setup that
        // onPageFinishedEvent skipped.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            showGestureTip = false;
            initPage();
        }
    }
}
