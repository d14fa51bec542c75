/*
 * Shows one tab of the Q&A messages, chosen by the type argument, in a paged list with an empty,
 * loading and retry state. onCreateView shows the loading state and asks for the first page. Each
 * request goes straight to the DataNotifier from appRuntime, keyed by the type and the last
 * message id, with 0 for a first page. onMessagesLoaded merges a page into the shared messages
 * list and sets the list's footer and empty state. Tapping a message opens its question.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.common.widget.DateFormatter;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.lg.entity.QaItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the Q&A messages: type 0 the messages about the user's questions and answers, type 1
 * the questions waiting for the user's answer. Pages are keyed by the last message id; the host
 * hands the results to onMessagesLoaded.
 */
public class QaMessageFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Read from the arguments in onCreateView and sent with every request.
     */
    private int type;
    private XListView listView;
    private EmptyEmbeddedContainer emptyContainer;
    private final ArrayList<QaItemEntity> messages = new ArrayList<>();
    private CommonAdapter<QaItemEntity> adapter;

    public static QaMessageFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        QaMessageFragment fragment = new QaMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        View root = inflater.inflate(R.layout.fragment_qa_message, container, false);
        emptyContainer = (EmptyEmbeddedContainer) root.findViewById(R.id.empty_container);
        // Retry from the empty view asks for the first page again.
        emptyContainer.setEmptyInterface(new EmptyListener() {
            @Override
            public void onRetry() {
                onRefresh();
            }
        });
        listView = (XListView) root.findViewById(R.id.listview);
        adapter = new CommonAdapter<QaItemEntity>(messages) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_qa_message;
            }

            @Override
            protected void convert(ViewHolder holder, final QaItemEntity item, int position) {
                holder.getTextView(R.id.tv_user).setText(item.user_name);
                holder.getTextView(R.id.tv_content).setText(item.content);
                holder.getTextView(R.id.tv_question).setText(item.question_content);
                holder.getTextView(R.id.tv_time).setText(DateFormatter.format(item.create_time));
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The question screen gets a problem with only its id and content set.
                        LGProblemEn problem = new LGProblemEn();
                        problem.setId(item.question_id);
                        problem.setContent(item.question_content);
                        QaDetailActivity.launch(getActivity(), problem);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The list starts in the loading state until the first result sets another.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        onRefresh();
        return root;
    }

    /**
     * lastId 0 asks for the first page; otherwise it asks for the messages after that id.
     */
    private void load(long lastId) {
        ((DataNotifier) appRuntime.getManager(3)).requestQaMessages(type, lastId);
    }

    @Override
    public void onRefresh() {
        load(0);
    }

    @Override
    public void onLoadMore() {
        if (!messages.isEmpty()) {
            // The cursor is the id of the last message shown. With no messages, nothing is
            // requested.
            load(messages.get(messages.size() - 1).id);
        }
    }

    /** lastId 0 is a first page, which replaces the list; a page of 20 leaves load-more on. */
    public void onMessagesLoaded(boolean success, long lastId, List<QaItemEntity> page) {
        // Results that arrive before onCreateView has set the views are ignored.
        if (listView == null) {
            return;
        }
        if (success && page != null) {
            if (lastId <= 0) {
                messages.clear();
            }
            messages.addAll(page);
            adapter.notifyDataSetChanged();
            listView.onLoadComplete(page.size() < 20);
            // An empty list after a successful load shows "no data"; otherwise the list itself
            // shows.
            emptyContainer.setType(messages.isEmpty() ? EmptyStyle.EmptyStyle_NODATA : EmptyStyle.EmptyStyle_NORMAL);
        } else {
            listView.stopLoad();
            // A failed load keeps the messages already shown. Retry appears only when there are
            // none.
            if (messages.isEmpty()) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        }
    }
}
