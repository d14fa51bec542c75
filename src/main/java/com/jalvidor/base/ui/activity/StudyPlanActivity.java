/*
 * Shows a paged list of study-plan items with two drop-down filters, sort order and item type,
 * above it and a foldable grid of classification labels. A filter or label choice updates sortKey,
 * typeKey or classId and asks the data manager for page 1 again. Results come back asynchronously
 * to studyPlanListener, which replaces the list for page 1 and appends for later pages. One
 * overlay serves as the drop-down for both tabs: it is created on first use, and filterType
 * records which tab currently owns it. The listener is registered in onCreate and removed in
 * onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.FilterAdapter;
import com.jalvidor.base.ui.adapter.FilterChoiceListener;
import com.jalvidor.base.ui.adapter.TaskListAdapter;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.entity.GridLabelEn;
import com.jalvidor.base.ui.entity.PageQueryEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.base.ui.home.entity.StudyArrangeItem;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.ui.widget.ExpandGridView.BaseExpandGridData;
import com.jalvidor.lib.ui.widget.ExpandGridView.ExpandGridView;
import com.jalvidor.lib.ui.widget.ExpandGridView.IGridItemClick;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StudyPlanActivity extends TitlebarActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, XListView.IXListViewListener,
        FilterChoiceListener, EmptyListener, IGridItemClick{

    private RelativeLayout sortTab;
    private RelativeLayout typeTab;

    private RelativeLayout selectedTab; // the tab that had selected

    /**
     * Overlay holding filterListView. It is created by the first showFilter and afterwards only
     * hidden or shown, so null means no filter has been opened yet.
     */
    private RelativeLayout choiceFilterView;
    private XListView filterListView;
    private FilterAdapter filterAdapter;
    private boolean filterShowing = false;
    /**
     * Which tab the overlay serves: 0 none, 1 sort, 2 type. onItemClick reads it to decide which
     * labels and request keys to update.
     */
    private int filterType = 0;

    XListView courseListView;
    ArrayList<StudyArrangeItem> courseItems;
    TaskListAdapter courseAdapter;

    /**
     * pageIndex is the last requested page of study plans and is 0 only before the first onResume.
     * pageNum is the classifications page, set to 1 in onCreate.
     */
    private int pageIndex = 0, pageNum = 0;
    /**
     * These defaults agree with each other: valid_time is what sortChoice 2 selects, an empty
     * typeKey is typeChoice 0, and classId 0 is the id of the all-classifications label added in
     * onGridLabelsLoaded.
     */
    private String sortKey = "valid_time";
    private String typeKey = "";
    private long classId = 0;

    /**
     * Current selections, as indexes into sortLabels and typeLabels, passed to the filter adapter
     * when its list opens.
     */
    private int sortChoice = 2;
    private int typeChoice = 0;
    private int defaultTypeIndex = 0;

    /**
     * Filled from string arrays in onCreate. Their positions must line up with the index-to-key
     * mapping in onItemClick.
     */
    private LinkedList<String> sortLabels = new LinkedList<String>();
    private LinkedList<String> typeLabels = new LinkedList<String>();

    ExpandGridView courseLabelGrid = null;

    public static void launch(Context context) {
        Intent intent = new Intent(context, StudyPlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv: {
                finish();
            } break;
            case R.id.layoutSort: {
                // Opens this tab's list, or closes it if it is already open. Load-more paging is
                // switched off on the filter list after each toggle.
                toggleFilter(1);
                filterListView.setPullLoadEnable(false);
            } break;
            case R.id.layoutType: {
                toggleFilter(2);
                filterListView.setPullLoadEnable(false);
            } break;
            case R.id.layoutChoiceOrFilter: {
                hideFilter();
            } break;
            default: {
            } break;
        }
    }

    /**
     * Returns the overlay to the closed state. It can run before the overlay exists because both
     * views are null-checked. selectedTab keeps its reference and is only deselected.
     */
    private void hideFilter() {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        if (choiceFilterView != null && choiceFilterView.getVisibility() != View.GONE) {
            choiceFilterView.setVisibility(View.GONE);
        }
        filterShowing = false;
        filterType = 0;
    }

    private void toggleFilter(int type) {
        // Tapping the open tab again closes the overlay and returns before the width step. Tapping
        // the other tab just switches the list contents.
        if (filterShowing) {
            if (filterType == type) {
                hideFilter();
                return;
            } else {
                showFilter(type);
            }
        } else {
            showFilter(type);
        }
        // keep both tabs at their current measured widths
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sortTab.getLayoutParams();
        // The check looks only at sortTab. For example, params width 0 and measured width 360 px
        // pins sortTab to 360 and typeTab to its own measured width. After that the widths match,
        // so later toggles change nothing.
        if (lp.width != sortTab.getWidth()) {
            lp.width = sortTab.getWidth();
            lp = (LinearLayout.LayoutParams) typeTab.getLayoutParams();
            lp.width = typeTab.getWidth();
        }
    }

    /**
     * Marks the overlay as shown for this type, creates it on first use or makes it visible again,
     * then moves the selected state from the previous tab to the new one.
     */
    private void showFilter(int type) {
        filterShowing = true;
        filterType = type;
        if (filterListView == null) {
            createFilterView();
        } else { // created before
            if (choiceFilterView.getVisibility() != View.VISIBLE) {
                choiceFilterView.setVisibility(View.VISIBLE);
            }
        }
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        // Types 1 and 2 point selectedTab at the matching tab and load its labels with the saved
        // choice index. Any other type leaves the old selectedTab deselected.
        switch (filterType) {
            case 1: {
                selectedTab = sortTab;
                selectedTab.setSelected(true);
                filterAdapter.setChoices(sortLabels, sortChoice);
            } break;
            case 2: {
                selectedTab = typeTab;
                selectedTab.setSelected(true);
                filterAdapter.setChoices(typeLabels, typeChoice);
            } break;
            default: {

            } break;
        }
        // Redraws the list so the new labels and the checked choice appear even when the overlay
        // was already visible.
        filterAdapter.notifyDataSetChanged();
    }

    private void createFilterView() {
        // contentContainer is passed only to supply layout params; the view is added further
        // below. contentContainer must be a RelativeLayout for the later cast.
        choiceFilterView = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.choice_or_filter_layout, (ViewGroup) contentContainer, false);
        // Clicks on the overlay itself reach onClick, where the layoutChoiceOrFilter id closes the
        // filter.
        choiceFilterView.setOnClickListener(this);
        filterListView = (XListView) choiceFilterView.findViewById(R.id.listChoiceOrFilter);
        filterListView.setOnItemClickListener(this);
        filterListView.setPullRefreshEnable(false);
        filterAdapter = new FilterAdapter();
        filterListView.setAdapter(filterAdapter);
        // The adapter's cancel action arrives at onFilterCancel, which closes the overlay.
        filterAdapter.setChoiceListener(this);
        android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Placed below the layout_filter bar, so the tabs stay visible and clickable while the
        // list is open.
        lp.addRule(RelativeLayout.BELOW, R.id.layout_filter);
        ((RelativeLayout)contentContainer).addView(choiceFilterView, lp);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup UI
        setContentView(R.layout.activity_study_plan);
        setTitle(R.string.study_plan);
        titlebar.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));

        // Copies both string arrays into the label lists. Index 2 of the sort array is read just
        // below, so that array needs at least three entries.
        String[] labels = getResources().getStringArray(R.array.study_plan_sort);
        int length = labels.length;
        for (int i = 0; i < length; i++)
            sortLabels.add(labels[i]);
        labels = getResources().getStringArray(R.array.study_plan_type);
        length = labels.length;
        for (int i = 0; i < length; i++)
            typeLabels.add(labels[i]);

        sortTab = (RelativeLayout) findViewById(R.id.layoutSort);
        sortTab.setOnClickListener(this);
        ((TextView) sortTab.getChildAt(0)).setText(sortLabels.get(2).substring(0, 3));
        typeTab = (RelativeLayout) findViewById(R.id.layoutType);
        typeTab.setOnClickListener(this);
        ((TextView) typeTab.getChildAt(0)).setText(typeLabels.get(0));
        courseItems = new ArrayList<StudyArrangeItem>();
        courseListView = (XListView) findViewById(R.id.list);
        courseAdapter = new TaskListAdapter(this, courseItems);
        courseAdapter.setListView(courseListView);
        courseListView.setAdapter(courseAdapter);
        // Pull-to-refresh is on from the start and load-more starts off. Refresh goes through
        // onRefresh.
        courseListView.setPullRefreshEnable(true);
        courseListView.setPullLoadEnable(false);
        courseListView.setXListViewListener(this);
        courseListView.setOnScrollListener(this);
        // Registered before any request is made, so replies reach studyPlanListener. Removed again
        // in onDestroy.
        appRuntime.addObserver(studyPlanListener);

        courseLabelGrid = (ExpandGridView) findViewById(R.id.egv_course_label);
        courseLabelGrid.setIGridItemClick(this);
        pageNum = 1;
        showProgress();
        // Only the classification labels are requested here. The study-plan list is first
        // requested in onResume.
        requestClassifications(pageNum);

        setTitlebarDrawable(2, R.drawable.icon_elective_filter_search, 0);
        setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onTitlebarClick(View view) {
            	SearchCourseActivity.start(context, false);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        int index = 1;
        int size = 20;
        // First resume: pageIndex goes from 0 to 1 and 20 items are requested. Later resumes
        // reload from index 1 everything already shown; after three pages of 20, one request for
        // 60 items arrives as page 1 and replaces the list. pageIndex is left as it was, so the
        // next load-more asks for page 4.
        if (pageIndex != 0) {
            size = courseItems.size();
        } else {
            pageIndex = 1;
        }
        requestStudyPlan(index, size, sortKey, typeKey, classId);
    }

    private void requestClassifications(int page) {
        DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
        // Integer.MAX_VALUE as the page size asks for every classification in a single page.
        manager.requestStudyClassifications(page, Integer.MAX_VALUE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter's and this screen's listeners so manager callbacks stop reaching a
        // destroyed activity.
        courseAdapter.unregisterListeners();

        appRuntime.removeObserver(studyPlanListener);
    }

    private AnswerCallback studyPlanListener = new AnswerCallback() {

        @Override
        public void onStudyPlansLoaded(boolean success, ArrayList<StudyArrangeItem> courseList, PageQueryEn pageQuery) {
            dismissProgress();
            // An empty result on page 1 shows the adapter's empty state and ends loading with
            // true. An empty later page only ends loading with false. The success flag is not
            // read.
            if (courseList == null || courseList.size() == 0) {
                if (pageQuery.index == 1) {
                    FLog.d("StudyPlan", "requestStudyPlan() ok. data is empty");
                    courseListView.onLoadComplete(true);
                    courseAdapter.showEmpty();
                    courseAdapter.notifyDataSetChanged();
                } else {
                    courseListView.onLoadComplete(false);
                }
                return;
            }
            // A page with fewer than 20 rows is passed as true. For example, 13 rows gives true
            // and 20 rows gives false. Page 1 replaces the list; any other page appends to it.
            courseListView.onLoadComplete(courseList.size() < 20);
            if (pageQuery.index == 1) {
                courseItems.clear();
            }
            courseItems.addAll(courseList);
            courseAdapter.setItems(courseItems);
            courseAdapter.notifyDataSetChanged();
        }

        @Override
        public void onGridLabelsLoaded(boolean success, ApiResponse<List<GridLabelEn>> response) {
            // On success, a synthetic label with id 0 is put first and selected. Choosing it in
            // the grid sets classId back to 0, the default the first request used.
            List<GridLabelEn> labels = response.data;
            if (success) {
                GridLabelEn firstData = new GridLabelEn();
                firstData.id = 0L;
                firstData.name = getString(R.string.all_classification);
                labels.add(0, firstData);
                courseLabelGrid.setGridData(labels);
                courseLabelGrid.setSelectedGridData(firstData);
            }
        }

        @Override
        public void onCourseLoaded(boolean success, TrainingCourseEn data, boolean forbidden, String courseId) {
            // A forbidden course reloads page 1 through onRefresh.
            if (forbidden) {
                onRefresh();
            }
        }

    };

    @Override
    protected void onResolveIntent(Intent intent) {
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging at page 1 with the current sort, type and class filters.
        pageIndex = 1;
        requestStudyPlan(pageIndex, 20, sortKey, typeKey, classId);
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState) {
        // Only the start of a finger drag is handled. If the list is not at the very top, the
        // label grid folds at once.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            final View firstChild = view.getChildAt(0);
            if (view.getFirstVisiblePosition() == 0 && firstChild != null && firstChild.getTop() == 0) {
                // At the top with a zero-height first child, the list may still be about to move.
                // The fold is checked again 50 ms later and happens only if the first visible
                // position has passed 0. At the top with a visible first row, nothing folds.
                if (firstChild.getBottom() == 0) {
                    ThreadPool.getUIHandler().postDelayed(new com.jalvidor.lib.thread.Runnable() {

                        @Override
                        public void run() {
                            if (view.getFirstVisiblePosition() > 0) {
                                courseLabelGrid.setViewMode(ExpandGridView.VIEW_MODE_FOLDED);
                            }
                        }
                    }, 50);
                }
            } else {
                courseLabelGrid.setViewMode(ExpandGridView.VIEW_MODE_FOLDED);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Passes the query to data manager 3. The reply arrives asynchronously in
     * studyPlanListener.onStudyPlansLoaded, which uses the returned page index to decide between
     * replacing and appending.
     */
    public void requestStudyPlan(int index, int size, String orderBy, String type, long classId) {
        DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
        manager.requestStudyPlans(index, size, orderBy, type, classId);
    }

    @Override
    public void onLoadMore() {
        // Increments before requesting, so after page 1 the next call asks for page 2 with 20
        // items.
        pageIndex++;
        requestStudyPlan(pageIndex, 20, sortKey, typeKey, classId);
    }

    @Override
    public void onStartPullDown() {
        courseListView.calculateTime();
    }

    @Override
    public void onRetry() {
        // Same request as a refresh: page 1 of 20 with the current filters.
        pageIndex = 1;
        requestStudyPlan(pageIndex, 20, sortKey, typeKey, classId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // A position stored in the row's tv_position tag takes precedence over the position the
        // list reports.
        Object tag = view.getTag(R.id.tv_position);
        if (tag instanceof Integer) {
            pos = (Integer) tag;
        }
        String label = null;
        switch (filterType) {
            case 1: {
                sortChoice = pos;
                label = sortLabels.get(pos);
                // Sort positions: 1 is newest and its label is cut to 2 characters, 2 is
                // valid_time and its label is cut to 3, and any other position is default with the
                // full label. For example, pos 2 gives sortKey valid_time and the same 3-character
                // text as onCreate.
                if (pos == 1) {
                    sortKey = "newest";
                    label = label.substring(0, 2);
                } else if (pos == 2) {
                    sortKey = "valid_time";
                    label = label.substring(0, 3);
                } else {
                    sortKey = "default";
                }
            }
                break;
            case 2: {
                typeChoice = pos;
                label = typeLabels.get(pos);
                // Type positions 0 to 4 map to keys, with 0 as the empty key for all types. A
                // position above 4 updates typeChoice and the label but keeps the previous
                // typeKey.
                if (pos == 0) {
                    typeKey = "";
                } else if (pos == 1) {
                    typeKey = "course";
                } else if (pos == 2) {
                    typeKey = "trainingClass";
                } else if (pos == 3) {
                    typeKey = "exam";
                } else if (pos == 4) {
                    typeKey = "solution";
                }
            }
                break;
            default: {

            }
                break;
        }
        FLog.d("StudyPlan", "onItemClick() typeChoice=" + filterType + " pos=" + pos + " str=" + label);
        ((TextView) selectedTab.getChildAt(0)).setText(label);

        // The tab text is set before closing. hideFilter only deselects selectedTab, so the
        // reference still points at the tab that opened the list.
        hideFilter();

        // Any new sort or type choice reloads the list from page 1.
        pageIndex = 1;
        requestStudyPlan(pageIndex, 20, sortKey, typeKey, classId);
    }

    @Override
    public void onBackPressed() {
        // While the overlay is visible, Back closes it instead of leaving the screen.
        if (choiceFilterView != null && choiceFilterView.getVisibility() != View.GONE) {
            hideFilter();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFilterCancel() {
        hideFilter();
    }

    @Override
    public void onItemClick(int position, BaseExpandGridData data) {
        // The instanceof check also rejects null. Only GridLabelEn items carry the id used as
        // classId.
        if (data == null || !(data instanceof GridLabelEn)) {
            return;
        }
        hideFilter();
        // Picking a classification resets sort and type to their defaults, including the tab texts
        // and the saved choice indexes, so the next opened list shows the defaults checked.
        classId = ((GridLabelEn) data).id;
        sortKey = "valid_time";
        typeKey = "";
        ((TextView) sortTab.getChildAt(0)).setText(sortLabels.get(2).substring(0, 3));
        ((TextView) typeTab.getChildAt(0)).setText(typeLabels.get(0));
        typeChoice = 0;
        sortChoice = 2;

        pageIndex = 1;
        requestStudyPlan(pageIndex, 20, sortKey, typeKey, classId);
    }

}
