/*
 * Base screen for pages made of a swipeable ViewPager with a tab indicator above it. onCreate
 * builds the views, calls the beforeInit hook, collects titles, icons and fragments from the
 * subclass, and then wires the pager. Subclasses must supply titles and fragments. They can set
 * currentTab in beforeInit to choose the starting tab. Tabs can show a dot, which disappears when
 * that tab is selected.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalvidor.aq.R;
import com.jalvidor.base.thirdpart.pager.TabPageIndicator;
import com.jalvidor.base.ui.adapter.TabFragmentAdapter;

import java.util.List;

/**
 * some tab pager page base activity
 * need be setted titles and create sub fragment
 *
 */
public abstract class TabPageBaseActivity extends TitlebarActivity implements ViewPager.OnPageChangeListener {

    protected ViewPager tabPager;
    protected TabPageIndicator tabIndicator;
    protected TabFragmentAdapter tabAdapter;

    private String[] titles;
    private int[] iconIds;
    private List<? extends Fragment> fragments;
    protected int currentTab = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The indicator theme is applied before setContentView, so the inflated indicator picks up
        // its styles.
        setTheme(R.style.StyledIndicators);
        setContentView(R.layout.layout_base_tab_page);

        tabPager = (ViewPager) findViewById(R.id.tab_pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);

        // Runs after both views are found but before titles and fragments are requested, so
        // subclasses can prepare state, such as currentTab, that the later steps read.
        beforeInit();

        titles = getTitles();
        iconIds = getTabIcons();
        fragments = createFragments();

        initPager();
    }

    protected int[] getTabIcons() {
        // By default no icons are given, and null is passed on to the adapter.
        return null;
    }

    /**
     * initialized views
     */
    protected void beforeInit() {

    }

    /**
     * 当ViewPager设置完成后的后续工作
     */
    protected void afterPagerSetup() {

    }

    /**
     * create the sub fragment for the tab pager
     *
     * @return sub fragments
     */
    protected abstract List<? extends Fragment> createFragments();

    /**
     * create titles for the tab pager
     *
     * @return titles
     */
    protected abstract String[] getTitles();

    private void initPager() {
        tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), titles, iconIds, fragments);
        tabPager.setAdapter(tabAdapter);
        // The offscreen limit equals the tab count, so every page stays alive once created. titles
        // must therefore be non-null.
        tabPager.setOffscreenPageLimit(titles.length);

        tabIndicator.setViewPager(tabPager);
        tabIndicator.setOnPageChangeListener(this);
        // Opens the tab chosen by currentTab, 0 unless a subclass changed it before this point.
        tabIndicator.setCurrentItem(currentTab);

        // Runs last, once the adapter and indicator are connected.
        afterPagerSetup();
    }

    protected void showTabDot(int index, boolean visible) {
        tabIndicator.showDot(index, visible);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a tab clears any dot that showTabDot placed on it.
        tabIndicator.showDot(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
