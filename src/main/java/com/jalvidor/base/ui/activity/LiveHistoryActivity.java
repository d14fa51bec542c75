/*
 * Lists past live sessions page by page, 20 items per request, in an XListView whose adapter
 * shares the lives list. Requests go through the DataNotifier from appRuntime.getManager(3), and
 * the answers arrive in liveListener, which fills or appends the list and sets the empty-state
 * view. Refresh and retry restart at page 1. Load-more asks for the current page, which the
 * callback has already advanced. The observer is added in setupList and removed in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.list.XListView.IXListViewListener;
import com.jalvidor.base.ui.adapter.LiveHistoryAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.LiveHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class LiveHistoryActivity extends TitlebarActivity implements IXListViewListener, EmptyListener {

    EmptyEmbeddedContainer emptyContainer;
    XListView listView;

    LiveHistoryAdapter historyAdapter = null;

    /**
     * The adapter is given this same list instance, so the callback's clear and addAll calls,
     * followed by notifyDataChanged, are what the list shows.
     */
    List<LiveHistoryItem> lives = new ArrayList<>();
    /**
     * The next page to request. It starts at 1.
     */
    int page = 1;

    public static void start(Context context) {
        Intent i = new Intent(context, LiveHistoryActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_history);
        setTitle(R.string.live_history);

        bindViews();
        setupList();
    }

    private void bindViews() {
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        listView = (XListView) findViewById(R.id.lv_live_history);
    }

    private void setupList() {
        emptyContainer.setEmptyInterface(this);
        listView.setXListViewListener(this);
        historyAdapter = new LiveHistoryAdapter(activityContext, lives);
        listView.setAdapter(historyAdapter);

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.onLoadComplete(true);

        // Registered before the first loadHistory, so the first answer is not missed.
        appRuntime.addObserver(liveListener);
        loadHistory();
    }

    private void loadHistory() {
        // Every request, load-more included, shows the loading state over the existing list. The
        // callback replaces it.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
        ((DataNotifier) appRuntime.getManager(3)).requestLiveHistory(page, 20);
    }

    @Override
    public void onRetry() {
        page = 1;
        loadHistory();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadHistory();
    }

    @Override
    public void onLoadMore() {
        // page is not reset here. The previous successful answer already moved it to the next
        // page.
        loadHistory();
    }

    @Override
    public void onStartPullDown() { /* nothing */ }

    private AnswerCallback liveListener = new AnswerCallback() {

        @Override
        public void onLiveHistory(boolean success, ApiResponse<List<LiveHistoryItem>> response) {
            // Page 1 replaces the list and later pages append. page advances after every non-null
            // result except an empty first page. The flag passed to listView.onLoadComplete is true when fewer
            // than 20 arrive, e.g. 7. Null data changes nothing in the list.
            boolean refresh = false;
            if (page == 1 && response.data != null) {
                lives.clear();
                refresh = true;
            }
            if (response.data != null) {
                lives.addAll(response.data);
                if (response.data.size() == 0 && page == 1) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                    page++;
                }
                historyAdapter.notifyDataChanged(refresh);
                listView.onLoadComplete(response.data.size() < 20);
            } else if (page == 1) {
                // A null answer for page 1 shows the no-data state. A null answer for a later page
                // leaves the list and the empty state untouched.
                emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(liveListener);
    }

}
