/*
 * Shows the user's tasks as a pull-to-refresh list with an empty-state view for loading, no data
 * and retry. Every request goes through loadTasks, which records the requested page in
 * pendingPages before calling the manager. onTasksLoaded takes the oldest recorded page to decide
 * between replacing and appending, and to set pageNo. onResume runs a refresh, so the first load
 * also starts there. Tapping a task opens its detail screen by plan category, after an expiry
 * notice when needed.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.os.Bundle;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.base.ui.entity.ValidityEn;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Describe : 我的任务
 */

public class MyTaskActivity extends TitlebarActivity implements XListView.IXListViewListener{

    XListView listView;
    EmptyEmbeddedContainer emptyContainer;
    TaskAdapter taskAdapter;
    ArrayList<TaskEn> taskList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and becomes the page after the reply's page after each
     * reply that leaves taskList non-empty.
     */
    int pageNo = 1;
    /** The pages requested and not yet answered, oldest first; each reply answers the oldest. */
    final ArrayDeque<Integer> pendingPages = new ArrayDeque<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        setTitle(getString(R.string.text_my_task));
        // Registered in onCreate and removed in onDestroy, so replies are seen for the whole life
        // of the screen.
        appRuntime.addObserver(managerListener);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    protected void initViews() {
        pageNo = 1;

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        // Retry reloads the current pageNo, but does nothing while the view shows no data.
        emptyContainer.setEmptyInterface(new EmptyListener() {
            @Override
            public void onRetry() {
                if (emptyContainer.getType() != EmptyStyle.EmptyStyle_NODATA) {
                    loadTasks();
                }
            }
        });
        listView = (XListView) this.findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        // Load-more by pull starts off; onLoadComplete later gets a flag that is true when fewer
        // than 20 items came back.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count one leading row before the tasks, so position 1 maps to taskList
                // index 0.
                final TaskEn task = taskList.get(position - 1);

                // An expired task not yet acknowledged shows a notice first; on OK the detail
                // opens and the plan's expiry is confirmed to the manager.
                if (task.valid_status.equals(ValidityEn.INVALID) && !task.valid_click) {
                    ConfirmDialog.show(context, context.getString(R.string.honey_hint), context.getString(R.string.task_expire) + "！", context.getString(R.string.okay),
                            new DialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View v) {
                                    openTaskDetail(task);
                                    requestPlan(task.plan_id);
                                }
                            });
                } else {
                    openTaskDetail(task);
                }

            }
        });
        taskAdapter = new TaskAdapter(this, taskList);
        listView.setAdapter(taskAdapter);

        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
    }

    private void requestPlan(long id) {
        ((DataNotifier) ElnApplication.getInstance().getAppRuntime().getManager(3)).confirmPlanInvalid(id);
    }

    private void openTaskDetail(TaskEn item) {
        if (item == null) {
            return;
        }
        // Only these two category values open a screen; any other category does nothing.
        if ("trainingClass".equals(item.plan_category)) {
            TrainingCourseDetailActivity.start(MyTaskActivity.this, item.plan_id + "");
        } else if ("microCourse".equals(item.plan_category)) {
            TaskDetailActivity.start(MyTaskActivity.this, item.plan_id + "");
        }
    }

    private AnswerCallback managerListener = new AnswerCallback() {

        @Override
        public void onTasksLoaded(boolean success, ArrayList<TaskEn> items) {
            // With no recorded request, the reply is taken as answering pageNo.
            int page = pendingPages.isEmpty() ? pageNo : pendingPages.poll();
            if (success) {
                if (items != null) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                    // Page 1 replaces the list. E.g. a refresh that gets 20 items leaves 20 rows,
                    // passes false and sets pageNo to 2; a next reply of 5 items appends them,
                    // passes true and sets pageNo to 3.
                    if (page == 1) {
                        taskList.clear();
                    }
                    taskList.addAll(items);
                    taskAdapter.notifyDataSetChanged();
                    listView.onLoadComplete(items.size() < 20);
                    // A list still empty after the merge shows no data and leaves pageNo
                    // unchanged.
                    if (taskList.isEmpty()) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    } else {
                        pageNo = page + 1;
                    }
                } else {
                    // A successful reply with null items switches to retry only when nothing is
                    // shown, and does not call onLoadComplete.
                    if (taskList.isEmpty()) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    }
                }
            } else {
                if (taskList.isEmpty()) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
                listView.onLoadComplete(true);
            }
        }

        @Override
        public void onCourseLoaded(boolean success, TrainingCourseEn trainingCourse, boolean forbidden, String courseId) {
            // Reloads only when a training class's detail was refused (error code 400).
            if (forbidden) {
                onRefresh();
            }
        }
    };

    final void loadTasks() {
        // The page is queued before the request so the reply can be matched to it in arrival
        // order.
        pendingPages.add(pageNo);
        ((DataNotifier) appRuntime.getManager(3)).requestMyTasks(pageNo);
    }

    @Override
    public void onRefresh() {
        // Restarts paging; the reply for page 1 clears the list before adding.
        pageNo = 1;
        loadTasks();
    }

    @Override
    public void onLoadMore() {
        loadTasks();
    }

    @Override
    public void onStartPullDown() {
        listView.calculateTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(managerListener);
    }
}
