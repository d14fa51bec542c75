/*
 * Adds two parts to a ListView and drives both from touch and scroll events: a header whose height
 * follows the user's pull, and a footer that shows load-more state. onTouchEvent grows the header
 * while the first row is visible. On release it either holds the header at refreshHeight and calls
 * onRefresh, or collapses it. onScroll and the footer click both go through startLoadMore, which
 * does nothing while a refresh or load is running. The refreshing flag is cleared only by stopLoad
 * or onLoadComplete; loading is also cleared when load more is turned off.
 */
package com.jalvidor.base.thirdpart.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;

/**
 * A ListView with pull to refresh and load more. Pulling the first row down past the header's
 * height and letting go refreshes (IXListViewListener.onRefresh); reaching the end, or a tap on
 * the footer, loads more (onLoadMore) while load more is enabled. The screen ends either with
 * onLoadComplete(noMore), which also turns load more off when nothing more is to come.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        /**
         * The user has started to pull the list down.
         */
        default void onStartPullDown() {
        }
    }

    /**
     * Finger travel is divided by this when resizing the header, so a 90 px drag grows it by 50
     * px.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener listener;
    /**
     * Holds the host's scroll listener: the view registers itself with the superclass and forwards
     * both callbacks here.
     */
    private OnScrollListener scrollListener;

    private LinearLayout headerView;
    private TextView headerHint;
    private TextView headerTime;
    private TextView footerView;
    /**
     * The header height a pull must exceed to trigger a refresh. It is also the height held during
     * a refresh and the footer's height.
     */
    private final int refreshHeight;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private boolean pulling;
    /**
     * -1 marks that no touch position is stored yet.
     */
    private float lastY = -1;
    /**
     * Stays zero until the first refresh ends; calculateTime shows nothing in that case.
     */
    private long lastRefreshTime;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerTime = new TextView(context);
        headerTime.setTextColor(getResources().getColor(R.color.frame_text_secondary));
        headerView.addView(headerHint);
        headerView.addView(headerTime);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // ListView measures a header of height 0 as unspecified; its container measures it exactly.
        LinearLayout header = new LinearLayout(context);
        header.addView(headerView);
        // Added as not selectable, so taps on the header are not list item clicks.
        addHeaderView(header, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText(R.string.xlistview_footer_hint_normal);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });

        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        // Returning early keeps the footer from being added twice or removed when it is absent;
        // the footer starts detached because pullLoadEnable starts false.
        if (enable == pullLoadEnable) {
            return;
        }
        pullLoadEnable = enable;
        if (enable) {
            footerView.setText(R.string.xlistview_footer_hint_normal);
            addFooterView(footerView, null, false);
        } else {
            // Turning load more off drops a running load; the footer text is reset when load more
            // is enabled again.
            loading = false;
            removeFooterView(footerView);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Ends a refresh or load more; load more stays on only while noMore is false.
     */
    public void onLoadComplete(boolean noMore) {
        // Clears both flags first; setPullLoadEnable then adds or removes the footer only if its
        // state actually changes.
        stopLoad();
        setPullLoadEnable(!noMore);
    }

    /**
     * Ends a refresh and a load more.
     */
    public void stopLoad() {
        if (refreshing) {
            refreshing = false;
            lastRefreshTime = System.currentTimeMillis();
            setHeaderHeight(0);
            headerHint.setText(R.string.xlistview_header_hint_normal);
        }
        if (loading) {
            loading = false;
            footerView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * Shows in the header how long ago the list was last refreshed.
     */
    public void calculateTime() {
        if (lastRefreshTime == 0) {
            headerTime.setText("");
            return;
        }
        // Counts whole minutes by integer division: 150000 ms since the last refresh gives 2, and
        // anything under 60000 ms shows the just-now text.
        long minutes = (System.currentTimeMillis() - lastRefreshTime) / 60000;
        headerTime.setText(minutes < 1 ? getResources().getString(R.string.xlistview_time_just_now)
                : getResources().getString(R.string.xlistview_time_minutes, minutes));
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // Negative heights from an upward drag clamp to 0, which hides the header.
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footerView.setText(R.string.xlistview_footer_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a move that arrives without a prior down, so its first delta is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulling starts only at the top of the list and continues while the header is
                // open, so dragging back up shrinks the header before the list scrolls.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerView.getHeight() > 0 || deltaY > 0)) {
                    // onStartPullDown fires once per gesture, because pulling is cleared only when
                    // the gesture ends.
                    if (!pulling) {
                        pulling = true;
                        if (listener != null) {
                            listener.onStartPullDown();
                        }
                    }
                    int height = headerView.getLayoutParams().height + (int) (deltaY / PULL_RATIO);
                    setHeaderHeight(height);
                    headerHint.setText(height > refreshHeight ? R.string.xlistview_header_hint_ready
                            : R.string.xlistview_header_hint_normal);
                    // Keeps the list pinned at its first row while the header grows; returning
                    // true stops ListView from also scrolling.
                    setSelection(0);
                    return true;
                }
                break;
            // Up, cancel and any other action end the gesture.
            default:
                lastY = -1;
                if (pulling) {
                    pulling = false;
                    // Releasing beyond refreshHeight starts a refresh with the header held at that
                    // height; otherwise the header collapses.
                    if (headerView.getLayoutParams().height > refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        headerHint.setText(R.string.xlistview_header_hint_loading);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer coming into view loads more.
        if (pullLoadEnable && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // totalItemCount also counts the header and footer, so a load needs at least one data
            // row with the last item visible; startLoadMore skips repeats while a load runs.
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
