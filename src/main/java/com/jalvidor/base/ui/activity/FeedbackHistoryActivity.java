/*
 * Lists earlier feedback entries 20 at a time and opens an entry's detail when tapped. Requests
 * are keyed by a start id: 1 for the first page, then the id of the last entry loaded.
 * pendingRequestId remembers the latest key so that historyListener applies only the matching
 * response. Pull-to-load fetches further pages, and the retry action and onRefresh start again
 * from 1.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.FeedbackEn;
import com.jalvidor.base.thirdpart.list.XListView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackHistoryActivity extends TitlebarActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    FeedbackHistoryAdapter adapter;
    List<FeedbackEn> feedbacks = new ArrayList<FeedbackEn>();
    EmptyEmbeddedContainer emptyContainer;
    XListView listView;
    /**
     * The start id of the newest request. A response whose id differs belongs to an older request.
     */
    long pendingRequestId;

    private ContactDataListener historyListener = new ContactDataListener() {
        @Override
        public void onGetFeedbackHistory(boolean success, long requestId, List<FeedbackEn> items) {
            // The state is reset first, so a response replaces any loading or retry state before
            // it is examined.
            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            // Ignore responses that belong to an older request
            if (success && pendingRequestId == requestId) {
                if (items != null) {
                    // Start id 1 means the first page, so the old entries are cleared before the
                    // new ones are added.
                    if (requestId == 1)
                        feedbacks.clear();
                    feedbacks.addAll(items);
                    adapter.notifyDataSetChanged();
                    // Fewer than 20 items mark the end of the list.
                    listView.onLoadComplete(items.size() < 20);
                    if (feedbacks.isEmpty()) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    }
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            } else if (feedbacks.isEmpty()) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_history);
        setTitle(R.string.feedback_history_title);
        appRuntime.addObserver(historyListener);
        initViews();
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        loadFeedbacks(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(historyListener);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackHistoryActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.feedback_history_list);
        adapter = new FeedbackHistoryAdapter(feedbacks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyListener() {
            @Override
            public void onRetry() {
                loadFeedbacks(1);
            }
        });
    }

    private void loadFeedbacks(long startId) {
        pendingRequestId = startId;
        ((ContactManager) appRuntime.getManager(1)).getFeedbackHistory(startId, 20);
    }

    @Override
    public void onRefresh() {
        loadFeedbacks(1);
    }

    @Override
    public void onLoadMore() {
        if (feedbacks.isEmpty()) return;
        // The last entry's id is the cursor. For example, if the last entry has id 57, the next
        // request starts at 57.
        loadFeedbacks(feedbacks.get(feedbacks.size() - 1).user_feedback_id);
    }

    @Override
    public void onStartPullDown() {
        listView.calculateTime();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted from the list position to get the adapter index.
        FeedbackDetailActivity.start(this, adapter.getItem(position - 1));
    }

}
