package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicEn;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.AnswerListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics tab of a person's home page (and "my topics"), paged by page number through the
 * host's FragmentCallback.
 */
public class HomePageTopicFragment extends BaseFragment implements XListView.IXListViewListener {
    private final List<TopicEn> topics = new ArrayList<>();
    private XListView listView;
    private AnswerListAdapter adapter;
    private int page = 1;

    public static HomePageTopicFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        HomePageTopicFragment fragment = new HomePageTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_page_list, container, false);
        listView = (XListView) root.findViewById(R.id.listview);
        adapter = new AnswerListAdapter(getActivity(), topics);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        onRefresh();
        return root;
    }

    @Override
    public void onRefresh() {
        ((FragmentCallback) getActivity()).refreshFragment(this);
    }

    @Override
    public void onLoadMore() {
        ((FragmentCallback) getActivity()).loadMoreFragment(this, page + 1);
    }

    /** arg1 is the page the list was asked for; page 1 replaces the list. */
    public void onTopicsLoaded(boolean success, ApiResponse<List<TopicEn>> response) {
        if (listView == null) {
            return;
        }
        if (success && response.data != null) {
            page = (int) response.arg1;
            if (page <= 1) {
                topics.clear();
            }
            topics.addAll(response.data);
            adapter.setShowEmpty(topics.isEmpty());
            listView.onLoadComplete(response.data.size() < 20);
        } else {
            listView.stopLoad();
            adapter.setShowEmpty(topics.isEmpty());
        }
    }

    /** The like state of a listed topic changed (the topic itself is already updated). */
    public void onTopicFollowChanged(boolean success, ApiResponse<Boolean> response) {
        if (success && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** A topic was deleted, shielded or reported: the list is loaded again. */
    public void onTopicActionDone(boolean success, ApiResponse<Void> response) {
        if (success && listView != null) {
            onRefresh();
        }
    }
}
