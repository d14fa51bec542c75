package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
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
 * Course keyword search, 20 per page. Nothing is requested on view creation; no request goes out
 * until loadPage is called.
 */
public class SearchResultFragment extends BaseFragment {
	String keyword;
	int pageIndex = 1;
	private XListView xListView;
	private EmptyEmbeddedContainer emptyContainer;
	private List<CourseEntity> items = new ArrayList<CourseEntity>();
	private SearchResultAdapter courseListAdapter;
	private String searchType;	// * search type
	
	public static SearchResultFragment newInstance( String searchType ) {
		final SearchResultFragment fragment = new SearchResultFragment();

		Bundle args = new Bundle();
		args.putString("search_type", searchType);
		fragment.setArguments(args);

		return fragment;
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Bundle args = getArguments();

		if ( null != args ){
			searchType = args.getString("search_type");
		}

		final View v = inflater.inflate(R.layout.fragment_search_course_result,	container, false);

		this.initViews(v);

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
				loadPage(keyword, 1, false);
			}
		};
		emptyContainer.setEmptyInterface(emptyInterface);

		xListView = (XListView) v.findViewById(R.id.lv_result);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		courseListAdapter = new SearchResultAdapter(this, items);
		xListView.setAdapter(courseListAdapter);
		
		final IXListViewListener xListViewListener = new IXListViewListener() {
			@Override
			public void onRefresh() {
				loadPage(keyword, 1, false);
			}

			@Override
			public void onStartPullDown() {
			}

			@Override
			public void onLoadMore() {
				// Pre-increments the field, so the counter moves on before the request; loadPage
				// writes the same value back.
				loadPage(keyword, ++pageIndex, false);
			}
		};
		xListView.setXListViewListener(xListViewListener);
	}

	public void loadPage( String keywords, int page, boolean isAll) {
		// Reads the field before it is overwritten below, so the loading state follows the
		// previous page index, not the page asked for.
		if (1 == pageIndex) {
			emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
		}

		this.keyword = keywords;
		this.pageIndex = page;

		final DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
		manager.searchCourses(this.pageIndex,
								20,
								this.keyword,
								searchType,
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
		// The empty message uses the keyword echoed in the response params, not the keyword field.
		String responseKeyword = response.extras.getString("keyword", "");

		List<CourseEntity> courseList = response.data == null ? null : response.data.items;

		// A first-page result replaces the list, unless a refresh failed (a failed new search,
		// needShowFirstTab, still clears it); later pages append to it.
		if (1 == pageIndex && (status || response.extras.getBoolean("needShowFirstTab", false))) {
			items.clear();
		}

		if (status) {
			if (courseList != null) {
				items.addAll(courseList);

				if (items.isEmpty()) {
					emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
					emptyContainer.setEmptyViewForSearchCourse(responseKeyword);
				} else {
					emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
				}
				// A page shorter than the requested 20 items gives true; the flag is passed to the
				// list view as is.
				boolean hasResult = courseList.size() < 20;
				xListView.onLoadComplete(hasResult);
			} else {
				// A null list on a later page leaves the shown items and state untouched.
				if (items.isEmpty() && 1 == pageIndex) {
					emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
				}
			}
			courseListAdapter.notifyDataSetChanged();
		} else {
			// On failure, items still listed stay; the retry view appears only when nothing is
			// listed. The page counter goes back to the pages listed, so a failed page is asked for
			// again.
			pageIndex = Math.max(1, (items.size() + 19) / 20);
			xListView.stopLoad();
			courseListAdapter.notifyDataSetChanged();
			if (items.isEmpty()) {
				emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
			} else {
				emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
			}
		}
	}
}
