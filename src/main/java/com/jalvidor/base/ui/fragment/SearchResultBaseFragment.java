/*
 * Shared base for keyword search result lists. onCreateView inflates the list, a no-data panel
 * with hint links, a loading overlay and a load-more footer. It then takes the list adapter from
 * the subclass's createAdapter. Subclasses send requests in search and loadData and call showList,
 * showEmpty, showLoadMoreButton and hideFooter from their result callbacks. A page load starts
 * either when the footer button is tapped or when the scroll listener clicks that button in code.
 * highlightText is a static helper that trims text and colours a keyword match.
 */
package com.jalvidor.base.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.activity.QuestionCreateActivity;
import com.jalvidor.base.ui.activity.QuestionSearchActivity;

public abstract class SearchResultBaseFragment extends BaseFragment {
	public ListView listView;
	private View noDataLayout;
	private TextView otherCategoriesText;
	private TextView searchAgainText;
	private TextView askText;

	private View progressLayout;
	private TextView loadingText;

	View footerView;
	private View loadMoreLayout;//正在加载布局
	private View loadMoreProgress;//正在加载布局中的菊花
	private TextView loadMoreTitle;//正在加载布局中的Title
	private View loadMoreButton;//加载更多布局

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search_result_base, null);

		listView = (ListView)rootView.findViewById(R.id.module_lg_search_result_listView);
		noDataLayout = rootView.findViewById(R.id.module_lg_search_result_nodataLL);
		otherCategoriesText = (TextView)rootView.findViewById(R.id.module_lg_search_result_nodata_tv01);
		searchAgainText = (TextView)rootView.findViewById(R.id.module_lg_search_result_nodata_tv02);
		askText = (TextView)rootView.findViewById(R.id.module_lg_search_result_nodata_tv03);
		otherCategoriesText.setOnClickListener(clickListener);
		searchAgainText.setOnClickListener(clickListener);
		askText.setOnClickListener(clickListener);

		progressLayout = rootView.findViewById(R.id.progressBarRL);
		loadingText = (TextView)rootView.findViewById(R.id.loading_text);


		footerView = inflater.inflate(R.layout.loadmore_list_footer_layout, null);
		loadMoreProgress = footerView.findViewById(R.id.loadmore_list_footer_layout_load_progress);
		loadMoreTitle = (TextView)footerView.findViewById(R.id.loadmore_list_footer_layout_load_titleTV);
		loadMoreLayout = footerView.findViewById(R.id.loadmore_list_footer_layout_progressLL);
		loadMoreButton = footerView.findViewById(R.id.loadmore_list_footer_layout_btn);
		// The footer starts hidden, so the scroll listener cannot click load more before a
		// subclass shows the button.
		hideFooter();

		// The click swaps the button for the progress row, which hides the button. No further tap
		// or scroll trigger fires until a subclass shows the button again after a page arrives.
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showLoadMoreProgress();

				loadData();
			}
		});

		// The footer is added before setAdapter, which older ListView versions require. Passing
		// false makes it not selectable.
		listView.addFooterView(footerView, false, false);
		listView.setOnScrollListener(scrollListener);
		hideFooter();

		// createAdapter runs here, so a subclass's backing list and adapter exist only after the
		// view has been created.
		BaseAdapter adapter = createAdapter();
		if (adapter != null) {
			listView.setAdapter(adapter);
		}

		String otherCategories = "";
		// The hint names the two other result types for the matching subclass. Any other subclass
		// gets an empty insert.
		if (this instanceof SearchProblemResultFragment) {
			otherCategories = "\"" + getString(R.string.answer) + "、" + getString(R.string.people) + "\"";
		}else if (this instanceof SearchAnswerResultFragment) {
			otherCategories = "\"" + getString(R.string.question) + "、" + getString(R.string.people) + "\"";
		}else if (this instanceof SearchPeopleResultFragment) {
			otherCategories = "\"" + getString(R.string.answer) + "、" + getString(R.string.question) + "\"";
		}
		String hint = getString(R.string.hint_search_result_1, otherCategories);
		otherCategoriesText.setText(hint);

		searchAgainText.setText(R.string.hint_search_result_2);

		// The trailing link words get the link colour through a span over their whole length and
		// are appended after the plain hint text.
		SpannableString searchAgainLink = new SpannableString(getString(R.string.hint_search_result_3));
		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.link_text_color));
		searchAgainLink.setSpan(colorSpan1, 0, searchAgainLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		searchAgainText.append(searchAgainLink);

		askText.setText(R.string.hint_search_result_4);

		SpannableString askLink = new SpannableString(getString(R.string.ask));
		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.link_text_color));
		askLink.setSpan(colorSpan2, 0, askLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		askText.append(askLink);

		askText.append(getString(R.string.hint_search_result_5));

		return rootView;
	}

	protected abstract void loadData();

	public void search(String keyword){
		// showList also hides the progress overlay, so it must run before showLoading, or the
		// overlay would be hidden again at once.
		showList();
		hideFooter();

		String hint = getString(R.string.data_loading);
		showLoading(hint);
	}

	/**
	 * * show empty
	 */
	protected void showEmpty(){
		// Leaves the progress overlay as it is, so callers hide loading themselves before this.
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}

		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * * show list
	 */
	protected void showList(){
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
		}

		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.GONE);
		}

		// hide loading progress
		if (progressLayout != null){
			progressLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Has no null checks, unlike showList, so it needs onCreateView to have run.
	 */
	protected void showLoading(String hint){
		progressLayout.setVisibility(View.VISIBLE);
		loadingText.setText(hint);
	}

	/**
	 * * hide loading
	 */
	protected void hideLoading(){
		progressLayout.setVisibility(View.GONE);
	}
	/**
	 * * show load more button
	 */
	public void showLoadMoreButton(){
		footerView.setVisibility(View.VISIBLE);
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreButton.setVisibility(View.VISIBLE);
	}

	/**
	 * * show load more progress
	 */
	public void showLoadMoreProgress(){
		footerView.setVisibility(View.VISIBLE);
		loadMoreLayout.setVisibility(View.VISIBLE);
		loadMoreButton.setVisibility(View.GONE);
	}

	public void hideFooter(){
		footerView.setVisibility(View.GONE);
	}

	/**
	 * Cuts the text to at most 40 characters before the first match of the keyword
	 * and highlights the match; returns null if either string is empty.
	 */
	public static SpannableString highlightText(Context context,String value, String keyword){
		// Example: with a 100-character value and the keyword first found at index 50, the result
		// is "..." plus characters 10 to 49 plus the rest, and the span starts at 43. With no
		// match, the whole value is kept and no span is set.
		SpannableString spValue = null;
		if(!TextUtils.isEmpty(value) && !TextUtils.isEmpty(keyword)){
			int start = value.toLowerCase().indexOf(keyword.toLowerCase());

			StringBuilder sb = new StringBuilder();
			if (start > 40) {
				sb.append("...");
				sb.append(value.substring(start - 40, start));
			} else if (start >= 0) {
				sb.append(value.substring(0, start));
			}
			if (start >= 0) {
				sb.append(value.substring(start, value.length()));
			} else {
				sb.append(value);
			}
			spValue = new SpannableString(sb.toString());
			// The match is searched for again in the built text because the cut and the "..."
			// prefix shift its offset.
			start = sb.toString().toLowerCase().indexOf(keyword.toLowerCase());
			int end = start + keyword.toLowerCase().length();
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_f));
			if (start >= 0) {
				spValue.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spValue;
	}

	/**
	 * The second hint restarts the question search and closes the host activity. The third opens
	 * question creation and keeps this screen.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {

				case R.id.module_lg_search_result_nodata_tv02:
					QuestionSearchActivity.start(mActivity);
					getActivity().finish();
					break;

				case R.id.module_lg_search_result_nodata_tv03:
					QuestionCreateActivity.start(mActivity);
					break;
			}
		}
	};

	/**
	 * listview滑动到底部时要做的操作
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		// isLoading stops repeated triggers while a page is in flight. It is cleared only once the
		// footer shows the load-more button again.
		private int visibleLastIndex = 0;// 最后一个可视的item
		// Load more first fires within 30 rows of the end. After the first click this drops to 0,
		// so later loads fire only at the very end. Example: with 40 rows, first visible row 5 and
		// 6 visible, 11 >= 10 triggers.
		private int lastPageItem = 30;
		private boolean isLoading = false;

		@Override
		public void onScroll(AbsListView view, int firstvisibleitem, int visibleitemCount, int totalitemcount) {
			// a page has arrived once the load-more button shows again
			if (footerView.getVisibility() == View.VISIBLE && loadMoreButton.getVisibility() == View.VISIBLE) isLoading = false;
			visibleLastIndex = firstvisibleitem + visibleitemCount -1;

			// 如果拖动滚动条,当滚动到最后30的时候会触发加载
			if (((visibleitemCount + firstvisibleitem) >= (totalitemcount - lastPageItem) && totalitemcount > 0) && !isLoading) {
				onLoadMore();
				isLoading = true;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			int itemsLastIndex = view.getCount() - 1; // 数据集最后一项的索引
			int lastIndex = itemsLastIndex;

			if (view instanceof ListView) {
				int count = ((ListView) view).getFooterViewsCount();
				lastIndex = itemsLastIndex + count;
			}

			// 如果当前的滑动是不滑动的状态切最后一个字条目是加载更多并且没有打开菊花
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex
					&& !isLoading) {
				isLoading = true;
				onLoadMore();
			}
		}

		// Acts only while the load-more button is showing, which is when the subclass reported
		// that more pages exist. It goes through the same handler as a tap.
		public void onLoadMore() {
			if (footerView.getVisibility() == View.VISIBLE && loadMoreButton.getVisibility() == View.VISIBLE) {
				loadMoreButton.callOnClick();
				lastPageItem = 0;
			}
		}
	};

	public abstract BaseAdapter createAdapter();
}
