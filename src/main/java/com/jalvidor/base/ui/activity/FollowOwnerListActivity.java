/*
 * Shows the questions one user follows in a pull-to-refresh list filled through manager 3.
 * onRefresh asks for the first page with last id 0, and onLoadMore asks for the page after the
 * last question shown. The callback replaces or appends by that id and sets the empty container to
 * loading, no data, retry or normal. Each row hides the author block and, on tap, opens the
 * question detail built from the row's id and text.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.lg.entity.LGQuestionFollowEn;
import com.jalvidor.lib.util.NumberUtils;

import java.util.ArrayList;

/**
 * The questions one user follows, paged by the last question's id; a tap opens the question.
 */
public class FollowOwnerListActivity extends TitlebarActivity implements XListView.IXListViewListener {
    /**
     * Read from the intent and sent with every request.
     */
    private String userId;
    private XListView listView;
    private EmptyEmbeddedContainer emptyContainer;
    private final ArrayList<LGQuestionFollowEn> questions = new ArrayList<>();
    private CommonAdapter<LGQuestionFollowEn> adapter;

    public static void start(Context context, String userId, String title) {
        Intent intent = new Intent(context, FollowOwnerListActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_owner_list);
        setTitle(getIntent().getStringExtra("title"));
        userId = getIntent().getStringExtra("user_id");
        appRuntime.addObserver(callback);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyListener() {
            @Override
            public void onRetry() {
                onRefresh();
            }
        });
        listView = (XListView) findViewById(R.id.listview);
        adapter = new CommonAdapter<LGQuestionFollowEn>(questions) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_qa_problem;
            }

            @Override
            protected void convert(ViewHolder holder, final LGQuestionFollowEn item, int position) {
                // The question row layout is shared with other lists; here its author part is
                // hidden.
                holder.getView(R.id.layout_author).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_content).setText(item.content);
                holder.getTextView(R.id.tv_counts).setText(getString(R.string.qa_counts,
                        NumberUtils.format(item.answer_cnt), NumberUtils.format(item.view_cnt)));
                // The listener is set again on every bind, so a recycled row opens the item it now
                // shows.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the id and content are set; the detail screen gets nothing else
                        // from this row.
                        LGProblemEn problem = new LGProblemEn();
                        problem.setId(item.question_id);
                        problem.setContent(item.content);
                        QaDetailActivity.launch(FollowOwnerListActivity.this, problem);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more starts off. Each successful answer then passes to onLoadComplete whether its
        // page came short.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // Loading shows until the first answer replaces it with data, no data or retry.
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
        ((DataNotifier) appRuntime.getManager(3)).requestFollowedQuestions(userId, 0);
    }

    @Override
    public void onLoadMore() {
        // With no question listed there is no id to page after, so nothing is requested.
        if (!questions.isEmpty()) {
            ((DataNotifier) appRuntime.getManager(3)).requestFollowedQuestions(userId, questions.get(questions.size() - 1).question_id);
        }
    }

    private final AnswerCallback callback = new AnswerCallback() {
        @Override
        public void onFollowedQuestionsLoaded(boolean success, String authorId, long lastId, ArrayList<LGQuestionFollowEn> items) {
            if (success && items != null) {
                // A lastId of 0 or less is a refresh, which replaces the list; a positive id
                // appends.
                if (lastId <= 0) {
                    questions.clear();
                }
                questions.addAll(items);
                adapter.notifyDataSetChanged();
                // A page under 20 items, for example 12, tells the list there is no more. A page
                // of exactly 20 leaves load-more possible.
                listView.onLoadComplete(items.size() < 20);
                emptyContainer.setType(questions.isEmpty() ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL);
            } else {
                listView.stopLoad();
                // A failure shows retry only when nothing is listed; otherwise the rows stay and
                // the list just stops loading.
                if (questions.isEmpty()) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
        }
    };
}
