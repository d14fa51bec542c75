/*
 * Shows the logged-in user's topic groups in a pull-to-refresh list, fetched one page at a time.
 * onRefresh and onLoadMore set the page field and ask manager 3 for that page. The answer arrives
 * later at the AnswerCallback observer, which is registered in onCreate and removed in onDestroy.
 * The callback merges the items into the shared groups list behind the adapter and moves the empty
 * container between its loading, normal, no-data and retry states.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.TopicGroupEn;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.TopicGroupListAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题组的页面
 */
public class MyTopicGroupActivity extends TitlebarActivity implements XListView.IXListViewListener{

    EmptyEmbeddedContainer emptyContainer;
    XListView listView;
    private TopicGroupListAdapter adapter;
    private long userId;

    List<TopicGroupEn> groups = new ArrayList<>();

    int page = 1;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, MyTopicGroupActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_topic_group);
        setTitle(R.string.my_topic_group);
        appRuntime.addObserver(listener);
        initViews();
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(listener);
        super.onDestroy();
    }

    private void initViews() {
        // user_id is parsed as a decimal long, so a non-numeric id throws here, before any view is
        // set up.
        userId = Long.valueOf(LoginUser.getInstance(this).user_id);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyListener() {
            @Override
            public void onRetry() {
                onRefresh();
            }
        });
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new TopicGroupListAdapter(this, groups);
        listView.setAdapter(adapter);
        // The loading state covers the screen until the first callback resets it.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        onRefresh();
    }

    private AnswerCallback listener = new AnswerCallback() {

        @Override
        public void onTopicGroupList(boolean success, ApiResponse<List<TopicGroupEn>> result) {
            // The state goes back to normal first and is then narrowed to no-data or retry below.
            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            if(success) {
                List<TopicGroupEn> items = result.data;
                // The page field is read when the answer arrives, so the page most recently
                // requested decides whether the list is replaced or appended to.
                if(page == 1)
                    groups.clear();
                groups.addAll(items);
                adapter.notifyDataSetChanged();
                // A page with fewer than 20 items is taken as the last one; for example, 12 items
                // gives true.
                listView.onLoadComplete(items.size() < 20);
                if(groups.isEmpty()) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }
            } else {
                // A failure with nothing on screen shows the retry view, whose onRetry calls
                // onRefresh. With items already shown, the list is kept and only the loading
                // indicator stops.
                if(groups.isEmpty()) {
                    listView.onLoadComplete(true);
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                } else {
                    listView.onLoadComplete(false);
                }
            }
        }
    };

    private void loadGroups(int page) {
        DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
        manager.requestManagedTopicGroups(userId, page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadGroups(page);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request goes out, so a failed load-more still leaves the
        // counter on the next page.
        page++;
        loadGroups(page);
    }

    @Override
    public void onStartPullDown() {

    }
}
