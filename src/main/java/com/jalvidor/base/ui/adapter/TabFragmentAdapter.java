package com.jalvidor.base.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a tab pager: one fragment per title. The titles may change later (setTitle), the
 * tab strip then needs notifyDataSetChanged.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final int[] iconIds;
    private final List<? extends Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, String[] titles, int[] iconIds, List<? extends Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.iconIds = iconIds;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    public String getTitle(int position) {
        return titles[position];
    }

    public void setTitle(int position, String title) {
        titles[position] = title;
    }

    /**
     * The tab's icon, or 0 when the tabs have none.
     */
    public int getIconId(int position) {
        return iconIds == null || position >= iconIds.length ? 0 : iconIds[position];
    }
}
