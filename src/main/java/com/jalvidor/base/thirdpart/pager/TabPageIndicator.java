/*
 * Keeps a row of equal-width tabs in step with a ViewPager. setViewPager registers this view as
 * the pager's page listener and builds one tab per adapter page. Tapping a tab moves the pager,
 * the pager reports onPageSelected, and setCurrentItem then marks the matching tab selected. Page
 * events are also passed on to the optional listener. selectedIndex is the shared current
 * position: it is kept across rebuilds and clamped to the new page count, and red dots are found
 * by view id in each tab so their visibility survives notifyDataSetChanged.
 */
package com.jalvidor.base.thirdpart.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.adapter.TabFragmentAdapter;

/**
 * The tab strip of a ViewPager: one tab per page title (and icon, with a TabFragmentAdapter), the
 * current one selected; a tap selects the page. A tab can carry a red dot (showDot).
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Last position given to setCurrentItem; notifyDataSetChanged selects it again after
     * rebuilding the tabs.
     */
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // With the zero-width, weight-1 tabs added in notifyDataSetChanged, this stretches the
        // strip so the tabs share the full width.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Unregisters from a previous pager so only the current one drives the selected tab.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // notifyDataSetChanged reads viewPager, so it must only be called once a pager has been
        // set here.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the tabs again from the adapter, e.g. after a title has changed.
     */
    public void notifyDataSetChanged() {
        // Dot visibility is saved per index before the tabs are removed, so a dot shown with
        // showDot stays on the tab at the same position; tabs beyond the old count start without a
        // dot.
        boolean[] dots = new boolean[tabLayout.getChildCount()];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = tabLayout.getChildAt(i).findViewById(R.id.tab_dot).getVisibility() == VISIBLE;
        }
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext(), null, 0, R.style.TabPageIndicatorText);
            title.setId(R.id.tab_title);
            title.setGravity(Gravity.CENTER);
            title.setText(adapter.getPageTitle(i));
            // An icon id of 0 means no icon; any other id is drawn above the title.
            if (adapter instanceof TabFragmentAdapter && ((TabFragmentAdapter) adapter).getIconId(i) != 0) {
                title.setCompoundDrawablesWithIntrinsicBounds(0, ((TabFragmentAdapter) adapter).getIconId(i), 0, 0);
            }
            tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            View dot = new View(getContext());
            dot.setId(R.id.tab_dot);
            dot.setBackgroundResource(R.drawable.frame_red_dot);
            dot.setVisibility(i < dots.length && dots[i] ? VISIBLE : GONE);
            int size = getResources().getDimensionPixelSize(R.dimen.tab_dot_size);
            tab.addView(dot, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only moves the pager; the tab highlight follows when the pager calls
                    // onPageSelected.
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the old selection within the new range: with selectedIndex 5 and 3 pages this
        // selects 2, and with no pages it selects 0.
        setCurrentItem(Math.min(selectedIndex, Math.max(0, count - 1)));
    }

    public void setCurrentItem(int item) {
        selectedIndex = item;
        // Skips the pager call when the pager is already on that page, so the call coming from
        // onPageSelected does not set the item again.
        if (viewPager != null && viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == item);
        }
    }

    /**
     * Shows or hides the red dot on the tab at index.
     */
    public void showDot(int index, boolean visible) {
        // Indexes outside the current tabs are ignored.
        if (index >= 0 && index < tabLayout.getChildCount()) {
            tabLayout.getChildAt(index).findViewById(R.id.tab_dot).setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
