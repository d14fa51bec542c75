/*
 * Shows one exam of a learning plan and lets the user start it or open its records. The ids arrive
 * as intent extras, and a detail request goes out through manager 3. examListener accepts an
 * answer only when its plan and exam extras match this screen, then fills the fields from the
 * quiz. Starting is refused while a limited exam has no chances left. When a started exam returns
 * OK on request 1000, manager 4 fires the finish and the detail is reloaded so chances and status
 * change.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionManager;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.ui.entity.QuizEn;
import com.jalvidor.lib.util.ToastUtil;

/**
 * One exam of a plan: its rules and the user's state, with entries to take it and to see the
 * records. A finished exam page answers request 1000 with OK; then the finish is fired and the
 * detail reloaded.
 */
public class ExamDetailActivity extends TitlebarActivity implements View.OnClickListener {
    String examId;
    String examName;
    String solutionId;
    String planId;
    String planName;
    /**
     * Null until the first successful detail load; the start button does nothing while it is null.
     */
    QuizEn quiz;

    public static void start(Context context, String examId, String examName, String solutionId, long planId, String planName) {
        Intent intent = new Intent(context, ExamDetailActivity.class);
        intent.putExtra("exam_id", examId);
        intent.putExtra("exam_name", examName);
        intent.putExtra("solution_id", solutionId);
        intent.putExtra("plan_id", planId);
        intent.putExtra("plan_name", planName);
        context.startActivity(intent);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        examId = intent.getStringExtra("exam_id");
        examName = intent.getStringExtra("exam_name");
        // A plan exam outside any solution has none; the server takes 0 then.
        solutionId = TextUtils.isEmpty(intent.getStringExtra("solution_id")) ? "0" : intent.getStringExtra("solution_id");
        // Kept as text because the response's plan extra is compared with it as a String; a
        // missing extra gives "0".
        planId = String.valueOf(intent.getLongExtra("plan_id", 0));
        planName = intent.getStringExtra("plan_name");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail);
        setTitle(R.string.exam_detail);
        ((TextView) findViewById(R.id.tv_exam_name)).setText(examName);
        findViewById(R.id.btn_exam_start).setOnClickListener(this);
        findViewById(R.id.btn_exam_records).setOnClickListener(this);
        // Registered before loadDetail so the observer is in place when the first answer comes;
        // onDestroy removes it again.
        appRuntime.addObserver(examListener);
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(examListener);
    }

    private void loadDetail() {
        ((DataNotifier) appRuntime.getManager(3)).requestExamDetail(planId, solutionId, examId);
    }

    private AnswerCallback examListener = new AnswerCallback() {
        @Override
        public void onExamDetailLoaded(boolean success, ApiResponse<QuizEn> response) {
            // The callback can receive answers for other plans or exams; those whose plan or exam
            // extras differ from this screen's are ignored without a toast.
            if (response == null || !planId.equals(response.extras.getString("plan"))
                    || !String.valueOf(examId).equals(response.extras.getString("exam"))) {
                return;
            }
            if (success && response.data != null) {
                quiz = response.data;
                showQuiz();
            } else {
                ToastUtil.showToast(ExamDetailActivity.this, R.string.exam_load_fail);
            }
        }
    };

    /**
     * Needs quiz to be set. A time of 0 shows the unlimited text; otherwise the minutes go into
     * the string, so 30 gives the 30-minute text. A null standard prints as empty.
     */
    private void showQuiz() {
        if (!TextUtils.isEmpty(quiz.name)) {
            ((TextView) findViewById(R.id.tv_exam_name)).setText(quiz.name);
        }
        ((TextView) findViewById(R.id.tv_exam_source)).setText(getSourceName());
        ((TextView) findViewById(R.id.tv_exam_time)).setText(quiz.time == 0 ? getString(R.string.exam_time_unlimited)
                : getString(R.string.exam_time_minutes, quiz.time));
        ((TextView) findViewById(R.id.tv_exam_standard)).setText(getString(R.string.exam_standard, quiz.standard == null ? "" : quiz.standard));
        ((TextView) findViewById(R.id.tv_exam_chance)).setText(getString(R.string.exam_chance, quiz.have_try_count, quiz.rest_chance));
        // Passed is checked before failed; any other state counts as unfinished.
        int status = quiz.isPassed() ? R.string.exam_status_passed
                : quiz.isFailure() ? R.string.exam_status_failed : R.string.exam_status_unfinished;
        ((TextView) findViewById(R.id.tv_exam_status)).setText(status);
    }

    /**
     * Falls back to the plan name from the intent when the quiz, its source or the source name is
     * missing, so the source line and the records screen still get a name before the detail loads.
     */
    private String getSourceName() {
        return quiz != null && quiz.source != null && !TextUtils.isEmpty(quiz.source.name) ? quiz.source.name : planName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exam_start:
                // Before the first detail load there are no chances to check, so the tap is
                // ignored.
                if (quiz == null) {
                    return;
                }
                // try_count 0 means no limit on attempts.
                if (quiz.try_count > 0 && quiz.rest_chance <= 0) {
                    // Reached with, for example, try_count 3 and rest_chance 0; with try_count 0
                    // the exam starts whatever rest_chance says.
                    ToastUtil.showToast(this, R.string.exam_no_chance);
                } else {
                    ExamWebActivity.launch(this, planId, solutionId, examId, null, false);
                }
                break;
            case R.id.btn_exam_records:
                // Passes examName from the intent rather than the loaded quiz name, with the same
                // source fallback the detail uses.
                ExamRecordActivity.start(this, solutionId, examId, examName, planId, planName, getSourceName(), false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or an exam left without OK, leaves the shown detail as it is.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            ((ActionManager) appRuntime.getManager(4)).fireExamFinish(planId, solutionId, examId);
            // Reloading updates tries, chances left and status after the finish was fired.
            loadDetail();
        }
    }
}
