/*
 * Lists the user's reward records from manager 1 in pages. load remembers the last id it asked
 * for, and recordListener accepts only the answer carrying that id, so a stale answer is dropped.
 * A lastId of 0 replaces the list and any other id appends. Pull-to-refresh is off, so a full
 * reload happens only on the first load or through retry in the empty container.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.ItemRecordEn;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's reward records (what was earned, when and how much), 20 per page, each page asked
 * for by the id of the last record shown.
 */
public class GoldMyActivity extends TitlebarActivity implements XListView.IXListViewListener {

    private final List<ItemRecordEn> records = new ArrayList<>();
    private CommonAdapter<ItemRecordEn> adapter;
    private EmptyEmbeddedContainer emptyContainer;
    private XListView listView;
    /**
     * The lastId of the newest request; answers with any other lastId are ignored. For example, if
     * a load-more with 40 is pending and retry sends 0, the late answer for 40 is dropped.
     */
    private int pendingLastId;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, GoldMyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        setTitle(R.string.gold_my_title);
        appRuntime.addObserver(recordListener);
        adapter = new CommonAdapter<ItemRecordEn>(records) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_record;
            }

            @Override
            protected void convert(ViewHolder holder, ItemRecordEn item, int position) {
                holder.getTextView(R.id.record_name).setText(item.item_name);
                holder.getTextView(R.id.record_time).setText(item.item_time);
                holder.getTextView(R.id.record_value).setText(item.item_exp);
            }
        };
        listView = (XListView) findViewById(R.id.record_list);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyListener() {
            @Override
            public void onRetry() {
                load(0);
            }
        });
        // Loading shows until the first answer replaces it.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        load(0);
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(recordListener);
        super.onDestroy();
    }

    private void load(int lastId) {
        // Set before the request is sent, so an answer that comes at once can still be matched.
        pendingLastId = lastId;
        ((ContactManager) appRuntime.getManager(1)).requestExpList(lastId);
    }

    @Override
    public void onRefresh() {
        load(0);
    }

    @Override
    public void onLoadMore() {
        if (!records.isEmpty()) {
            // Pages by the item_id of the last record, so a last record with id 57 sends 57.
            load(records.get(records.size() - 1).item_id);
        }
    }

    private final ContactDataListener recordListener = new ContactDataListener() {
        @Override
        public void onExpListLoaded(boolean success, int lastId, List<ItemRecordEn> items) {
            if (lastId != pendingLastId) {
                return;
            }
            if (success && items != null) {
                // Only the first page clears the list; later pages append.
                if (lastId == 0) {
                    records.clear();
                }
                records.addAll(items);
                adapter.notifyDataSetChanged();
                // A page of fewer than 20 items, for example 5, marks the end of the records.
                listView.onLoadComplete(items.size() < 20);
                emptyContainer.setType(records.isEmpty() ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL);
            } else {
                listView.stopLoad();
                // On failure, retry shows only over an empty list. With rows already shown, the
                // container stays normal so they remain visible.
                emptyContainer.setType(records.isEmpty() ? EmptyStyle.EmptyStyle_RETRY : EmptyStyle.EmptyStyle_NORMAL);
            }
        }
    };
}
