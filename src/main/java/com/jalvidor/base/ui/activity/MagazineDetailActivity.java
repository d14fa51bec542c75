/*
 * Loads the magazine list once, builds one tab per magazine, and shows the volumes of the selected
 * magazine through MagazineVolumeAdapter, which reads magazineInfo. Requests go through the data
 * manager, and replies come to the listener, which is registered for the activity's lifetime.
 * Volume and favour replies carry a magazine id and are dropped unless it is the magazine now
 * shown. Volume pages start at 1: page 1 replaces magazineInfo, while later pages append to its
 * volume list. favored mirrors the title bar text and decides whether a tap adds or cancels the
 * favourite.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The magazines as tabs and the volumes of the chosen one, three a row, 30 a page. The title bar's
 * right text adds the magazine to or takes it from the user's favourites. A volume opens in
 * MagazineReadActivity.
 */
public class MagazineDetailActivity extends TitlebarActivity {

    /**
     * A page this full keeps load-more on; a shorter page turns it off.
     */
    static final int PAGE_SIZE = 30;

    /**
     * magazineId picks the tab shown first; 0 shows the first magazine.
     */
    public static void start(Context context, long magazineId) {
        Intent intent = new Intent(context, MagazineDetailActivity.class);
        intent.putExtra("magazine_id", magazineId);
        context.startActivity(intent);
    }

    /**
     * The cache key of the first volume the user has opened, per user and magazine.
     */
    public static String getViewedVolumeKey(Context context, long magazineId) {
        // The key includes the user id, so two users on one device get separate keys for the same
        // magazine.
        return "magazine_viewed_volume_" + LoginUser.getInstance(context).user_id + "_" + magazineId;
    }

