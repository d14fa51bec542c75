/*
 * Lists the day's tasks from the contact manager and lets the user claim the reward of a finished
 * task. onCreate registers taskListener and requests the tasks, and a successful reply replaces
 * tasks, which TaskRowAdapter reads directly. A claim shows progress and calls takeWelfare with
 * the task id. On success the list is requested again, so the row switches to its taken state. The
 * listener is removed in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.ui.entity.DailyTask;
import com.jalvidor.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's tasks with their rewards. A done task whose reward is not yet taken offers to take it;
 * the list is reloaded afterwards.
 */
public class DailyTaskActivity extends TitlebarActivity {
    final List<DailyTask> tasks = new ArrayList<DailyTask>();
    private TaskRowAdapter adapter;
    private View emptyView;

    public static void start(Context context) {
        Intent intent = new Intent(context, DailyTaskActivity.class);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task);
        setTitle(R.string.daily_task);
        ListView listView = (ListView) findViewById(R.id.lv_daily_task);
        emptyView = findViewById(R.id.tv_daily_empty);
        adapter = new TaskRowAdapter();
        listView.setAdapter(adapter);
        appRuntime.addObserver(taskListener);
        loadTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(taskListener);
    }

    private void loadTasks() {
        ((ContactManager) appRuntime.getManager(1)).requestDailyTasks();
    }

    private ContactDataListener taskListener = new ContactDataListener() {
        @Override
        public void onDailyTasksLoaded(boolean success, List<DailyTask> data) {
            // A failed or null reply keeps the previous rows.
            if (success && data != null) {
                tasks.clear();
                tasks.addAll(data);
                adapter.notifyDataSetChanged();
            }
            // Runs on failure too, so a first load that fails still shows the empty view.
            emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onWelfareTaken(boolean success, ApiResponse response) {
            // Dismisses the progress shown by the row click handler.
            dismissProgress();
            if (success) {
                ToastUtil.showToast(DailyTaskActivity.this, R.string.daily_task_taken);
                loadTasks();
            } else {
                ToastUtil.showToast(DailyTaskActivity.this, R.string.daily_task_take_fail);
            }
        }
    };

    private class TaskRowAdapter extends BaseAdapter implements View.OnClickListener {
        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public DailyTask getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since tasks have no stable ids here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Text, enabled state, tag and listener are all set again
            // below, so nothing carries over from the row's old task.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_task, parent, false);
            }
            DailyTask task = tasks.get(position);
            ((TextView) convertView.findViewById(R.id.tv_daily_name)).setText(task.name);
            ((TextView) convertView.findViewById(R.id.tv_daily_reward)).setText(getString(R.string.daily_task_reward, task.gold, task.exp));
            TextView action = (TextView) convertView.findViewById(R.id.tv_daily_action);
            // There are three labels: taken, done (which can be claimed), and everything else as
            // to do. Only a done task's button is enabled, so a disabled row never reaches
            // onClick.
            action.setText(task.status == DailyTask.STATUS_TAKEN ? R.string.daily_task_state_taken
                    : task.status == DailyTask.STATUS_DONE ? R.string.daily_task_take : R.string.daily_task_state_todo);
            action.setEnabled(task.status == DailyTask.STATUS_DONE);
            // The task rides on the view's tag, so the adapter's single listener knows which row
            // was tapped.
            action.setTag(task);
            action.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            DailyTask task = (DailyTask) v.getTag();
            // The result arrives in onWelfareTaken, which dismisses this progress and reloads the
            // list on success.
            showProgress();
            ((ContactManager) appRuntime.getManager(1)).takeWelfare(task.id);
        }
    }
}
