/*
 * Shows the paged list of a user's attempts at one quiz and lets them post their best score.
 * onCreate reads the quiz, plan and solution ids from the intent and requests page 1. Answers
 * arrive asynchronously in recordListener, which handles only those whose plan and exam extras
 * match this screen. Posting a best score goes from the title-bar action through a confirm dialog
 * to postBestScore, then onPostBestScore, then requestBestScoreResult, and finally
 * onGetExamRecordDetail, which shows the result. The page, canSubmitBestScore and
 * awaitingBestScoreResult fields carry state between these callbacks.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionManager;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DepartmentListener;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.ExamRecordAdapter;
import com.jalvidor.base.ui.display.ExamRecordDisplay;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.entity.ExamRecordDetailEn;
import com.jalvidor.base.ui.entity.ExamRecordItemEn;
import com.jalvidor.base.ui.entity.ExamRecordListEn;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.lib.util.ToastUtil;

public class ExamRecordActivity extends TitlebarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TitlebarClickListener, XListView.IXListViewListener, EmptyListener {
    EmptyEmbeddedContainer emptyContainer;
    XListView listView;
    ExamRecordAdapter adapter;
    ExamRecordDisplay examDisplay;

    /**
     * Page number of the latest request, starting at 1. onRefresh resets it, onLoadMore advances
     * it, and onGetExamRecords reads it to choose between replacing and appending rows.
     */
    int page;

    /**
     * Taken from the latest successful records response. It is false when that response has no
     * data, and it decides whether the post action opens the confirm dialog or only shows a hint.
     */
    boolean canSubmitBestScore;

    String quizId;
    String solutionId;
    String examName;
    String planId;
    String planName;
    String examSourceName;

    /**
     * The extra keys must match the ones onCreate reads. hasPostBestScore decides whether the
     * title bar offers the post-score action.
     */
    public static void start(Context context, String solutionId, String quizId, String examName, String planId, String planName, String examSourceName, boolean hasPostBestScore) {
        Intent intent = new Intent(context, ExamRecordActivity.class);
        intent.putExtra("quiz_id", quizId);
        intent.putExtra("solution_id", solutionId);
        intent.putExtra("exam_name", examName);
        intent.putExtra("exam_source_name", examSourceName);
        intent.putExtra("plan_id", planId);
        intent.putExtra("plan_name", planName);
        intent.putExtra("has_post_best_score", hasPostBestScore);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_record_activity);
        setTitle(R.string.exam_record);
        // Both observers are added before the quiz-id check, so they are registered even when the
        // activity finishes at once; onDestroy removes them in every case.
        appRuntime.addObserver(recordListener);
        appRuntime.addObserver(displayListener);
        quizId = getIntent().getStringExtra("quiz_id");
        solutionId = getIntent().getStringExtra("solution_id");
        examName = getIntent().getStringExtra("exam_name");
        planId = getIntent().getStringExtra("plan_id");
        planName = getIntent().getStringExtra("plan_name");
        examSourceName = getIntent().getStringExtra("exam_source_name");
        // Offer the "post score" action only while no best score has been posted
        if(!getIntent().getBooleanExtra("has_post_best_score", true)) {
            // The extra defaults to true, so a caller that leaves it out gets no post-score
            // action.
            setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
            setTitlebarTextColor(2, getResources().getColor(R.color.link_text_color));
            setTitlebarText(2, R.string.title_post_score);
            setTitlebarClickListener(2, this);
        }
        // With no quiz id there is nothing to request, so the activity closes before any views are
        // set up.
        if (quizId == null || quizId.length() == 0) {
            finish();
            return;
        }
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.layout_empty);
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        emptyContainer.setEmptyInterface(this);
        listView = (XListView) findViewById(R.id.list);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.onLoadComplete(false);
        adapter = new ExamRecordAdapter(this);
        listView.setAdapter(adapter);
        page = 1;
        // The first request asks for 20 records, the same size that onGetExamRecords uses to
        // detect the last page.
        loadRecords(quizId, page, 20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(recordListener);
        appRuntime.removeObserver(displayListener);
    }

    /**
     * The activity's planId and solutionId are sent with the given quiz id. The answer comes back
     * through recordListener, not as a return value.
     */
    private void loadRecords(String quizId, int page, int pageSize) {
        ((DataNotifier) appRuntime.getManager(3)).requestExamRecords(planId, solutionId, quizId, page, pageSize);
    }


    private AnswerCallback recordListener = new AnswerCallback() {
        @Override
        public void onGetExamRecords(boolean success, ApiResponse<ExamRecordListEn> response) {
            String plan = response.extras.getString("plan");
            String exam = response.extras.getString("exam");
            // Responses for any other plan or quiz are ignored, so this screen never shows another
            // screen's records.
            if(plan.equals(String.valueOf(planId)) && exam.equals(quizId)) {
                if (success) {
                    ExamRecordListEn listData = response.data;
                    canSubmitBestScore = listData != null && listData.can_submit_best_score;
                    if (listData != null && listData.records != null && listData.records.size() > 0) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                        // Rows become clickable only when the list is reviewable; otherwise any
                        // earlier click listener is removed.
                        if (listData.reviewable) {
                            listView.setOnItemClickListener(ExamRecordActivity.this);
                        } else {
                            listView.setOnItemClickListener(null);
                        }
                        // A page with fewer than 20 records is the last one. For example, 13
                        // records mark loading as complete, while exactly 20 leave more to load.
                        if (listData.records.size() < 20) {
                            listView.onLoadComplete(true);
                        } else {
                            listView.onLoadComplete(false);
                        }
                        // Page 1 replaces the adapter's contents; later pages are passed with
                        // first set to false.
                        boolean first = page <= 1;
                        adapter.setData(first, listData);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty result shows the no-data state and hides the title bar's right
                        // view only when nothing is listed yet. An empty later page only ends
                        // loading.
                        if (adapter.getCount() == 0) {
                            titlebarRightView.setVisibility(View.GONE);
                            emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                        }
                        listView.onLoadComplete(true);
                    }
                    listView.stopLoad();
                } else {
                    // The retry state's onRetry reloads from page 1.
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    listView.stopLoad();
                    listView.onLoadComplete(true);
                }
            }
        }

        @Override
        public void onPostBestScore(boolean success, ApiResponse response) {
            String plan = response.extras.getString("plan");
            String exam = response.extras.getString("exam");
            if(plan.equals(planId) && exam.equals(quizId)) {
                if(success) {
                    // After a successful post the action is hidden, exam completion is fired, the
                    // list reloads from page 1 and the best-score result is requested. The
                    // progress dialog from postBestScore is not dismissed on this path.
                    titlebarRightView.setVisibility(View.GONE);
                    ((ActionManager) appRuntime.getManager(4)).fireExamFinish(planId, solutionId, quizId);
                    onRefresh();
                    requestBestScoreResult();
                } else {
                    dismissProgress();
                }
            }
        }

        @Override
        public void onGetExamRecordDetail(boolean success, ApiResponse<ExamRecordDetailEn> response) {
            // Every detail response dismisses the progress dialog, whether or not it matches this
            // screen.
            dismissProgress();
            // Only detail responses requested by requestBestScoreResult are shown. The flag is cleared by
            // the first such response, even one for another plan or exam.
            if(awaitingBestScoreResult) {
                String plan = response.extras.getString("plan");
                String exam = response.extras.getString("exam");
                awaitingBestScoreResult = false;
                if(plan.equals(planId) && exam.equals(quizId)) {
                    if(success) {
                        ExamRecordDetailEn detail = response.data;
                        if(detail != null) {
                            // The plan, exam and source names come from the intent, because the
                            // response carries none of them.
                            detail.examName = examName;
                            detail.planName = planName;
                            detail.examSourceName = examSourceName;
                            showResult(detail);
                        }
                    }
                }
            }
        }
    };

    /**
     * Forwards the outcome of publishing a moment to the result display. Nothing happens until
     * showResult has created one.
     */
    private DepartmentListener displayListener = new DepartmentListener() {
        @Override
        public void onPublishMoment(boolean success, MomentEn moment, BlogCommentResultEn result) {
            if(examDisplay != null) {
                examDisplay.onShareResult(success);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row's view tag carries its record. The review page opens in history mode, so it
        // starts without a request for a result.
        ExamRecordItemEn record = (ExamRecordItemEn) view.getTag();
        ExamWebActivity.launch(this, planId, solutionId, quizId,
                Long.toString(record.record_id), true);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRefresh() {
        // onRetry and onPostBestScore also come through here, so each of them restarts at page 1
        // and replaces the list.
        page = 1;
        loadRecords(quizId, page, 20);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the response arrives with page greater than
        // 1 and is appended.
        page++;
        loadRecords(quizId, page, 20);
    }

    @Override
    public void onStartPullDown() {
    }

    @Override
    public void onRetry() {
        onRefresh();
    }

    @Override
    public boolean onTitlebarClick(View toolbar) {
        // With an empty list the click does nothing. The method returns true either way.
        if(!adapter.isEmpty()) {
            if(!canSubmitBestScore) {
                ToastUtil.showToast(this, getString(R.string.exam_post_hint));
            } else {
                // Only the confirm button posts the score; both buttons dismiss the dialog first.
                ConfirmDialog.create(this,
                        toolbar.getContext().getString(R.string.dlg_title),
                        toolbar.getContext().getString(R.string.confirm_not_exam_commit_best_grade),
                        toolbar.getContext().getString(R.string.confirm_commit),
                        new DialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                dialog.dismiss();
                                postBestScore();
                            }
                        },
                        toolbar.getContext().getString(R.string.cancel),
                        new DialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
        return true;
    }

    public void postBestScore() {
        // This progress dialog is dismissed by onPostBestScore on failure, or by
        // onGetExamRecordDetail.
        showProgress(getString(R.string.loading_data));
        ((DataNotifier) appRuntime.getManager(3)).postExamBestScore(planId, solutionId, quizId);
    }

    /**
     * Set only by requestBestScoreResult, so that detail responses requested elsewhere are not
     * shown here.
     */
    boolean awaitingBestScoreResult = false;
    public void requestBestScoreResult() {
        // The flag is raised before the request is sent, so the matching detail response is shown
        // when it arrives.
        awaitingBestScoreResult = true;
        ((DataNotifier) appRuntime.getManager(3)).requestExamRank(planId, solutionId, quizId, "5");
    }

    private void showResult(ExamRecordDetailEn detail) {
        // The display is created on first use and reused for later results; displayListener also
        // reaches it.
        if(examDisplay == null) {examDisplay = new ExamRecordDisplay();}
        examDisplay.show(this, detail);
    }
}
