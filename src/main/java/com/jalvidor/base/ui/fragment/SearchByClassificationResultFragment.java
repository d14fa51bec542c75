package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.Classification;
import com.jalvidor.base.common.entity.CourseEntity;
import com.jalvidor.base.common.entity.CourseListData;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.list.XListView.IXListViewListener;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists courses under one classification, 20 per page, appending each page to items; the
 * classification and search type come from the arguments set in newInstance.
 */
public class SearchByClassificationResultFragment extends BaseFragment {
	int pageIndex = 1;
	private XListView xListView;
	private EmptyEmbeddedContainer emptyContainer;
	private List<CourseEntity> items = new ArrayList<CourseEntity>();
	private SearchByClassificationResultAdapter courseListAdapter;
	private String searchType;	// * search type
	Classification classification;	// * classification info

	public static SearchByClassificationResultFragment newInstance( String searchType, Classification classification ) {
		final SearchByClassificationResultFragment fragment = new SearchByClassificationResultFragment();

		Bundle args = new Bundle();
		args.putString("search_type", searchType);
		args.putParcelable("classification", classification);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Bundle args = getArguments();

		if ( null != args ){
			searchType = args.getString("search_type");
			classification = args.getParcelable("classification");
		}

		final View v = inflater.inflate(R.layout.fragment_search_course_result,	container, false);

		this.initViews(v);

		// The first request is sent on every view creation, for the first page, so a view made
		// again lists the pages afresh; isAll is true only for this call.
		this.loadPage(this.classification, 1, true);

		return v;
	}
	/**
	 * init views
	 */
	private void initViews(View v) {
		emptyContainer = (EmptyEmbeddedContainer) v.findViewById(R.id.empty_container);
		final EmptyListener emptyInterface = new EmptyListener() {
			@Override
			public void onRetry() {
				loadPage(classification, 1, false);
			}
		};
		emptyContainer.setEmptyInterface(emptyInterface);

		xListView = (XListView) v.findViewById(R.id.lv_result);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		courseListAdapter = new SearchByClassificationResultAdapter(this, items);
		xListView.setAdapter(courseListAdapter);

		final IXListViewListener xListViewListener = new IXListViewListener() {
			@Override
			public void onRefresh() {
				loadPage(classification, 1, false);
			}

			@Override
			public void onStartPullDown() {
			}

			@Override
			public void onLoadMore() {
				// Pre-increments the field, so the counter moves on before the request is sent and
				// loadPage writes the same value back.
				loadPage(classification, ++pageIndex, false);
			}
		};
		xListView.setXListViewListener(xListViewListener);
	}

	final void loadPage(Classification cls, int page, boolean isAll) {
		// Reads the field before it is overwritten below, so the loading state depends on the
		// previous page index, not on the page asked for.
		if (1 == pageIndex) {
			emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
		}

		this.classification = cls;
		this.pageIndex = page;

		final DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
		manager.searchCourseByClass(this.pageIndex,
								20,
								cls,
								this.searchType,
								isAll);
	}

	/**
	 * * get search type
	 *
	 * @return search type
	 */
	public String getSearchType() {
		return this.searchType;
	}

	/**
	 * * on result loaded
	 */
	public void onResultLoaded(boolean status, ApiResponse<CourseListData> response) {
		List<CourseEntity> courseList = response.data == null ? null : response.data.items;

		// pageIndex is whatever loadPage set last, so a first-page result replaces the list and
		// later pages append to it; a failed one keeps it.
		if (status && 1 == pageIndex) {
			items.clear();
		}

		if (status) {
			if (courseList != null) {
				items.addAll(courseList);

				if (items.isEmpty()) {
					emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
					String className = response.extras.getString("classificationName", "");
					emptyContainer.setEmptyViewForSearchCourseByClassification(className);
				} else {
					emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
				}
				// A page shorter than the requested 20 items gives true; the flag is passed to the
				// list view as is.
				boolean hasResult = courseList.size() < 20;
				xListView.onLoadComplete(hasResult);
			} else {
				// A null list on a later page leaves the shown items and the current state
				// untouched.
				if (items.isEmpty() && 1 == pageIndex) {
					emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
				}
			}
			courseListAdapter.notifyDataSetChanged();
		} else {
			// On failure, items already shown stay; the retry view appears only when nothing is
			// listed. The page counter goes back to the pages listed, so a failed page is asked for
			// again.
			pageIndex = Math.max(1, (items.size() + 19) / 20);
			xListView.stopLoad();
			if (items.isEmpty()) {
				emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
			} else {
				emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
			}
		}
	}
}
