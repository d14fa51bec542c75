/*
 * Wraps the layout's single child in a vertical frame that places it between a header, whose
 * height follows the pull, and a load-more footer. Touch and scroll events drive both.
 * onTouchEvent resizes the header while the view is scrolled to the top, and on release it either
 * starts a refresh or collapses the header. The footer click and onScrollChanged both go through
 * startLoadMore. Refresh and load are tracked separately, and stopRefresh and stopLoadMore clear
 * them.
 */
package com.jalvidor.base.thirdpart.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvidor.aq.R;

/**
 * A ScrollView with pull to refresh and load more around its one child (given in the layout).
 * Pulling down from the top past the header's height and letting go calls
 * IXScrollViewListener.onRefresh until stopRefresh; while load more is on, a tap on the footer,
 * or with auto load reaching the bottom, calls onLoadMore until stopLoadMore.
 */
public class XScrollView extends ScrollView {

    public interface IXScrollViewListener {
        void onRefresh();

        default void onLoadMore() {
        }
    }

    /**
     * Finger travel is divided by this when resizing the header, so a 36 px drag adds 20 px.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXScrollViewListener listener;
    /**
     * Becomes the ScrollView's only child in onFinishInflate and holds the header, the content and
     * the footer in that order.
     */
    private final LinearLayout frame;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * The height a pull must exceed to refresh, the height kept while refreshing, and the footer's
     * height.
     */
    private final int refreshHeight;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private boolean pulling;
    private float lastY = -1;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(R.string.xlistview_header_hint_normal);
        frame.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText(R.string.xlistview_footer_hint_normal);
        // Hidden to match pullLoadEnable starting false.
        footerView.setVisibility(GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        frame.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's child goes between the header and the footer.
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            // ScrollView accepts one child, so the content leaves it before frame is added; index
            // 1 places it after the header and ahead of the footer.
            removeView(content);
            frame.addView(content, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // If the layout gave no child, frame holds only the header and footer.
        addView(frame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Only visibility changes here; a load already running keeps its flag until stopLoadMore.
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * With auto load, reaching the bottom loads more without a tap.
     */
    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
            headerView.setText(R.string.xlistview_header_hint_normal);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // Heights below zero from an upward drag clamp to 0, which hides the header.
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
        // A move with no stored position gets a delta of 0.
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
                int current = headerView.getLayoutParams().height;
                // Pulling acts only at scroll position 0 and continues while the header is open,
                // so an upward drag shrinks the header before the content scrolls.
                if (pullRefreshEnable && !refreshing && getScrollY() == 0 && (current > 0 || deltaY > 0)) {
                    pulling = true;
                    int height = current + (int) (deltaY / PULL_RATIO);
                    setHeaderHeight(height);
                    headerView.setText(height > refreshHeight ? R.string.xlistview_header_hint_ready
                            : R.string.xlistview_header_hint_normal);
                    // Consuming the move keeps ScrollView from scrolling during the pull.
                    return true;
                }
                break;
            // Up, cancel and any other action end the gesture. A release beyond refreshHeight
            // keeps the header at that height and calls onRefresh; otherwise the header collapses.
            default:
                lastY = -1;
                if (pulling) {
                    pulling = false;
                    if (headerView.getLayoutParams().height > refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        headerView.setText(R.string.xlistview_header_hint_loading);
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
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The bottom is visible once t plus the view height reaches the child's height (frame,
        // once inflated). For example, a 2000 px frame in an 800 px view qualifies at t = 1200.
        // startLoadMore then ignores repeats until stopLoadMore.
        if (autoLoadEnable && getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight()) {
            startLoadMore();
        }
    }
}
