/*
 * Runs the answers tab of the Q&A search. createAdapter makes the list and adapter once. search
 * resets to page 1, clears the list and requests that page from the DataNotifier. onAnswersLoaded
 * appends each page and decides between the empty view, the list with a load-more button, or the
 * list with no footer.
 */
package com.jalvidor.base.ui.fragment;

import android.widget.BaseAdapter;

import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.ui.lg.entity.ProblemAndAnswerEn;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers tab of the Q&A search, 20 answers a page.
 */
public class SearchAnswerResultFragment extends SearchResultBaseFragment {
    /**
     * Package-private so SearchAnswerResultAdapter can read it when it highlights rows.
     */
    String keyword;
    private List<ProblemAndAnswerEn> answers;
    private SearchAnswerResultAdapter adapter;
    private int pageIndex = 1;

    @Override
    public BaseAdapter createAdapter() {
        // Created lazily, so repeated calls return the same list and adapter. search needs this to
        // have run first, or answers is null.
        if (answers == null) {
            answers = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new SearchAnswerResultAdapter(this, getActivity(), answers);
        }
        return adapter;
    }

    @Override
    public void search(String keyword) {
        super.search(keyword);
        this.keyword = keyword;
        pageIndex = 1;
        answers.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    protected void loadData() {
        ((DataNotifier) appRuntime.getManager(3)).searchAnswers(keyword, pageIndex);
    }

    /** One page of answers; a page of 20 leaves the load-more button for the next one. */
    public void onAnswersLoaded(boolean success, ArrayList<ProblemAndAnswerEn> page) {
        hideLoading();
        boolean canLoadMore = false;
        if (success && page != null) {
            answers.addAll(page);
            adapter.notifyDataSetChanged();
            // pageIndex advances only on a full page. Page 1 with 20 answers moves it to 2 for the
            // next load; 13 answers leave it at 1 and hide the footer.
            canLoadMore = page.size() >= 20;
            if (canLoadMore) {
                pageIndex++;
            }
        }
        // A failed load with answers already shown keeps the list; with none, it shows the empty
        // view.
        if (answers.isEmpty()) {
            showEmpty();
        } else {
            showList();
            if (canLoadMore) {
                showLoadMoreButton();
            } else {
                hideFooter();
            }
        }
    }
}