    /** The shown magazine with the volumes loaded so far; the adapter reads it. */
    MagazineEn magazineInfo;
    /**
     * Starts from the intent; after the list loads it holds the id of the tab that is shown.
     */
    long magazineId;
    /**
     * loadVolumes sets it to the requested page, and a good reply sets it to the reply's index
     * plus one.
     */
    int nextPage = 1;
    boolean favored;
    /**
     * Replaced by each loaded list; tab i in tabLayout matches magazines.get(i).
     */
    List<MagazineEn> magazines = new ArrayList<>();
    LinearLayout tabLayout;
    XListView volumeList;
    /** Shown over an empty list; it lets touches through, so the list can still be pulled. */
    View emptyView;
    MagazineVolumeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_detail);
        setTitle(R.string.magazine_title);
        appRuntime.addObserver(listener);
        magazineId = getIntent().getLongExtra("magazine_id", 0);
        tabLayout = (LinearLayout) findViewById(R.id.ll_magazine_tabs);
        volumeList = (XListView) findViewById(R.id.lv_magazine_volumes);
        emptyView = findViewById(R.id.tv_magazine_empty);
        adapter = new MagazineVolumeAdapter(this, this);
        volumeList.setAdapter(adapter);
        volumeList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadVolumes(1);
            }

            @Override
            public void onLoadMore() {
                loadVolumes(nextPage);
            }
        });
        // Sends the opposite of the current favour state; the title bar text changes only when
        // onMagazineFavorChanged reports success.
        setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onTitlebarClick(View v) {
                if (favored) {
                    manager().cancelMagazineFavor(magazineId);
                } else {
                    manager().addMagazineFavor(magazineId);
                }
                return true;
            }
        });
        // Only the magazine list is requested here; volumes follow once its reply calls
        // showMagazine.
        manager().requestMagazines();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "new" mark of a volume opened meanwhile goes away.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(listener);
        super.onDestroy();
    }

    DataNotifier manager() {
        return (DataNotifier) appRuntime.getManager(3);
    }

    void showMagazine(long id) {
        // Clearing magazineInfo before notifying empties the list at once, so the old magazine's
        // volumes never appear under the new tab.
        magazineId = id;
        magazineInfo = null;
        adapter.notifyDataSetChanged();
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // Relies on the tabs and magazines having been built from the same list in the same
            // order.
            tabLayout.getChildAt(i).setSelected(magazines.get(i).getId() == id);
        }
        for (MagazineEn magazine : magazines) {
            if (magazine.getId() == id) {
                setTitle(magazine.getName());
                // The favour state from the magazine list shows at once; the page-1 reply sets it
                // again.
                showFavored(magazine.isFavor());
            }
        }
        loadVolumes(1);
    }

    void loadVolumes(int page) {
        // nextPage holds the requested page until a reply moves it on; a refresh passes 1.
        nextPage = page;
        manager().requestMagazineVolumes(magazineId, page, PAGE_SIZE);
    }

    void showFavored(boolean isFavored) {
        favored = isFavored;
        setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
        setTitlebarText(2, isFavored ? R.string.magazine_unfavor : R.string.magazine_favor);
    }

    private final AnswerCallback listener = new AnswerCallback() {
        @Override
        public void onMagazinesLoaded(boolean success, List<MagazineEn> list) {
            if (!success || list == null) {
                ToastUtil.showToast(MagazineDetailActivity.this, R.string.magazine_load_failed);
                return;
            }
            magazines = list;
            tabLayout.removeAllViews();
            // Defaults to the first magazine, and the intent's id wins if it is in the list.
            // Example: an intent id of 0 that matches no magazine shows the first tab.
            long shown = list.isEmpty() ? 0 : list.get(0).getId();
            for (final MagazineEn magazine : list) {
                TextView tab = (TextView) LayoutInflater.from(MagazineDetailActivity.this)
                        .inflate(R.layout.item_magazine_tab, tabLayout, false);
                tab.setText(magazine.getName());
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMagazine(magazine.getId());
                    }
                });
                tabLayout.addView(tab);
                if (magazine.getId() == magazineId) {
                    shown = magazineId;
                }
            }
            // An empty list leaves no tabs and requests no volumes.
            if (!list.isEmpty()) {
                showMagazine(shown);
            }
        }

        @Override
        public void onMagazineVolumesLoaded(boolean success, long id, int index, MagazineEn magazine) {
            // Drops late replies for a magazine that is no longer shown, for example after the
            // user switches tabs mid-load.
            if (id != magazineId) {
                return;
            }
            volumeList.stopLoad();
            if (!success || magazine == null) {
                ToastUtil.showToast(MagazineDetailActivity.this, R.string.magazine_load_failed);
                return;
            }
            int count = magazine.getVolumes() == null ? 0 : magazine.getVolumes().size();
            // Page 1, or having no volumes yet, replaces the whole magazine; otherwise the new
            // volumes are appended. Example: index 2 with 30 volumes grows a list of 30 to 60.
            if (index == 1 || magazineInfo == null || magazineInfo.getVolumes() == null) {
                magazineInfo = magazine;
                showFavored(magazine.isFavor());
            } else if (count > 0) {
                magazineInfo.getVolumes().addAll(magazine.getVolumes());
            }
            // The next page follows the reply's index, not the page that was requested.
            nextPage = index + 1;
            // Example: 30 volumes on a page keep load-more on, while 12 turn it off.
            volumeList.setPullLoadEnable(count >= PAGE_SIZE);
            // The empty view is set from the adapter's count after the merge, so it reflects all
            // pages loaded.
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onMagazineFavorChanged(boolean success, long id, boolean isFavored) {
            // Favour replies for another magazine are ignored, just as volume replies are.
            if (id != magazineId) {
                return;
            }
            if (success) {
                showFavored(isFavored);
            }
            ToastUtil.showToast(MagazineDetailActivity.this, success
                    ? (isFavored ? R.string.magazine_favor_done : R.string.magazine_unfavor_done)
                    : R.string.magazine_favor_failed);
        }
    };
}
