/*
 * Shows the user's exams as a paged, pull-to-refresh list whose sort order is picked from a
 * drop-down filter opened by tapping the title. Every load goes through loadExams, which sets the
 * loading flag and asks the manager for one page. The reply arrives in dataListener, which clears
 * the flag, merges the page into examItems and updates pageNo. onRefresh, onLoadMore and the
 * filter pick all check loading first, so at most one request is pending at a time. The filter
 * panel is built on the first title tap and laid over the content below the title bar.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.ExamAdapter;
import com.jalvidor.base.ui.adapter.FilterAdapter;
import com.jalvidor.base.ui.entity.ExamRecord;
import com.jalvidor.base.ui.entity.ValidityEn;
import com.jalvidor.lib.log.FLog;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Describe : 我的考试
 */

public class MyExaminationActivity extends TitlebarActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private RelativeLayout filterPanel;
    private XListView filterListView;
    private FilterAdapter filterAdapter;
    /**
     * Index of the chosen row in the filter array; it is handed to the adapter so the menu marks
     * it each time it reopens.
     */
    private int selectedFilter;//当前选中的过滤条件下标

    XListView listView;
    /**
     * Last page merged into the list; load-more asks for pageNo + 1, and the reply sets pageNo to
     * the page it answered.
     */
    int pageNo = 0;

    ExamAdapter examAdapter;
    /**
     * True from loadExams until dataListener runs, on success or failure; every new request is
     * skipped while it is set.
     */
    boolean loading = false;
    ArrayList<ExamRecord> examItems = new ArrayList<ExamRecord>();

    /**
     * Sort code sent with each request, 0, 1 or 2, taken from the tapped filter row in
     * onItemClick.
     */
    private int sortType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_examination);

        //默认为0
        String title = getResources().getStringArray(R.array.my_exam_filter)[0];
        setTitle(title);

        // The down arrow marks the menu as closed; showFilterMenu swaps in the up arrow and
        // hideFilterMenu puts this one back.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_exam_arrow_down, 0);
        // Converts 10 dp to pixels for the screen density, e.g. 20 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10f, getResources().getDisplayMetrics());
        titleView.setCompoundDrawablePadding(padding);
        titleView.setOnClickListener(this);

        listView = (XListView) this.findViewById(R.id.list);
        // Kept invisible until the first reply arrives, while the progress dialog shows.
        listView.setVisibility(View.INVISIBLE);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);

        examAdapter = new ExamAdapter(this);
        listView.setAdapter(examAdapter);

        selectedFilter = 0;
        pageNo = 1;

        // Registered before the first request so its reply is not missed; removed in onDestroy.
        appRuntime.addObserver(dataListener);
        // This sets loading, so the onRefresh that onResume runs right after onCreate is skipped
        // while the first page is pending.
        loadExams(sortType, pageNo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(dataListener);
    }

    private void loadExams(int type, int page) {
        loading = true;
        // The progress dialog is dismissed in dataListener when the reply comes.
        showProgress(getString(R.string.loading_data));
        ((DataNotifier) appRuntime.getManager(3)).requestMyExams(page, type);
    }

    private AnswerCallback dataListener = new AnswerCallback() {
        @Override
        public void onExamsLoaded(boolean success, int page, int type, ArrayList<ExamRecord> items) {
            loading = false;
            dismissProgress();
            if (listView.getVisibility() != View.VISIBLE) {
                listView.setVisibility(View.VISIBLE);
            }
            // A null item list is handled like a failure in the else branch.
            if (success && items != null) {
                if (items.size() == 0) {
                    // An empty page steps pageNo back by one but never below 1, e.g. 3 becomes 2
                    // and 1 stays 1; an empty first page also empties the list.
                    pageNo = Math.max(pageNo - 1, 1);
                    if (page == 1) {
                        examAdapter.clear();
                        examAdapter.notifyDataSetChanged();
                    }
                    listView.onLoadComplete(true);
                } else {
                    // The flag is true when the page held fewer than 20 items, e.g. 12; a full
                    // page of 20 passes false. It is also true for an empty page and on failure.
                    listView.onLoadComplete(items.size() < 20);
                    // Page 1 replaces the list, as after a refresh or a new sort; later pages are
                    // appended.
                    if (page == 1) {
                        examItems.clear();
                    }
                    examItems.addAll(items);
                    examAdapter.setItems(examItems);
                    examAdapter.notifyDataSetChanged();
                    pageNo = page;
                }
            } else {
                // On failure the list is emptied and paging restarts at page 1.
                loading = false;
                if (listView.getVisibility() != View.VISIBLE) {
                    listView.setVisibility(View.VISIBLE);
                }
                dismissProgress();
                listView.onLoadComplete(true);
                examAdapter.clear();
                examAdapter.notifyDataSetChanged();
                pageNo = 1;
            }
    }

    };

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveData(Bundle outState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title:
                // The panel does not exist until the first title tap.
                if (filterPanel == null) {
                    initFilterView();
                }
                if (filterPanel.getVisibility() != View.VISIBLE) {
                    showFilterMenu();
                } else {
                    hideFilterMenu();
                }
                break;
            case R.id.layoutChoiceOrFilter:
                hideFilterMenu();
                break;
        }
    }

    private void initFilterView() {
        // Inflated against rootView for its layout params but not attached. It is added to
        // contentContainer below.
        filterPanel = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.choice_or_filter_layout, (ViewGroup) rootView, false);
        filterPanel.setOnClickListener(this);
        filterListView = (XListView) filterPanel.findViewById(R.id.listChoiceOrFilter);
        // Pull gestures are turned off so the menu behaves as a plain list.
        filterListView.setPullRefreshEnable(false);
        filterListView.setPullLoadEnable(false);
        filterListView.setOnItemClickListener(this);
        filterAdapter = new FilterAdapter();
        filterListView.setAdapter(filterAdapter);
        // Starts hidden; onClick shows it right after it is built.
        filterPanel.setVisibility(View.INVISIBLE);
        // contentContainer must be a RelativeLayout for the BELOW rule. The panel fills the area
        // under the title bar.
        RelativeLayout layout = (RelativeLayout) contentContainer;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.title_rl);
        layout.addView(filterPanel, params);
    }

    private void showFilterMenu() {
        if (filterPanel.getVisibility() != View.VISIBLE) {
            filterPanel.setVisibility(View.VISIBLE);
        }
        // The choices are reread from resources each time the menu opens, and selectedFilter tells
        // the adapter which one to mark.
        LinkedList<String> choiceList = new LinkedList<String>();
        String[] choices = getResources().getStringArray(R.array.my_exam_filter);
        for (String filter : choices) {
            choiceList.add(filter);
        }
        filterAdapter.setChoices(choiceList, selectedFilter);
        filterAdapter.notifyDataSetChanged();

        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_exam_arrow_up, 0);
    }

    private void hideFilterMenu() {
        if (filterPanel.getVisibility() != View.INVISIBLE) {
            filterPanel.setVisibility(View.INVISIBLE);
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_exam_arrow_down, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One handler serves both lists, told apart by the list that was tapped.
        if(parent == listView) {
            // Exam rows carry their ExamRecord as the view tag; rows without one do nothing.
            Object object = view.getTag();
            if (object instanceof ExamRecord) {
                final ExamRecord exam = (ExamRecord) object;
                // An expired exam not yet acknowledged shows a notice first; on OK the detail
                // opens and the manager is told the expiry was confirmed for that plan, solution
                // and quiz.
                if (exam.valid_status.equals(ValidityEn.INVALID) && !exam.valid_click) {
                    ConfirmDialog.show(context, context.getString(R.string.honey_hint), context.getString(R.string.task_expire) + "！", context.getString(R.string.okay),
                            new DialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View v) {
                                    ExamDetailActivity.start(MyExaminationActivity.this, exam.quiz_id, exam.name, exam.solution_id, exam.getPlan().getId(), exam.getPlan().getName());
                                    ((DataNotifier) ElnApplication.getInstance().getAppRuntime().getManager(3)).confirmTaskInvalid(exam.getPlan().getId(), Long.valueOf(exam.solution_id), "quiz", Long.valueOf(exam.quiz_id));
                                }
                            });
                } else {
                    ExamDetailActivity.start(this, exam.quiz_id, exam.name, exam.solution_id, exam.getPlan().getId(), exam.getPlan().getName());
                }
            }
        }else if(parent == filterListView) {
            // A row position stored in the view's tag, when present, replaces the adapter
            // position.
            Object tag = view.getTag(R.id.tv_position);
            if (tag instanceof Integer) {
                position = (Integer) tag;
            }
            selectedFilter = position;
            FLog.d("MyExam", "onItemClick() posi=" + position);

            // The title takes the tapped row's text, so it shows the chosen filter.
            String title = ((TextView) view.findViewById(R.id.sort_type_text)).getText().toString();
            titleView.setText(title);
            hideFilterMenu();

            // Row 1 gives sort 1, row 2 gives sort 2, and any other row, including 0, gives 0.
            int type = 0;
            switch (position) {
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
            }
            sortType = type;
            // While a load is pending the new sort is only stored; the next refresh or load-more
            // sends it.
            if (!loading) {
                pageNo = 1;
                loadExams(sortType, pageNo);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1, skipped while a load is pending.
        if (!loading) {
            pageNo = 1;
            loadExams(sortType, pageNo);
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last merged one without touching pageNo; the reply sets it.
        if (!loading) {
            loadExams(sortType, pageNo + 1);
        }
    }

    @Override
    public void onStartPullDown() {
        listView.calculateTime();
    }
}
