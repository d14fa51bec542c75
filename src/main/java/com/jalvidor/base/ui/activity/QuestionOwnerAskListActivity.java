/*
 * Shows the questions asked by one user, whose id and display name arrive as intent extras and set
 * the query and the title. Pages are requested by author and a start id: 0 for the first page or a
 * refresh, and the last loaded question_id for the next page. Results come back to
 * requestListener, registered in onCreate and removed in onDestroy. It fills the shared questions
 * list behind the adapter and sets the empty container's state. Returning from a question detail
 * screen updates the view and answer counts of the matching row in place.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.lg.entity.LGLastestSujectEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;

import java.util.ArrayList;

public class QuestionOwnerAskListActivity extends TitlebarActivity implements XListView.IXListViewListener {

    XListView listView;
    EmptyEmbeddedContainer emptyContainer;

    ArrayList<LGLastestSujectEn> questions;
    SubjectAdapter adapter;
    String userId;

    public static void start(Context context, String userId, String uname) {
        Intent intent = new Intent();
        intent.setClass(context, QuestionOwnerAskListActivity.class);
        intent.putExtra("INTENT_EXTRA_USERID", userId);
        intent.putExtra("EXTRA_INTENT_UNAME", uname);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_question_owner_ask_list);
        appRuntime.addObserver(requestListener);
        userId = getIntent().getStringExtra("INTENT_EXTRA_USERID");
        setTitle(getIntent().getStringExtra("EXTRA_INTENT_UNAME"));
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(requestListener);
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.subject_list);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyListener() {
            @Override
            public void onRetry() {
                loadFirstPage();
            }
        });
        initList();
    }
    private void initList()
    {
        questions = new ArrayList<LGLastestSujectEn>();
        adapter = new SubjectAdapter(this, questions);
        listView.setPullRefreshEnable(true);
        // Load-more starts disabled; only pull-to-refresh is on at first.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        loadFirstPage();
    }
    final void loadFirstPage() {
        // The loading state shows only when nothing is listed yet, so a pull-to-refresh keeps the
        // existing rows visible.
        if (questions.size() == 0) {
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        }
        ((DataNotifier) appRuntime.getManager(3)).requestQuestionsByAuthor(userId, 0l);
    }

    private void loadNextPage() {
        // Uses the last item's question_id as the start id, so rows ending in id 512 request with
        // 512. With an empty list nothing is requested.
        if (questions.size() > 0) {
            ((DataNotifier) appRuntime.getManager(3)).requestQuestionsByAuthor(userId, questions.get(questions.size() - 1).question_id);
        }
    }

    private AnswerCallback requestListener = new AnswerCallback() {

        @Override
        public void onAuthorTopicsLoaded(boolean success, String authorId, long lastId,
                      ArrayList<LGLastestSujectEn> items) {
            // Clears the loading state on every reply, before the outcome picks the NODATA or
            // RETRY state.
            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            if (success) {
                if (items != null) {
                    // a start id of 0 means the first page
                    if (lastId == 0) {
                        questions.clear();
                    }
                    questions.addAll(items);
                    adapter.notifyDataSetChanged();
                    if (questions.isEmpty()) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    }
                    // A page of fewer than 20 items, for example 12, passes true; a full page of
                    // 20 passes false.
                    listView.onLoadComplete(items.size() < 20 ? true : false);
                } else {
                    // A success without an item list is handled like a failure: the retry state
                    // shows only if nothing is listed.
                    listView.onLoadComplete(false);
                    if (questions.isEmpty()) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    }
                }
                return;
            }
            listView.onLoadComplete(false);
            if (questions.isEmpty()) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        }
    };

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    @Override
    public void onStartPullDown() {
        listView.calculateTime();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == QaDetailActivity.REQUEST_CODE) && data != null) {
            LGProblemEn problemEn = data.getParcelableExtra("data_result");
            if (problemEn != null) {
                int firstIndex = listView.getFirstVisiblePosition();
                for (int i = 0; i < questions.size(); i++) {
                    LGLastestSujectEn problem = questions.get(i);
                    // Matches rows by id, copies the fresh counts and redraws only that row. For
                    // example, item 5 with first visible position 3 is child 5 + 1 - 3 = 3.
                    if (problem.question_id == problemEn.id) {
                        problem.view_cnt = problemEn.view_cnt;
                        problem.answer_cnt = problemEn.answer_cnt;
                        // the list header takes the first child position
                        int wantedChild = i + 1 - firstIndex;
                        View rowView = listView.getChildAt(wantedChild);
                        adapter.refreshCounts(rowView, i);
                        break;
                    }
                }
            }
        }
    }

}
