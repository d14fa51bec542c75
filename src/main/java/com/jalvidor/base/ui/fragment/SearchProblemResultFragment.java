/*
 * Searches questions by keyword in pages, on top of the shared search-result fragment. search
 * clears the list, resets the page to 1 and requests it. loadData, fired from the load-more
 * footer, requests the current page. onProblemsLoaded appends each page and sets the footer.
 * onAnswerCountUpdated and onProblemViewed bump counters on items already listed and refresh the
 * adapter.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.common.entity.AnswerAction;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;

import java.util.ArrayList;
import java.util.List;

public class SearchProblemResultFragment extends SearchResultBaseFragment {
	String keyword;
	private List<LGProblemEn> problems;
	private SearchProblemResultAdapter adapter;
	private int pageIndex = 1;//当前页码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onProblemsLoaded(boolean success, ArrayList<LGProblemEn> page) {
		hideLoading();
		if(success){
			boolean canLoadMore = false;
			// Any non-empty page advances pageIndex, even a short one. Load more stays offered
			// only when the page has 20 or more items, and only while listView is set.
			if(page != null && !page.isEmpty()){
				canLoadMore = true;

				for (LGProblemEn problem : page) {
					problems.add(problem);
					adapter.notifyDataSetChanged();

					if (listView != null) {
						if (page.size() < 20) {
							canLoadMore = false;
						}
					}
				}
				pageIndex++;
			}
			if (problems == null || problems.isEmpty()) {
				showEmpty();
			} else {
				showList();
				if (canLoadMore) {
					showLoadMoreButton();
				}else {
					hideFooter();
				}
			}
		}else {
			// A failure shows the no-data panel, which hides the list even when earlier pages are
			// loaded.
			showEmpty();
		}
	}

	private void requestProblems(String keyword, int pageIndex) {
		DataNotifier manager = (DataNotifier)appRuntime.getManager(3);
		manager.searchQuestions(keyword, pageIndex);
	}

	@Override
	public BaseAdapter createAdapter() {
		if (problems == null){
			problems = new ArrayList<LGProblemEn>();
		}

		if (adapter == null){
			adapter = new SearchProblemResultAdapter(this, getActivity(), problems);
		}
		return adapter;
	}

	@Override
	public void search(String keyword){
		super.search(keyword);
		pageIndex = 1;
		this.keyword = keyword;

		// problems is null until createAdapter has run, so the clear is skipped before the view
		// exists.
		if (problems != null){
			problems.clear();
			adapter.notifyDataSetChanged();
		}
		//trigger loading
		requestProblems(keyword, pageIndex);
	}

	@Override
	protected void loadData(){
		requestProblems(keyword, pageIndex);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    public void onAnswerCountUpdated(boolean success, LGAnswerEn answer, AnswerAction action) {
        if (answer != null && answer.getQuestion_id() > 0) {
        	// indexOf is given a bare probe with only the id set, so whether it finds the listed
        	// question depends on how LGProblemEn defines equals.
        	LGProblemEn probe = new LGProblemEn();
            probe.id = answer.getQuestion_id();

            int idx = problems.indexOf(probe);
            if (idx < 0 || idx >= problems.size()) {
                return;
            }

            LGProblemEn problem = problems.get(idx);
            problem.answer_cnt++;

            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Scans for the first question with the given id and bumps its view count. The adapter is
     * notified even when no item matched.
     */
    public void onProblemViewed(boolean success, long qid, LGProblemEn problem) {
        if (success && problem != null) {
        	int len = problems.size();
        	for(int index=0; index<len; index++){
        		LGProblemEn item = problems.get(index);
        		if(item.id == qid){
        			item.view_cnt++;
        			break;
        		}
        	}
            adapter.notifyDataSetChanged();
        }
    }

}
