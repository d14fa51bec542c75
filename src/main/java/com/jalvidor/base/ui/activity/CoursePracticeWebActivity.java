/*
 * Hosts a local HTML practice page in a web view and bridges it to the app. Once the page finishes
 * loading, it reads the course and resource from the intent and calls the page's initPage with the
 * plan, solution and course ids as a JSON string. The page calls back through two JavaScript
 * methods: unlock, which drops the exit confirmation, and result, which carries a JSON summary.
 * Result work runs on the UI thread and either finishes with a toast or marks the pass way passed
 * and fires a course-finish action. Back presses go through confirmExit, which asks first while
 * unlocked is false.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.entity.PracticeResultData;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.api.ActionManager;
import com.jalvidor.base.ui.course.entity.CourseChallengeEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.GsonUtil;
import com.jalvidor.lib.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursePracticeWebActivity extends BaseWebViewActivity {


    /**
     * Local asset page handed to the base class through initUrl.
     */
    String practicePageUrl = "file:///android_asset/html/module/course/training/index.html";

    /**
     * The course goes under EXTRA_COURSE, not the EXTRA_DETAIL key CoursePracticeActivity uses.
     * onPageFinishedEvent reads it back.
     */
    public static void launch(Context context,  CourseInfoEn courseInfoEn, CourseTrainAndChapterEn resource) {
        Intent intent = new Intent(context, CoursePracticeWebActivity.class);
        intent.putExtra("EXTRA_COURSE", courseInfoEn);
        intent.putExtra("EXTRA_RESOURCE", resource);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitlebarDrawable(1, R.drawable.top_bar_left_btn, 0);
        setTitle(R.string.title_course_practice);

    }

    CourseInfoEn courseInfo;
    CourseTrainAndChapterEn courseResource;

    @Override
    public void onPageFinishedEvent(WebView view, String url) {
        // Extras are read here, not in onCreate, so both fields stay null until a page load
        // finishes. A result arriving before then finds no pass way and is ignored.
        Intent intent = getIntent();
        courseInfo = intent.getParcelableExtra("EXTRA_COURSE");
        courseResource = intent.getParcelableExtra("EXTRA_RESOURCE");

        if (courseInfo != null && courseInfo.plan != null) {
            // A JSONException from put is only printed; the page then gets whatever keys were
            // added before it.
            JSONObject json = new JSONObject();
            try {
                json.put("plan_id", courseInfo.plan.getId());
                json.put("solution_id", courseInfo.getSolution_id());
                json.put("course_id",courseInfo.getCourse_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON goes inside single quotes, so initPage receives one string argument; the
            // values are numbers, so no quote can break the call.
            loadUrl("javascript:initPage('" + json.toString() + "')");

        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        // While locked, back shows a dialog: its end-practice button finishes and its cancel
        // button does nothing. Once unlocked, back finishes at once.
        if (!unlocked) {
            String msg = getString(R.string.current_practice_not_finish_confirm_quit);
            ConfirmDialog.show(this, getString(R.string.honey_hint),msg, getString(R.string.end_practice),
                    new DialogClickListener() {
                @Override
                public void onClick(ConfirmDialog dialog, View view) {
                    CoursePracticeWebActivity.this.finish();
                }
            },getString(R.string.cancel),null);
        } else {
            this.finish();
        }
    }

    /**
     * Set only by the page through unlock and never reset.
     */
    private boolean unlocked = false;

    /**
     * Called from page JavaScript on a WebView thread rather than the UI thread; it only flips the
     * flag.
     */
    @JavascriptInterface
    public void unlock() {
        unlocked = true;
    }


    /**
     * Also invoked on a WebView thread, so all view and toast work is posted to the UI thread. The
     * try covers only the posting, not exceptions thrown later inside run.
     */
    @JavascriptInterface
    public void result(final String resultJson) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PracticeResultData data = GsonUtil.fromJson(resultJson, PracticeResultData.class);
                    // Without a resource or pass way the result is dropped without feedback.
                    CourseChallengeEn passWay = (courseResource == null) ? null : courseResource.getPass_way();
                    if (passWay != null) {
                        // This branch runs when the pass way is already in state 2 or the result's
                        // state is not 1. Then current_state 1 toasts completion and anything else
                        // shows a custom toast of the to_do count; both close the page.
                        if (passWay.getPass_state() == 2 || data.state != 1) {
                            if (data.current_state == 1) {
                                ToastUtil.showToast(CoursePracticeWebActivity.this, R.string.complete_course_practice);
                                CoursePracticeWebActivity.this.finish();
                            } else {
                                TextView toastPracticeTextView = new TextView(CoursePracticeWebActivity.this);
                                toastPracticeTextView.setBackgroundResource(R.drawable.bg_practice_toast);
                                toastPracticeTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));

                                toastPracticeTextView.setPadding(40,50,40,50);
                                // to_do both picks the plural form and fills its format argument,
                                // so to_do 3 shows 3 in the form the locale uses for 3.
                                toastPracticeTextView.setText(getResources().getQuantityString(R.plurals.practice_to_do,data.to_do,data.to_do));
                                toastPracticeTextView.setTextColor(getResources().getColor(R.color.white));
                                toastPracticeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                toastPracticeTextView.setGravity(Gravity.CENTER);

                                ToastUtil.showViewToast(CoursePracticeWebActivity.this,toastPracticeTextView, Gravity.CENTER);
                                CoursePracticeWebActivity.this.finish();
                            }
                        } else {
                            // Otherwise the pass way is marked pass state 2 and read state 7
                            // before the finish is fired.
                            passWay.setPass_state(2);
                            passWay.setRead_state(7);
                            // All three rewards being zero is logged at wtf level with the course
                            // name and raw JSON; processing still continues.
                            if (data.coin == 0 && data.exp == 0 && data.rank == 0 && courseInfo != null) {
                                //XXX 你到底从哪里来，为什么会为0
                                FLog.wtf(CoursePracticeWebActivity.class.getSimpleName(),
                                        "你到底从哪里来，为什么会为0" + " [" + courseInfo.getCourse_name() + "][json:" + resultJson + "]");
                            }

                            // Without a plan the finish is not fired, though the pass way above is
                            // already marked.
                            if (courseInfo != null && courseInfo.plan != null) {
                                ((ActionManager) appRuntime.getManager(4)).firePracticeCourseFinish(courseInfo.plan.getId(),
                                                                                                        courseInfo.getSolution_id(),
                                                                                                        courseInfo.getCourse_id(), data);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FLog.e("CoursePracticeWebActivity", e.getMessage());
        }
    }

    @Override
    public void initUrl() {
        // Gives BaseWebViewActivity the asset page and AppConfig.PRACTICE_URL through its fields.
        pageUrl = practicePageUrl;
        baseUrl = AppConfig.PRACTICE_URL;
    }
}
