/*
 * Lists community activities in a pull-to-refresh XListView, with pages fetched from the moment
 * manager. A refresh or the first load asks with lastId 0 and replaces the list. Loading more
 * passes the id of the last item held, and the reply is appended. The listener is registered in
 * onCreate and removed in onDestroy. On each reply it stops the list's loading indicator, keeps
 * load-more on only while a full page came back, and shows the empty view when nothing is held.
 * Tapping an item with a url opens it in WebViewActivity.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.DepartmentListener;
import com.jalvidor.base.api.MomentManager;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.CommunityEn;
import com.jalvidor.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The club's community activities, 20 a page; an activity opens its page.
 */
public class CommunityHuoDongLordActivity extends TitlebarActivity {

    /**
     * A reply with fewer items than this is taken as the last page. For example, 20 items keep
     * load-more on, while 7 turn it off.
     */
    static final int PAGE_SIZE = 20;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CommunityHuoDongLordActivity.class));
    }

    /**
     * The adapter reads this same list, so any change needs notifyDataSetChanged before it shows.
     */
    final List<CommunityEn> items = new ArrayList<>();
    XListView listView;
    /** Shown over an empty list; it lets touches through, so the list can still be pulled. */
    View emptyView;
    CommunityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        setTitle(R.string.elite_fun_activity);
        appRuntime.addObserver(listener);
        listView = (XListView) findViewById(R.id.lv_community);
        emptyView = findViewById(R.id.tv_community_empty);
        adapter = new CommunityAdapter(items);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                load(0);
            }

            @Override
            public void onLoadMore() {
                // Paging is keyed by the id of the last item held, not by a page number.
                load(items.get(items.size() - 1).id);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The instanceof check skips rows whose item is not a CommunityEn. Items without a
                // url do nothing when tapped.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof CommunityEn && !TextUtils.isEmpty(((CommunityEn) item).url)) {
                    WebViewActivity.start(CommunityHuoDongLordActivity.this, ((CommunityEn) item).url, ((CommunityEn) item).title);
                }
            }
        });
        load(0);
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(listener);
        super.onDestroy();
    }

    void load(long lastId) {
        ((MomentManager) appRuntime.getManager(2)).loadCommunityList(lastId);
    }

    private final DepartmentListener listener = new DepartmentListener() {
        @Override
        public void onCommunityListLoaded(boolean success, long lastId, List<CommunityEn> list) {
            // Stopped before the failure check, so the pull indicator does not stay spinning after
            // an error.
            listView.stopLoad();
            if (!success || list == null) {
                ToastUtil.showToast(CommunityHuoDongLordActivity.this, R.string.community_load_failed);
                return;
            }
            // lastId echoes the request. A value of 0 means a refresh, so the old items are
            // dropped; a positive id appends a further page.
            if (lastId <= 0) {
                items.clear();
            }
            items.addAll(list);
            listView.setPullLoadEnable(list.size() >= PAGE_SIZE);
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    };

    static class CommunityAdapter extends CommonAdapter<CommunityEn> {
        CommunityAdapter(List<CommunityEn> list) {
            super(list);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_community;
        }

        @Override
        protected void convert(ViewHolder holder, CommunityEn item, int position) {
            // The image address comes from ImageUrlHelper applied to img_url and is loaded by the
            // drawee view.
            holder.getDraweeView(R.id.iv_community_image).setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(item.img_url)));
            holder.getTextView(R.id.tv_community_title).setText(item.title);
            holder.getTextView(R.id.tv_community_time).setText(item.create_time);
        }
    }
}
