/*
 * Lists the answers written by one user, paged by the id of the last answer shown. onCreateView
 * reads the user id, sets up the list and sends the first request. A pull refresh reloads from
 * cursor 0, and load more passes the item id of the last listed answer. onAnswersLoaded replaces
 * the list when the cursor is 0, appends otherwise, and moves the empty container between normal,
 * no-data and retry.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.list.XListView.IXListViewListener;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.lg.entity.AnswerItem;

import java.util.ArrayList;

public class TaReplyAnswerFragment extends BaseFragment implements IXListViewListener {

    private XListView listView;
    private TaReplyAnswerAdapter adapter;
    private ArrayList<AnswerItem> answers;
    private EmptyEmbeddedContainer emptyContainer;
    private String userId;

    public static TaReplyAnswerFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("USER_ID", id);

        TaReplyAnswerFragment fragment = new TaReplyAnswerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_answer_owner_list, container, false);
        // getArguments is read without a null check, so the fragment must be built through
        // newInstance.
        userId = this.getArguments().getString("USER_ID");
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        listView = (XListView) rootView.findViewById(R.id.post_list);
        emptyContainer = (EmptyEmbeddedContainer) rootView.findViewById(R.id.empty_container);
        final EmptyListener emptyInterface = new EmptyListener() {
            @Override
            public void onRetry() {
                loadAnswers();
            }
        };
        emptyContainer.setEmptyInterface(emptyInterface);
        setupList();
    }

    private void setupList() {
        answers = new ArrayList<AnswerItem>();
        adapter = new TaReplyAnswerAdapter(answers);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // Runs last because loadAnswers reads answers and emptyContainer, which are set just
        // before.
        loadAnswers();
    }
    public void onAnswersLoaded(boolean success, String userId, long lastItemId, ArrayList<AnswerItem> page) {
        // Each result first resets the container to normal. No-data or retry is shown only when
        // nothing is listed, so existing answers stay visible on a failed load.
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        if (success) {
            if (page != null) {
                // A cursor of 0 marks a first-page answer, whether it came from the initial load
                // or a refresh, so it replaces the list instead of adding to it.
                if (lastItemId == 0) {
                    answers.clear();
                }
                answers.addAll(page);
                adapter.notifyDataSetChanged();
                // A page of fewer than 20 answers marks the end. Exactly 20 leaves more to load.
                boolean noMore = page.size() < 20;
                listView.onLoadComplete(noMore);
                if (answers.isEmpty()) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }
            } else {
                // A successful call with no page is handled like a failure.
                listView.onLoadComplete(false);
                if (answers.isEmpty()) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
        } else {
            listView.onLoadComplete(false);
            if (answers.isEmpty()) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        }
    }

    /**
     * Shows the loading view only over an empty list, so a refresh keeps the current answers
     * visible. It always asks from cursor 0.
     */
    final void loadAnswers() {
        if (answers.size() == 0) {
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        }
        DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
        manager.requestCommentsByAuthor(userId, 0L);
    }

    /**
     * Does nothing on an empty list. Otherwise the cursor is the last answer's item id: if that id
     * is 57, the request passes 57.
     */
    private void loadMoreAnswers() {
        if (answers.size() > 0) {
            DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
            final int last = answers.size() - 1;
            final AnswerItem item = answers.get(last);
            manager.requestCommentsByAuthor(userId, item.getItem_id());
        }
    }

    @Override
    public void onRefresh() {
        loadAnswers();
    }

    @Override
    public void onLoadMore() {
        loadMoreAnswers();
    }

    @Override
    public void onStartPullDown() {
        listView.calculateTime();
    }
}
