// A plain stand-in of the Gensee live/VOD SDK for building and running here: its pull-to-refresh
// list. Dragging down at the top asks for a refresh, dragging up at the end asks for more; a
// spinner shows until the owner calls stopRefresh or stopLoadMore.
package com.gensee.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Judges a pull only when the finger lifts, by how far it has moved since it went down (more than
 * 48 dp, at the top for a refresh or at the end for more). The public XListView instead stretches
 * its header or footer with the finger as it drags and shows hint text there; this stub shows only
 * a spinner.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private boolean refreshEnabled = true;
    private boolean loadEnabled = true;
    private boolean refreshing;
    private boolean loading;
    private final ProgressBar headerSpinner;
    private final ProgressBar footerSpinner;
    private final int pullDistance;
    private float downY;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = Math.round(48 * context.getResources().getDisplayMetrics().density);
        headerSpinner = new ProgressBar(context);
        footerSpinner = new ProgressBar(context);
        addHeaderView(wrap(headerSpinner), null, false);
        addFooterView(wrap(footerSpinner), null, false);
    }

    /** The spinner sits in a container, so a hidden spinner leaves a row of no height. */
    private View wrap(ProgressBar spinner) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(android.view.Gravity.CENTER);
        spinner.setVisibility(GONE);
        row.addView(spinner);
        return row;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        if (!enable) {
            stopRefresh();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        if (!enable) {
            stopLoadMore();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        headerSpinner.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footerSpinner.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance && atTop()) {
                startRefresh();
            } else if (-dy > pullDistance && atEnd()) {
                startLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private boolean atEnd() {
        return getLastVisiblePosition() >= getCount() - 1;
    }

    private void startRefresh() {
        if (refreshEnabled && !refreshing && listener != null) {
            refreshing = true;
            headerSpinner.setVisibility(VISIBLE);
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (loadEnabled && !loading && !refreshing && listener != null) {
            loading = true;
            footerSpinner.setVisibility(VISIBLE);
            listener.onLoadMore();
        }
    }
}
