/*
 * Lists training tasks for new staff, 20 per page, and reloads from page 1 on every onResume.
 * Requests go through manager 3. Results arrive at an AnswerCallback observer registered in
 * setupList, which fills the shared tasks list behind TaskAdapter and sets the next page. Tapping
 * a task opens its class or micro-course detail. A task marked invalid and not yet acknowledged
 * first shows a confirmation dialog, and confirming it also reports the plan's invalidity.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.base.ui.entity.ValidityEn;

import java.util.ArrayList;
import java.util.List;

/**
 * 新员工训练页面
 */

public class NewStaffTrainActivity extends TitlebarActivity implements XListView.IXListViewListener, EmptyListener {

    EmptyEmbeddedContainer emptyContainer;
    XListView listView;

    List<TaskEn> tasks = new ArrayList<>();
    TaskAdapter taskAdapter = null;

    /**
     * Next page to request. onRefresh and onRetry reset it to 1. The callback sets it to the page
     * after the result's page after every result except an empty first page.
     */
    int page = 1;

    public static void start(Context from) {
        Intent intent = new Intent(from, NewStaffTrainActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_staff_train);
        setTitle(R.string.new_staff_training);

        findViews();
        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate means that coming back from a task detail
        // reloads the list from page 1.
        onRefresh();
    }

    private void findViews() {
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        listView = (XListView) findViewById(R.id.lv_new_staff);
    }

    private void setupList() {
        emptyContainer.setEmptyInterface(NewStaffTrainActivity.this);
        listView.setXListViewListener(NewStaffTrainActivity.this);
        taskAdapter = new TaskAdapter(NewStaffTrainActivity.this, tasks);
        listView.setAdapter(taskAdapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.onLoadComplete(true);
        // The observer is added in setupList, which runs in onCreate, so it is in place before
        // onResume sends the first request.
        appRuntime.addObserver(listener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Item positions are offset by one from indexes in tasks.
                final TaskEn en = tasks.get(position - 1);
                if (en != null) {
                    // Only an invalid task that has not yet been acknowledged (valid_click false)
                    // goes through the dialog; every other task opens directly.
                    if (en.valid_status.equals(ValidityEn.INVALID) && !en.valid_click) {
                        ConfirmDialog.show(context, context.getString(R.string.honey_hint),
                                context.getString(R.string.task_expire) + "！",
                                context.getString(R.string.okay), new DialogClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog, View view) {
                                        openTask(en);
                                        // After opening the task, the plan id is sent to manager 3
                                        // so the invalidity is recorded.
                                        confirmPlanInvalid(en.plan_id);
                                    }
                                });
                    } else {
                        openTask(en);
                    }
                }
            }
        });
    }

    /**
     * Reaches the manager through the application-wide runtime rather than appRuntime.
     */
    private void confirmPlanInvalid(long planId) {
        ((DataNotifier) ElnApplication.getInstance().getAppRuntime().getManager(3)).confirmPlanInvalid(planId);
    }

    private void openTask(TaskEn en) {
        // plan_category chooses the detail screen; any category other than these two opens
        // nothing.
        if ("trainingClass".equals(en.plan_category)) { //培训班
            TrainingCourseDetailActivity.start(context, en.plan_id + "");
        } else if ("microCourse".equals(en.plan_category)) { //微课
            TaskDetailActivity.start(context, en.plan_id + "");
        }
    }

    /**
     * 加载任务
     */
    private void loadTasks() {
        // The loading view is shown on every request, including load-more.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
        ((DataNotifier) appRuntime.getManager(3))
                .requestNewStaffTasks(page, 20);
    }

    @Override
    public void onRetry() {
        page = 1;
        loadTasks();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadTasks();
    }

    @Override
    public void onLoadMore() {
        // page is not advanced here, because the callback already set it to the page after the
        // last result.
        loadTasks();
    }

    @Override
    public void onStartPullDown() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer is removed after super.onDestroy.
        appRuntime.removeObserver(listener);
    }

    private AnswerCallback listener = new AnswerCallback() {
        @Override
        public void onTaskList(boolean success, ApiResponse<List<TaskEn>> result) {
            // A first-page result empties the list before anything else, even when data is null.
            // The result's own page decides, as another request may have gone out since.
            int index = result.extras.getInt("index", page);
            // When the result carries no index extra, the current page is used instead.
            if (index == 1)
                tasks.clear();
            if (result.data != null) {
                tasks.addAll(result.data);
                // Example: index 1 with 0 items shows no-data and page stays 1. Index 2 with 20
                // items shows the list and sets page to 3.
                if (result.data.size() == 0 && index == 1) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                    page = index + 1;
                }
                taskAdapter.notifyDataSetChanged();
                // Fewer than 20 items marks the end of the list.
                listView.onLoadComplete(result.data.size() < 20);
            } else {
                // With data null, only a first page changes the screen: no-data if the call
                // succeeded, retry if it failed.
                if (index == 1) {
                    emptyContainer.setType(success ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_RETRY);
                }
            }
        }
    };
}
