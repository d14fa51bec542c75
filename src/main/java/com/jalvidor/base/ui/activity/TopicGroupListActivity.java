/*
 * Lists topic groups page by page under a title bar whose message icon opens
 * TopicGroupMessageActivity and carries a dot while unread notices exist. initViews shows the
 * manager's cached unread state at once, asks for a fresh notice count and loads the first page.
 * All answers arrive through dataListener, which lives from onCreate to onDestroy. Later pages use
 * the last group's topic_group_id as the cursor. Cursor 0 marks the first page, which replaces the
 * list.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.common.entity.NoticeCount;
import com.jalvidor.base.common.entity.TopicGroupEn;
import com.jalvidor.base.common.entity.TopicGroupMessageEn;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.TopicGroupListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicGroupListActivity extends TitlebarActivity implements XListView.IXListViewListener {
    XListView listView;
    TopicGroupListAdapter adapter;
    public static void start(Context context) {
        Intent intent = new Intent(context, TopicGroupListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_group_list);
        setTitle(getString(R.string.title_topic_group));
        // Title-bar slot 2 holds the message icon; updateTitlebarIcon redraws that same slot.
        setTitlebarVisibility(2, View.VISIBLE);
        setTitlebarDrawable(2, R.drawable.icon_message_normal_selector, 0);
        setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onTitlebarClick(View v) {
                TopicGroupMessageActivity.start(TopicGroupListActivity.this);
                return true;
            }
        });
        appRuntime.addObserver(dataListener);
        initViews();
    }

    private void updateTitlebarIcon(boolean hasNew) {
        int resId = hasNew ? R.drawable.icon_message_dot_selector: R.drawable.icon_message_normal_selector;
        setTitlebarDrawable(2, resId, 0);
    }

    private void initViews() {
        listView = (XListView)findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        adapter = new TopicGroupListAdapter(this, groups);
        listView.setAdapter(adapter);

        DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
        // The cached unread state is shown right away. requestTopicNotice then refreshes it
        // through onTopicNoticeLoaded.
        boolean hasNewMsg = manager.hasUnreadNotice();
        updateTitlebarIcon(hasNewMsg);
        manager.requestTopicNotice();

        loadGroups(0);
    }

    private void loadGroups(long lastId) {
        DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
        manager.requestTopicGroups(lastId);
    }

    /**
     * The adapter is built on this list, so changes here show after notifyDataSetChanged.
     */
    List<TopicGroupEn> groups = new ArrayList<>();
    private AnswerCallback dataListener = new AnswerCallback() {
        @Override
        public void onGroupsLoaded(boolean success, ApiResponse<List<TopicGroupEn>> response) {
            List<TopicGroupEn> result = response.data;
            if (success && result != null) {
                // arg1 is the lastId sent; 0 means the first page, which replaces the list.
                if (response.arg1 == 0) groups.clear();
                groups.addAll(result);
                adapter.notifyDataSetChanged();
                // A page shorter than 20 passes true, a full page of 20 passes false.
                listView.onLoadComplete(result.size() < 20);
            } else {
                // On failure or null data, an empty list passes true and a non-empty one passes
                // false.
                if (groups.isEmpty()) {
                    listView.onLoadComplete(true);
                } else {
                    listView.onLoadComplete(false);
                }
            }
        }

        @Override
        public void onTopicNoticeLoaded(boolean success, ApiResponse<NoticeCount> response) {
            // The dot follows the manager's stored unread state, not the response body.
            if (success) updateTitlebarIcon(((DataNotifier) appRuntime.getManager(3)).hasUnreadNotice());
        }

        @Override
        public void onGroupMessageUpdated(boolean success, ApiResponse<List<TopicGroupMessageEn>> response) {
            // Once the message list has been updated, the dot is cleared.
            if (success) updateTitlebarIcon(false);
        }
    };

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(dataListener);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        loadGroups(0);
    }

    @Override
    public void onLoadMore() {
        // Needs at least one loaded group; on an empty list get(-1) throws.
        loadGroups(groups.get(groups.size() - 1).topic_group_id);
    }

    @Override
    public void onStartPullDown() {

    }
}
