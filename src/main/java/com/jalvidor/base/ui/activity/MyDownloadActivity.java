/*
 * Lists the course downloads held by DownloadManager with each one's state and percentage. refresh
 * copies the manager's tasks into a local list that the adapter reads. refresh runs on resume,
 * after each tap or delete, and, posted through refreshLater, after each download or package
 * event. Both observers are added in onCreate and removed in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionObserver;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.base.service.download.DownloadTask;
import com.jalvidor.base.service.download.DownloadTaskRecord;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The course downloads with their state and progress. A tap opens a downloaded course, pauses a
 * running download or resumes another; a long press deletes.
 */
public class MyDownloadActivity extends TitlebarActivity {

    private EmptyEmbeddedContainer emptyContainer;
    private ListView listView;
    /**
     * A copy of the manager's tasks taken at the last refresh. List positions index into it
     * directly.
     */
    private final List<DownloadTask> tasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download);
        setTitle(R.string.my_download_title);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setNoDataDefault(getString(R.string.my_download_empty));
        listView = (ListView) findViewById(R.id.lv_download);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTaskClick(tasks.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(tasks.get(position));
                return true;
            }
        });
        appRuntime.addObserver(downloadListener);
        appRuntime.addObserver(packageListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume picks up downloads that changed while another screen was in front.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(downloadListener);
        appRuntime.removeObserver(packageListener);
    }

    private void refresh() {
        tasks.clear();
        // The list is rebuilt in full, so the adapter only sees changes made since the last
        // refresh.
        tasks.addAll(DownloadManager.getInstance().getTasks());
        adapter.notifyDataSetChanged();
        emptyContainer.setType(tasks.isEmpty() ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL);
    }

    /**
     * Refreshes after every observer has had the event, the task's own included.
     */
    private void refreshLater() {
        // Posting to the list view also runs the refresh on the UI thread, however the event was
        // delivered.
        listView.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    private void onTaskClick(DownloadTask task) {
        DownloadTaskRecord info = task.getInfo();
        // A finished course opens its detail by its plan, solution and course ids, and its
        // download is left alone.
        if (info.downloadState == DownloadState.DONE) {
            DownloadDetailActivity.launch(this, info.planId, info.solutionId, info.courseId);
            return;
        }
        if (info.downloadState == DownloadState.DOWNLOADING) {
            task.pause();
        } else {
            // Any state other than done or downloading is resumed, and the queue is then started
            // so the task can run.
            task.resume(false);
            DownloadManager.getInstance().startQueue();
        }
        // Refreshing right away shows the new state before the next download event arrives.
        refresh();
    }

    private void confirmDelete(final DownloadTask task) {
        // The question is built from the "okay" and "delete" strings plus a question mark.
        ConfirmDialog.show(this, null, getString(R.string.okay) + getString(R.string.delete) + "?", getString(R.string.delete), new DialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dlg, View btn) {
                dlg.dismiss();
                // The task is deleted and the list rebuilt only after the user confirms.
                task.delete();
                refresh();
            }
        }, getString(R.string.cancel), new DialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dlg, View btn) {
                dlg.dismiss();
            }
        });
    }

    /**
     * Every event rebuilds the whole list, and the course id is ignored, so each progress tick
     * also redraws every row.
     */
    private final ActionObserver downloadListener = new ActionObserver() {
        @Override
        public void onCourseZipDownloadSuc(String courseId) {
            refreshLater();
        }

        @Override
        public void onCourseZipDownloadFail(String courseId, int errorCode) {
            refreshLater();
        }

        @Override
        public void onCourseZipDownloadProgress(String courseId, long curPos) {
            refreshLater();
        }

        @Override
        public void onCourseZipDownloadDelete(ApiResponse response) {
            refreshLater();
        }
    };

    private final AnswerCallback packageListener = new AnswerCallback() {
        @Override
        public void onCourseZipResult(boolean success, ApiResponse<String> response) {
            refreshLater();
        }
    };

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_download, parent, false);
            }
            DownloadTaskRecord info = tasks.get(position).getInfo();
            // The percentage is progress times 100 divided by the total. For example, 3,000,000 of
            // 12,000,000 gives 25. A total of 0 or less gives 0.
            int percent = info.totalSize > 0 ? (int) (info.progress * 100 / info.totalSize) : 0;
            if (info.downloadState == DownloadState.DONE) {
                // A finished task always shows 100, whatever its progress counter says.
                percent = 100;
            }
            ((TextView) convertView.findViewById(R.id.tv_download_name)).setText(info.courseName);
            // The label is looked up by the enum's ordinal, so the download_states array must list
            // its labels in DownloadState's declaration order.
            String state = getResources().getStringArray(R.array.download_states)[info.downloadState.ordinal()];
            ((TextView) convertView.findViewById(R.id.tv_download_state)).setText(
                    info.downloadState == DownloadState.DOWNLOADING ? state + " " + percent + "%" : state);
            ((ProgressBar) convertView.findViewById(R.id.pb_download)).setProgress(percent);
            return convertView;
        }
    };
}
