/*
 * Runs the course search screen, switching one content area between a paged list of
 * classifications and a two-tab search result pager. A search, started from the keyboard, a
 * history row or a hot keyword chip, stores the keyword, hides the history and hot keyword panels
 * and asks both result fragments for page 1. Replies arrive through two observers registered on
 * appRuntime in onCreate and removed in onDestroy: historyCallback fills searchHistory, and
 * searchCallback fills the hot keywords, classifications and result tabs. searchHistory is written
 * back through the manager whenever the activity stops or history is cleared.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionManager;
import com.jalvidor.base.api.ActionObserver;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.Classification;
import com.jalvidor.base.common.entity.CourseListData;
import com.jalvidor.base.common.entity.CourseListResult;
import com.jalvidor.base.common.entity.CourseSearchItem;
import com.jalvidor.base.common.entity.HotKeyword;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.pager.TabPageIndicator;
import com.jalvidor.base.ui.adapter.ClassificationAdapter;
import com.jalvidor.base.ui.adapter.TabFragmentAdapter;
import com.jalvidor.base.ui.display.WordWrapView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.fragment.SearchResultFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for every clickable child set up in initViews and for hot keyword chips,
 * as the load listener of the classification list, and as the retry target of the empty container.
 */
public class SearchCourseActivity extends TitlebarActivity implements
		View.OnClickListener, XListView.IXListViewListener, EmptyListener {
	WordWrapView hotKeywordLayout;
	EditText searchEditText; //输入框
	private TextView historyLabel;
	private LinearLayout hotKeyTitleLayout;
	private TextView changeNextView; // 换一批
	private ListView historyList; // 历史
	TabPageIndicator tabIndicator;
	ViewPager viewPager;
	TabFragmentAdapter pagerAdapter;
	ImageView deleteEditView;// X按钮
	private View cancelView; // 取消按钮
	/**
	 * Newest first, capped at 10 by addToHistory; one list is shared by the history adapter, the
	 * delete buttons and the save calls.
	 */
	List<CourseSearchItem> searchHistory = null;
	SearchHistoryAdapter historyAdapter = null;
	/**
	 * Holds exactly the two fragments built in initTabs; a result is routed to a tab by matching
	 * its type against each fragment's search type.
	 */
	List<SearchResultFragment> fragments = new ArrayList<SearchResultFragment>(2);
	private String[] tabTitles;
	String keyword;
	private int currentTabIndex = 0;
	private SearchResultFragment studyPlanFragment = null;
	private SearchResultFragment electiveFragment = null;
	private LinearLayout searchHolder;// 搜索栏
	private FrameLayout searchResultContainer = null;
	private LinearLayout classificationGroup = null;
	EmptyEmbeddedContainer emptyContainer = null;
	XListView classificationList = null;
	ClassificationAdapter classificationAdapter = null;
	List<Classification> classifications = null;
	/**
	 * Next classification page to request; incremented after each reply that carries items and
	 * reset to 1 by onRefresh.
	 */
	int currentPage = 1;
	private boolean showClassification = false;

	/**
	 * Does nothing when context is null; the flag chooses the classification list over the search
	 * results as the first content shown.
	 */
	public static void start(Context context, boolean showClassification) {
		if (context != null) {
			Intent intent = new Intent(context, SearchCourseActivity.class);
			intent.putExtra("SHOW_CLASSIFICATION", showClassification);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.StyledIndicators);
		setContentViewNoTitlebar(R.layout.activity_search_course);
		// Observers are registered before any request is fired, so replies to the loads below
		// reach this activity.
		appRuntime.addObserver(historyCallback); // 获取搜索历史
		appRuntime.addObserver(searchCallback); //查询列表
		initViews();
		loadHistory();
		initTabs();
		// Needs showClassification to already hold the intent extra, and needs the views found in
		// initViews.
		updateContentVisibility(showClassification ? 0 : 1);
		loadHotKeywords();
		loadClassifications();
		focusSearchBox();
	}
	
	/**
	 * The screen is set up without a titlebar, so the status bar background view is passed in its
	 * place.
	 */
	@Override
	public boolean fixTransparentStatusBarWhiteTextColor(View root,
			View titlebarLayout) {
		return super.fixTransparentStatusBarWhiteTextColor(root, root
				.findViewById(R.id.status_bar_background));
	}

	private void focusSearchBox() {
		if (showClassification) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_search);
			layout.setFocusableInTouchMode(true);
		}
	}

	@Override
	protected void onResolveIntent(Intent intent) {
		showClassification = intent.getBooleanExtra("SHOW_CLASSIFICATION",
				false);
	}

	/**
	 * 切换内容
	 * 
	 * @param index
	 *            0：显示学习栏目列表，1：显示搜索结果
	 */
	private void updateContentVisibility(int index) {
		// Index 0 shows the classification container and 1 the search results; any other value
		// hides both.
		emptyContainer.setVisibility(0 == index ? View.VISIBLE : View.GONE);
		searchResultContainer.setVisibility(1 == index ? View.VISIBLE
				: View.GONE);
		// When classifications are shown, the keyboard is closed and focus dropped so the edit box
		// stops capturing input.
		if (0 == index) {
			closeInputMethod(this);
			searchEditText.clearFocus();
		}
	}

	/**
	 * 搜索两个tab的内容
	 */
	private void initTabs() {
		studyPlanFragment = SearchResultFragment
				.newInstance("study_arrange");
		electiveFragment = SearchResultFragment
				.newInstance("elective");
		fragments.add(studyPlanFragment);
		fragments.add(electiveFragment);
		// Each title carries a digit placeholder, which onSearchCourseResult replaces with the
		// result total, e.g. "(0)" becomes "(37)".
		tabTitles = new String[] { getString(R.string.study_plan) + "(0" + ")",
				getString(R.string.elective) + "(0" + ")" };
		pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(),
				tabTitles, null, fragments);
		viewPager = (ViewPager) findViewById(R.id.tab_pager);
		viewPager.setAdapter(pagerAdapter);
		// With a limit of 2 both result pages stay attached, so each fragment can take its result
		// even when not on screen.
		viewPager.setOffscreenPageLimit(tabTitles.length);
		tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setCurrentItem(currentTabIndex);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		searchHistory = new ArrayList<CourseSearchItem>();
		historyAdapter = new SearchHistoryAdapter(this);
		deleteEditView = (ImageView) findViewById(R.id.imgDeleteEdit);
		deleteEditView.setOnClickListener(this);
		historyLabel = (TextView) findViewById(R.id.history_label);
		hotKeywordLayout = (WordWrapView) findViewById(R.id.layHotKeyword);
		hotKeyTitleLayout = (LinearLayout) findViewById(R.id.layHotKeyTitle);
		changeNextView = (TextView) findViewById(R.id.txtChangeNext);
		changeNextView.setOnClickListener(this);

		/** 搜索栏 */
		searchHolder = (LinearLayout) findViewById(R.id.ll_search_holder);
		searchEditText = (EditText) findViewById(R.id.search_edittext);
		// 监听回车键的点击事件
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEND ||
						actionId == EditorInfo.IME_ACTION_DONE) {
					keyword = searchEditText.getText().toString();
					// 搜索
					closeInputMethod(SearchCourseActivity.this);
					performSearch();
					handled = true;
				}
				return handled;
			}
		});
		
		// Reacts only to ACTION_DOWN of the enter key, so one press does not run the search twice.
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				//监听软键盘的search键
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					keyword = searchEditText.getText().toString();
					// 搜索
					closeInputMethod(SearchCourseActivity.this);
					performSearch();
					return true;
				}

				return false;
			}
		});

		// Any touch on the box switches to the search results; returning false lets normal focus
		// and cursor handling go on.
		searchEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				updateContentVisibility(1);
				return false;
			}
		});

		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		searchEditText.setOnClickListener(this);
		searchEditText
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						searchEditText.setCursorVisible(hasFocus);
					}
				});
		cancelView = findViewById(R.id.txtCancel);
		cancelView.setOnClickListener(this);

		historyList = (ListView) findViewById(R.id.list_history);
		historyList.setAdapter(historyAdapter);
		historyList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeInputMethod(SearchCourseActivity.this);
				return false;
			}
		});
		// A row with an item searches that keyword with the cursor placed at its end; a null item
		// from getHistory opens a confirmation that clears all history.
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CourseSearchItem item = historyAdapter.getHistory(position);
				if (item != null) {
					keyword = item.keyword;
					searchEditText.setText(keyword);
					int length = keyword.length();
					searchEditText.setSelection(length);
					closeInputMethod(SearchCourseActivity.this);
					performSearch();
				} else {
					// 清除历史
					ConfirmDialog.show(SearchCourseActivity.this,
							getString(R.string.dlg_title),
							getString(R.string.clear_search_history3),
							getString(R.string.okay), new DialogClickListener() {
								@Override
								public void onClick(ConfirmDialog dialog, View v) {
									clearHistory();
								}
							}, getString(R.string.cancel), null);
				}
			}
		});

		emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
		classificationList = (XListView) findViewById(R.id.lv_classification);
		classifications = new ArrayList<Classification>();
		classificationAdapter = new ClassificationAdapter(context, classifications);
		classificationList.setAdapter(classificationAdapter);
		emptyContainer.setEmptyInterface(this);
		classificationList.setXListViewListener(this);
		// Only pull-to-load-more is enabled; each pull calls onLoadMore, which asks for
		// currentPage.
		classificationList.setPullLoadEnable(true);
		classificationList.setPullRefreshEnable(false);
		searchResultContainer = (FrameLayout) findViewById(R.id.fl_search);
		classificationGroup = (LinearLayout) findViewById(R.id.ll_classification_group);
		classificationGroup.setOnClickListener(this);
		classificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click position is shifted down by one before the adapter lookup, so list row
				// 1 maps to item 0.
				Classification item = (Classification) classificationAdapter
						.getItem(position - 1);
				if (item != null) {
					SearchCourseByClassificationActivity.start(context, item);
				}

			}
		});
	}

	/**
	 * Uses whatever is in keyword, so callers set it first; it may be empty. Both tabs restart
	 * from page 1 with the same keyword.
	 */
	final void performSearch() {
		// 添加到搜索历史
		addToHistory();
		setHistoryVisible(false);
		setHotKeywordsVisible(false);
		setSearchPanelVisible(true);
		for (SearchResultFragment fragment : fragments) {
			fragment.loadPage(keyword, 1, true);
		}
	}

	private void setHotKeywordsVisible(boolean flag) {
		hotKeyTitleLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
		hotKeywordLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	final void setHistoryVisible(boolean show) {
		historyLabel.setVisibility(show ? View.VISIBLE : View.GONE);
		historyList.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * The parent of the hot keyword title is hidden while results show and shown again when they
	 * are cleared, so the whole suggestion block toggles together.
	 */
	final void setSearchPanelVisible(boolean flag) {
		searchHolder.setVisibility(flag ? View.VISIBLE : View.GONE);
		if (flag) {
			((View) hotKeyTitleLayout.getParent()).setVisibility(View.GONE);
		} else {
			((View) hotKeyTitleLayout.getParent()).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Moves the keyword to the front, e.g. a list of 10 gains an 11th at index 0 and drops its
	 * last entry, keeping 10. The list is not persisted here; onStop and clearHistory do that.
	 */
	private void addToHistory() {
		CourseSearchItem item = new CourseSearchItem();
		item.keyword = keyword;
		if (searchHistory == null)
			searchHistory = new ArrayList<CourseSearchItem>();
		// contains and remove use CourseSearchItem.equals, so whether a repeated keyword is found
		// depends on that method.
		if (searchHistory.contains(item))
			// 将已有相同词搜索信息拿出来，放到最前面
			searchHistory.remove(item);
		searchHistory.add(0, item);
		if (searchHistory.size() > 10) {
			// 最多保存10条
			searchHistory.remove(searchHistory.size() - 1);
		}
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * The reply arrives in historyCallback.onGetSearchCourseData.
	 */
	private void loadHistory() {
		((ActionManager) appRuntime.getManager(4)).fireGetSearchCourseData();
	}

	private void loadHotKeywords() {
		((DataNotifier) appRuntime.getManager(3)).requestHotKeywords();
	}

	/**
	 * Shows the loading state, then asks for currentPage with a page size of 20; the reply comes
	 * back in onGetClassifications, which relies on the same 20.
	 */
	private void loadClassifications() {
		emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
		((DataNotifier) appRuntime.getManager(3))
				.requestClassificationNames(currentPage, 20);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txtHotKeyword:
			String hotKeyword = ((TextView) view).getText().toString();
			searchEditText.setText(hotKeyword);
			// 搜索
			keyword = hotKeyword;
			closeInputMethod(SearchCourseActivity.this);
			performSearch();
			break;
		case R.id.txtCancel:
			finish();
			break;
		case R.id.search_edittext:
			searchEditText.setCursorVisible(true);
			searchEditText.setFocusable(true);
			searchEditText.setFocusableInTouchMode(true);
			break;
		case R.id.imgDeleteEdit:
			searchEditText.setText("");
			setHotKeywordsVisible(true);
			setHistoryVisible(true);
			setSearchPanelVisible(false);
			break;
		case R.id.txtChangeNext:
			loadHotKeywords();
			break;
		// The delete button's tag carries the history item to drop; when the list becomes empty
		// the panel is hidden and the method returns without refreshing the adapter.
		case R.id.imgDelete:
			Object tag = view.getTag();
			if (tag instanceof CourseSearchItem) {
				searchHistory.remove(tag);
				if (searchHistory.size() == 0) {
					setHistoryVisible(false);
					return;
				}
				historyAdapter.notifyDataSetChanged();
			}
			break;
		// Toggles between the classification list and the search results, based on whether the
		// classification container is visible now.
		case R.id.ll_classification_group:
			updateContentVisibility(emptyContainer.getVisibility() != View.VISIBLE ? 0
					: 1);
			break;
		default:
			break;
		}
	}

	/**
	 * The emptied list is saved at once, so cleared history does not come back when the activity
	 * stops.
	 */
	final void clearHistory() {
		searchHistory.clear();
		((ActionManager) appRuntime.getManager(4)).firePutSearchCourseKeyword(searchHistory);
		historyAdapter.notifyDataSetChanged();
		setHistoryVisible(false);
	}

	/**
	 * Saves the current history each time the activity leaves the foreground, including after
	 * edits made by deletes and searches.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		((ActionManager) appRuntime.getManager(4)).firePutSearchCourseKeyword(searchHistory);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.removeObserver(historyCallback);
		appRuntime.removeObserver(searchCallback);
	}

	/**
	 * Receives the history requested in loadHistory; an empty or null list hides the history
	 * panel.
	 */
	private ActionObserver historyCallback = new ActionObserver() {
		@Override
		public void onGetSearchCourseData(
				ApiResponse<List<CourseSearchItem>> response) {
			List<CourseSearchItem> data = response.data;
			if (data == null || data.isEmpty()) {
				//隐藏搜索历史
				setHistoryVisible(false);
			} else {
				// Appends to what is already in the list, without applying the cap of 10 used by
				// addToHistory.
				searchHistory.addAll(data);
				historyAdapter.notifyDataSetChanged();
				setHistoryVisible(true);
			}
		}
	};
	private AnswerCallback searchCallback = new AnswerCallback() {
		@Override
		public void onGetHotKeywords(boolean success, ApiResponse<List<HotKeyword>> response) {
			if (success && response != null && response.data != null
					&& response.data instanceof List<?>) {
				// 热词列表
				List<HotKeyword> hotKeywords = response.data;
				// Old chips are removed first, so the "change next" reload replaces the set rather
				// than adding to it.
				hotKeywordLayout.removeAllViews();
				for (HotKeyword keyword : hotKeywords) {
					TextView item = (TextView) getLayoutInflater().inflate(
							R.layout.hot_keyword, hotKeywordLayout, false);
					// Every chip gets the same id so onClick can route it to the hot keyword case
					// and search its text.
					item.setId(R.id.txtHotKeyword);
					item.setText(keyword.name);
					item.setOnClickListener(SearchCourseActivity.this);
					hotKeywordLayout.addView(item);
				}
				setHotKeywordsVisible(true);
			} else {
				setHotKeywordsVisible(false);
			}
		}

		@Override
		public void onGetClassifications(boolean success,
				ApiResponse<CourseListResult> response) {
			// A reply for page 1 clears the list first, so a reload starts over rather than
			// appending duplicates.
			if (response != null && response.data != null
					&& response.data.page != null
					&& response.data.page.current_index == 1) {
				classifications.clear();
			}
			if (response != null && response.data != null
					&& response.data.items != null) {
				classifications.addAll(response.data.items);
				// The no-data state is shown only when page 1 is empty; an empty later page keeps
				// the list as it is.
				if (response.data.items.size() == 0
						&& response.data.page.current_index == 1) {
					emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
				} else {
					emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
				}
				classificationAdapter.notifyDataSetChanged();
				// Passes true when fewer than 20 items arrived, the page size requested in
				// loadClassifications.
				classificationList.onLoadComplete(response.data.items.size() < 20);
				// Advances only when items arrived, e.g. page 1 with 20 items makes the next pull
				// ask for page 2.
				currentPage++;
			} else if (response != null && response.data != null && response.data.page != null
					&& response.data.page.current_index == 1) {
				emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
			}
		}

		@Override
		public void onSearchCourseResult(boolean success,
				ApiResponse<CourseListData> response) {
			// The reply's extras can ask for the first tab; the pager switches only if it is not
			// already there.
			if (response.extras.getBoolean("needShowFirstTab", false)
					&& viewPager.getCurrentItem() != 0) {
				// 如果没有显示过，那么需要跳转到第一个tab
				viewPager.setCurrentItem(0);
			}
			// Each fragment whose search type equals the reply's type gets its title updated and
			// the result passed on; with no type, no fragment is called.
			String responseType = response.extras.getString("type");
			for (int i = 0; i < fragments.size(); i++) {
				SearchResultFragment fragment = fragments.get(i);
				if (responseType != null
						&& responseType.equals(fragment.getSearchType())) {
					// A failed search has no page to count; only the fragment hears of it.
					if (response.data != null) {
						// Every run of digits in the title is replaced with the total, e.g.
						// "Elective(0)" with total_size 12 becomes "Elective(12)".
						String updatedTitle = pagerAdapter.getTitle(i)
								.replaceAll("\\d+",
										Integer.toString(response.data.page.total_size));
						pagerAdapter.setTitle(i, updatedTitle);
						tabIndicator.notifyDataSetChanged();
					}
					fragment.onResultLoaded(success, response);
				}
			}
		}
	};

	@Override
	public void onRetry() {
	}

	@Override
	public void onLoadMore() {
		loadClassifications();
	}

	@Override
	public void onNoData() {
	}

	/**
	 * Resets paging so the next request is for page 1, whose reply clears the list before
	 * refilling it.
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		loadClassifications();
	}
}
