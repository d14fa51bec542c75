/*
 * Lists staff that match a keyword, page by page, on top of the shared search-result fragment.
 * search clears the list, resets the page to 1 and asks the DataNotifier manager for that page.
 * loadData, fired by the base's load-more footer, asks again for the current page. onPeopleLoaded
 * appends what arrives and picks the empty view, the list with a load-more button, or the list
 * without a footer.
 */
package com.jalvidor.base.ui.fragment;

import android.widget.BaseAdapter;

import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.Staff;
import com.jalvidor.base.ui.adapter.StaffListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchPeopleResultFragment extends SearchResultBaseFragment{
	private List<Staff> staffs = null;
	private String keyword = null;
	private int pageIndex = 1;

	private StaffListAdapter adapter = null;

	@Override
	public BaseAdapter createAdapter() {
		if (staffs == null){
			staffs = new ArrayList<Staff>();
		}

		if (adapter == null){
			adapter = new StaffListAdapter(mActivity, staffs);
		}
		return adapter;
	}

	@Override
	public void search(String keyword){
		super.search(keyword);
		// staffs exists only after createAdapter has run from the base onCreateView, so search
		// must not be called before the view is created.
		staffs.clear();
		this.keyword = keyword;
		pageIndex = 1;

		DataNotifier manager = (DataNotifier)appRuntime.getManager(3);
		manager.searchPeople(keyword, pageIndex);
	}

	@Override
	protected void loadData(){
		DataNotifier manager = (DataNotifier)appRuntime.getManager(3);
		manager.searchPeople(keyword, pageIndex);
	}


	/**
	 * 人员
	 * @param success
	 * @param response
	 */
	public void onPeopleLoaded(boolean success, ApiResponse<List<Staff>> response) {
		// Starts true, so a failed load over a non-empty list still shows the load-more button,
		// and tapping it repeats the same page.
		boolean canLoadMore = true;
		hideLoading();
		if(success){
			if (response != null && response.data != null){
				staffs.addAll(response.data);

				if (adapter != null){
					adapter.notifyDataSetChanged();
				}

				// The page advances only after a full page: 20 results move pageIndex from 1 to 2,
				// while 7 results keep it and hide the footer.
				if (response.data.size() < 20){
					canLoadMore = false;
				} else {
					pageIndex++;
				}

			}
		}


		if(staffs.isEmpty()){
			showEmpty();
		}else {
			showList();
			if (canLoadMore){
				showLoadMoreButton();
			} else {
				hideFooter();
			}
		}
	}

}
