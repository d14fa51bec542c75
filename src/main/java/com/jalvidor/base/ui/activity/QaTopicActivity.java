/*
 * Lists the questions tagged with one topic, loaded page by page from manager 3 and shown through
 * QaProblemAdapter. onCreate strips '#' from the topicContent extra, uses the result as both title
 * and tag, and requests the first page. dataListener receives the pages, merges them into
 * problemList and drives the empty-state container. Pull-to-refresh starts again at page 1, while
 * load-more asks for the page after pageIndex. Deleted questions and counts returned from the
 * detail screen are applied to problemList in place.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.lg.QaProblemAdapter;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.thirdpart.list.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单话题问答列表
 */
public class QaTopicActivity extends TitlebarActivity implements EmptyListener, XListView.IXListViewListener {

    EmptyEmbeddedContainer emptyContainer;
    XListView listView;
    String topicContent;
    private String topicType;
    QaProblemAdapter adapter;
    List<LGProblemEn> problemList;
    /**
     * Last page number received; loadData requests pageIndex + 1, so 0 means no page has been
     * loaded yet.
     */
    int pageIndex;

    @Override
    public void onRetry() {
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_layout);
        Intent intent = getIntent();
        if (intent != null) {
            topicContent = intent.getStringExtra("topicContent").replaceAll("#", "");
            topicType = intent.getStringExtra("type");
        } else {
            finish();
        }

        setTitle(topicContent);
        listView = (XListView) findViewById(R.id.xlist);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(this);
        // Only the type "micro" gets its own no-data image and hint.
        if ("micro".equals(topicType)) {
            emptyContainer.setNoDataDefault(R.drawable.icon_no_micro_topic);
            emptyContainer.setNoDataDefault(getString(R.string.hint_topic));
        }

        problemList = new ArrayList<>();
        adapter = new QaProblemAdapter(problemList, false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        loadData();
        // Registered after the first loadData call; only results delivered after this line reach
        // dataListener.
        appRuntime.addObserver(dataListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(dataListener);
    }

    public static void launch(Context context, String topicContent, String type) {
        Intent intent = new Intent(context, QaTopicActivity.class);
        intent.putExtra("topicContent", topicContent);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public void loadData() {
        // The loading state appears only while nothing is listed.
        if (problemList.size() == 0)
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        // For example, after page 2 arrives pageIndex is 2 and the next call asks for 3; onRefresh
        // sets 0, so page 1 is requested.
        int page = pageIndex + 1;
        DataNotifier studyPlanManager = (DataNotifier) appRuntime.getManager(3);
        studyPlanManager.requestTopicByTag(page, topicContent);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onStartPullDown() {
        listView.calculateTime();
    }

    private AnswerCallback dataListener = new AnswerCallback() {
        @Override
        public void onQuestionDeleted(boolean success, long id) {
            if (success) {
                // Removes the first question with the deleted id, if there is one; the adapter is
                // notified on every successful delete, even when nothing matched.
                for (int i = 0; i < problemList.size(); i++) {
                    LGProblemEn en = problemList.get(i);
                    if (en.getId() == id) {
                        problemList.remove(en);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onTagQuestionsLoaded(boolean success, int index, String tag, ArrayList<LGProblemEn> items) {
            if (success) {
                // pageIndex takes the page number the callback reports, not the one that was
                // requested.
                pageIndex = index;
                // Page 1 replaces the list, and the old items are cleared only once the new page
                // has arrived successfully.
                if (index == 1) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                    problemList.clear();
                }
                if (items != null && items.size() > 0) {
                    problemList.addAll(items);
                    // true is passed when fewer than 20 items arrive: 12 gives true and 20 gives
                    // false; an empty or null page also passes true.
                    listView.onLoadComplete(items.size() >= 20 ? false : true);
                } else {
                    listView.onLoadComplete(true);
                }

                if (problemList.size() == 0) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }
                adapter.notifyDataSetChanged();
            } else {
                // A failed later page leaves the list and the empty state as they were; only a
                // failed page 1 shows retry.
                if (index == 1) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    listView.onLoadComplete(true);
                }

            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies view_cnt and answer_cnt from the problem that QaDetailActivity returns as
        // data_result onto the first listed problem with the same id; no other fields change.
        if (resultCode == RESULT_OK) {
            if (requestCode == QaDetailActivity.REQUEST_CODE) {
                if (data != null) {
                    LGProblemEn returnProblem = data.getParcelableExtra("data_result");
                    if (returnProblem != null) {
                        for (int i = 0; i < problemList.size(); i++) {
                            LGProblemEn problem = problemList.get(i);
                            if (problem.id == returnProblem.id) {
                                problem.view_cnt = returnProblem.view_cnt;
                                problem.answer_cnt = returnProblem.answer_cnt;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }

                    }
                }

            }
        }
    }
}
