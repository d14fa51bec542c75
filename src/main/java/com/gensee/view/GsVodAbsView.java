/*
 * Base frame for the on-demand chat and Q&A lists: it inflates vod_chat_view, registers itself as
 * the XListView's scroll and pull listener, and attaches the subclass's adapter. Subclasses
 * request history pages and call stopRefreshAndLoad once a result or error arrives.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.jalvidor.lib.thread.ThreadPool;
import com.gensee.R;
import com.gensee.view.xlistview.XListView;

/**
 * 点播聊天/问答列表基类
 *
 */
public abstract class GsVodAbsView extends FrameLayout implements AbsListView.OnScrollListener, XListView.IXListViewListener {
    /**
     * Compared by isMe and stays 0 until setUserId is called, so before that call any entry whose
     * id is 0 counts as the viewer's own.
     */
    private long mUserId = 0L;
    protected XListView mListView;

    public GsVodAbsView(Context context) {
        super(context);
        addView();
    }

    public GsVodAbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView();
    }

    public GsVodAbsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addView();
    }

    /**
     * initView runs inside the superclass constructor, before any subclass field initializers, so
     * a field it assigns must have no initializer or it is overwritten. getAdapter must return the
     * adapter by the setAdapter call.
     */
    private void addView() {
        View view = inflate(getContext(), R.layout.vod_chat_view, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        initView();
        mListView = (XListView) findViewById(R.id.listview);
        mListView.setOnScrollListener(this);
        mListView.setXListViewListener(this);
        // Load-more starts off; subclasses enable it from each result's hasMore.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setAdapter(getAdapter());
    }

    public abstract void initView();

    public abstract BaseAdapter getAdapter();

    /**
     * 设置用户ID
     *
     * @param userId
     */
    public void setUserId(long userId) {
        mUserId = userId;
    }

    protected boolean isMe(long userId) {
        return mUserId == userId;
    }

    /**
     * Queued through ThreadPool's UI handler rather than run on the calling thread.
     */
    protected void stopRefreshAndLoad() {
        ThreadPool.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚动到底部时保持自动滚动到最新一条
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // Example: first 5 + visible 10 = total 15, so the list is at the bottom and new rows
            // scroll into view; scrolled higher, new rows arrive without moving it.
            mListView.setTranscriptMode(mListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } else {
            mListView.setTranscriptMode(mListView.TRANSCRIPT_MODE_NORMAL);
        }
    }


}
