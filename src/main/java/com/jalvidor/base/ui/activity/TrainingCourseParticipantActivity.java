/*
 * Pages through the students registered for one plan. load sends a request for the current page,
 * and studentListener appends each answer, advances page and decides from the page size whether
 * more remain. The scroll listener calls load again when the last row is visible, guarded by
 * loading and hasMore so that one request is out at a time. The plan id comes from the intent in
 * onResolveIntent, and the listener is registered in onCreate and removed in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionManager;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.StudentEn;

import java.util.ArrayList;
import java.util.List;

/**
 * Who has registered for a training class, four to a row, 20 per page; the next page loads when
 * the list is scrolled to its end. Once the last page is in, the count is announced so that the
 * detail screen reloads when it differs from what it shows.
 */
public class TrainingCourseParticipantActivity extends TitlebarActivity implements EmptyListener {

    private static final int PAGE_SIZE = 20;

    /**
     * Package-visible and only ever appended to, one page per successful answer; it is never
     * cleared.
     */
    final List<StudentEn> students = new ArrayList<>();
    private String planId;
    /**
     * Next page to ask for, starting at 1; it advances only on success, so a failed page is asked
     * for again on retry or scroll.
     */
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;
    private EmptyEmbeddedContainer emptyContainer;
    private TrainingParticipantAdapter adapter;

    public static void start(Context context, String planId) {
        Intent intent = new Intent(context, TrainingCourseParticipantActivity.class);
        intent.putExtra("id", planId);
        context.startActivity(intent);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        planId = intent.getStringExtra("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_participant);
        setTitle(R.string.training_participant_title);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(this);
        ListView listView = (ListView) findViewById(R.id.lv_participant);
        adapter = new TrainingParticipantAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // total > 0 keeps an empty list from triggering loads, since onCreate makes the
                // first one; with 20 rows, first 14 and 6 visible, 14 + 6 >= 20 sends the next
                // page.
                if (total > 0 && first + visible >= total && hasMore && !loading) {
                    load();
                }
            }
        });
        appRuntime.addObserver(studentListener);
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        load();
    }

    private void load() {
        // Set before the request so that scroll events while waiting do not send the same page
        // twice.
        loading = true;
        ((DataNotifier) appRuntime.getManager(3)).requestTrainingStudents(planId, page);
    }

    @Override
    public void onRetry() {
        // Asks again for the same page, because page only moves on after a successful answer.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        load();
    }

    private final AnswerCallback studentListener = new AnswerCallback() {
        @Override
        public void onStudentsLoaded(boolean success, List<StudentEn> data) {
            loading = false;
            if (!success || data == null) {
                // On failure, rows already shown stay visible, and the retry view appears only
                // when nothing has loaded.
                emptyContainer.setType(students.isEmpty() ? EmptyStyle.EmptyStyle_RETRY : EmptyStyle.EmptyStyle_NORMAL);
                return;
            }
            students.addAll(data);
            page++;
            // A short page ends paging: 20 rows means more may follow, 13 means this was the last
            // page; with exactly 40 students a third request returns 0 rows and ends it.
            hasMore = data.size() >= PAGE_SIZE;
            emptyContainer.setType(students.isEmpty() ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL);
            adapter.notifyDataSetChanged();
            // Announced once, after the last page, with the full count; two full pages plus 7 rows
            // sends 47.
            if (!hasMore) {
                ((ActionManager) appRuntime.getManager(4)).fireTrainParticipantNum(planId, students.size());
            }
        }
    };

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(studentListener);
        super.onDestroy();
    }
}
