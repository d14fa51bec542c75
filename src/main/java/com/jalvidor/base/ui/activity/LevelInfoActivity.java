/*
 * Shows the signed-in user's level name in a header above a paged list of level descriptions, each
 * with its experience range; the user's own level is marked. Pages are requested through the
 * contact manager, using the item_id of the last loaded level as a cursor and 0 for the first
 * page. Replies arrive on levelListener, which is registered with the app runtime from onCreate
 * until onDestroy. pendingLastId remembers the latest request so that a reply to an older one is
 * dropped. An empty container covers the loading, no-data and retry states.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.LevelEn;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's level and the experience each level spans, 20 levels per page.
 */
public class LevelInfoActivity extends TitlebarActivity implements XListView.IXListViewListener {

    /**
     * The adapter's backing list; it is cleared only by a reply for cursor 0 and otherwise grows
     * as pages are appended.
     */
    private final List<LevelEn> levels = new ArrayList<>();
    private CommonAdapter<LevelEn> adapter;
    private EmptyEmbeddedContainer emptyContainer;
    private XListView listView;
    /**
     * Cursor of the latest request; replies carrying any other cursor are ignored.
     */
    private int pendingLastId;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LevelInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        setTitle(R.string.level_info_title);
        // The observer is added before the first request is sent and removed in onDestroy.
        appRuntime.addObserver(levelListener);
        final String myLevel = LoginUser.getInstance(this).level_name;
        TextView header = (TextView) findViewById(R.id.record_header);
        // A missing level name is formatted as an empty value, so the header still shows.
        header.setText(getString(R.string.level_info_mine, myLevel == null ? "" : myLevel));
        header.setVisibility(View.VISIBLE);
        adapter = new CommonAdapter<LevelEn>(levels) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_record;
            }

            @Override
            protected void convert(ViewHolder holder, LevelEn item, int position) {
                holder.getTextView(R.id.record_name).setText(item.level_name);
                // The current level is found by comparing names with the header's level, so a null
                // name never matches and levels sharing a name would all be marked.
                holder.getTextView(R.id.record_time).setText(item.level_name != null && item.level_name.equals(myLevel)
                        ? getString(R.string.level_info_current) : "");
                // A null experience bound is shown as 0.
                holder.getTextView(R.id.record_value).setText(getString(R.string.level_info_exp,
                        item.start_exp == null ? 0 : item.start_exp, item.end_exp == null ? 0 : item.end_exp));
            }
        };
        listView = (XListView) findViewById(R.id.record_list);
        listView.setAdapter(adapter);
        // Pull to refresh is off, so new pages come only from load-more and the retry button.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyListener() {
            @Override
            public void onRetry() {
                load(0);
            }
        });
        // Starts in the loading state; the listener later replaces it with no-data, normal or
        // retry.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        load(0);
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(levelListener);
        super.onDestroy();
    }

    private void load(int lastId) {
        // Set before sending, so a reply to a superseded request no longer matches, for example an
        // old load-more that arrives after a retry from 0.
        pendingLastId = lastId;
        ((ContactManager) appRuntime.getManager(1)).requestLevelDescriptions(lastId);
    }

    @Override
    public void onRefresh() {
        load(0);
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded there is no cursor, so load-more does nothing until the first page
        // arrives.
        if (!levels.isEmpty()) {
            load(levels.get(levels.size() - 1).item_id);
        }
    }

    private final ContactDataListener levelListener = new ContactDataListener() {
        @Override
        public void onLevelDescriptionsLoaded(boolean success, int lastId, List<LevelEn> items) {
            // Example: after load(0) and then load(57), a late reply for cursor 0 is ignored
            // because pendingLastId is 57.
            if (lastId != pendingLastId) {
                return;
            }
            if (success && items != null) {
                // Cursor 0 means a fresh first page, so the old rows are replaced instead of
                // extended.
                if (lastId == 0) {
                    levels.clear();
                }
                levels.addAll(items);
                adapter.notifyDataSetChanged();
                // A page shorter than 20 items passes true to onLoadComplete; for example, 12
                // items do this, while exactly 20 items pass false.
                listView.onLoadComplete(items.size() < 20);
                emptyContainer.setType(levels.isEmpty() ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL);
            } else {
                listView.stopLoad();
                // A failure keeps any rows already shown and offers retry only when nothing is
                // loaded.
                emptyContainer.setType(levels.isEmpty() ? EmptyStyle.EmptyStyle_RETRY : EmptyStyle.EmptyStyle_NORMAL);
            }
        }
    };
}
