/*
 * Shows notices for the user's topics by chaining two requests through one shared callback.
 * onRefresh asks for comment notices, and the callback stores that answer in comments before
 * asking for like notices. The second answer is merged with the stored comments into messages,
 * which the adapter reads. The step field tells the callback which of the two answers it is
 * handling. The callback is registered in onCreate before the first refresh and removed in
 * onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicGroupMessageEn;
import com.jalvidor.base.common.widget.DateFormatter;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The topic-group notices: the newest comments on, then the newest likes of the user's topics.
 * Loading them marks them read, which clears the mark in the group list. A tap opens the topic.
 */
public class TopicGroupMessageActivity extends TitlebarActivity implements XListView.IXListViewListener {
    private XListView listView;
    private EmptyEmbeddedContainer emptyContainer;
    /**
     * Backing list of the adapter; it is cleared and refilled only when the second answer arrives,
     * so the rows never show comments without their likes while a refresh is under way.
     */
    private final ArrayList<TopicGroupMessageEn> messages = new ArrayList<>();
    /**
     * Holds the first answer until the second one arrives and is merged in front of it.
     */
    private final ArrayList<TopicGroupMessageEn> comments = new ArrayList<>();
    private CommonAdapter<TopicGroupMessageEn> adapter;
    /** 1 while the comments load, 2 while the likes load (one after the other). */
    private int step;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TopicGroupMessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_group_message);
        setTitle(R.string.title_topic_group_message);
        // Registered before onRefresh at the end of onCreate sends the first request, so that
        // request's answer reaches callback.
        appRuntime.addObserver(callback);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyListener() {
            @Override
            public void onRetry() {
                onRefresh();
            }
        });
        listView = (XListView) findViewById(R.id.listview);
        adapter = new CommonAdapter<TopicGroupMessageEn>(messages) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_topic_message;
            }

            @Override
            protected void convert(ViewHolder holder, final TopicGroupMessageEn item, int position) {
                // The avatar request is skipped when the notice carries no header url.
                if (!TextUtils.isEmpty(item.header_url)) {
                    holder.getDraweeView(R.id.iv_author).setImageURI(ImageUrlHelper.getImageUrl(item.header_url));
                }
                holder.getTextView(R.id.tv_author).setText(item.user_name);
                // A notice with empty content is shown with the fixed like text; comment notices
                // show their own text.
                holder.getTextView(R.id.tv_content).setText(TextUtils.isEmpty(item.content) ? getString(R.string.like_your_topic) : item.content);
                holder.getTextView(R.id.tv_time).setText(DateFormatter.format(item.create_time));
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicDetailActivity.launchById(TopicGroupMessageActivity.this, item.topic_id);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Pull-up loading stays off because both requests fetch only the newest notices;
        // onLoadMore is empty to match.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(callback);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Resets the chain, so a pull while a chain is running starts again from the comment
        // request.
        step = 1;
        ((DataNotifier) appRuntime.getManager(3)).requestNewestCommentNotices();
    }

    @Override
    public void onLoadMore() {
    }

    private final AnswerCallback callback = new AnswerCallback() {
        @Override
        public void onGroupMessageUpdated(boolean success, ApiResponse<List<TopicGroupMessageEn>> response) {
            // A failed answer is handled like an empty one, so a failed comment request still goes
            // on to the like request.
            List<TopicGroupMessageEn> data = success ? response.data : null;
            if (step == 1) {
                comments.clear();
                if (data != null) {
                    comments.addAll(data);
                }
                // Set before the like request so that its answer goes to the merge branch.
                step = 2;
                ((DataNotifier) appRuntime.getManager(3)).requestNewestLikeNotices();
            } else if (step == 2) {
                // With step at 0, any further call to this callback changes nothing until the next
                // onRefresh.
                step = 0;
                messages.clear();
                // Comments come first, then likes: 3 comment notices and 2 like notices give 5
                // rows, with the comments at positions 0 to 2.
                messages.addAll(comments);
                if (data != null) {
                    messages.addAll(data);
                }
                adapter.notifyDataSetChanged();
                listView.stopLoad();
                // Rows win whenever there are any; with none, success here reflects only the like
                // request, so empty comments plus a failed like request show RETRY, and two empty
                // successful answers show NODATA.
                emptyContainer.setType(messages.isEmpty()
                        ? (success ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_RETRY) : EmptyStyle.EmptyStyle_NORMAL);
            }
        }
    };
}
