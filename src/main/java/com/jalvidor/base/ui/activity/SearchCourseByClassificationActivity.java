/*
 * Lists the courses of one classification in two tabs, one per search type, each tab being a
 * result fragment tied to that classification. The classification comes from the intent extra and
 * is kept across recreation through the saved state. beforeInit builds the titles and fragments
 * that the base class reads through getTitles and createFragments. resultListener, registered on
 * appRuntime for the activity's life, routes each reply to the fragment of matching type and
 * writes the result total into that tab's title.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.Classification;
import com.jalvidor.base.common.entity.CourseListData;
import com.jalvidor.base.ui.fragment.SearchByClassificationResultFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseByClassificationActivity extends TabPageBaseActivity {
	private String[] tabTitles;
	private Classification classification;
	List<SearchByClassificationResultFragment> fragments = new ArrayList<SearchByClassificationResultFragment>(
			2);

	/**
	 * The classification travels as a Parcelable extra under the key read back in onResolveIntent.
	 */
	public static void start(Context context, Classification classification) {
		Intent intent = new Intent(context,
				SearchCourseByClassificationActivity.class);
		intent.putExtra("classification", classification);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appRuntime.addObserver(resultListener); // 查询列表
		// The title is set only when a classification was found in the intent or in the saved
		// state.
		if (classification != null)
			setTitle(classification.name);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.removeObserver(resultListener);
	}

	@Override
	protected void onResolveIntent(Intent intent) {
		classification = intent.getParcelableExtra("classification");
	}

	@Override
	protected void onSaveData(Bundle outState) {
		outState.putParcelable("classification", classification);
	}

	@Override
	protected void onRestoreData(Bundle savedState) {
		classification = savedState.getParcelable("classification");
	}

	/**
	 * Uses classification, so it must run after onResolveIntent or onRestoreData has set it; a
	 * null value is passed to both fragments as is.
	 */
	@Override
	protected void beforeInit() {
		tabTitles = new String[] { getString(R.string.study_plan) + "(0" + ")",
				getString(R.string.elective) + "(0" + ")" };
		fragments
				.add(SearchByClassificationResultFragment.newInstance(
						"study_arrange",
						classification));
		fragments
				.add(SearchByClassificationResultFragment.newInstance(
						"elective",
						classification));
	}

	@Override
	protected String[] getTitles() {
		return tabTitles;
	}

	@Override
	protected List<? extends Fragment> createFragments() {
		return fragments;
	}

	private AnswerCallback resultListener = new AnswerCallback() {
		@Override
		public void onSearchByClassificationResult(boolean success,
				ApiResponse<CourseListData> response) {
			// Follows the same routing as the search screen: jump to the first tab when asked,
			// then update only the fragment of matching type.
			if (response.extras.getBoolean("needShowFirstTab", false)
					&& tabPager.getCurrentItem() != 0) {
				// 如果没有显示过，那么需要跳转到第一个tab
				tabPager.setCurrentItem(0);
			}
			String responseType = response.extras.getString("type");
			for (int i = 0; i < fragments.size(); i++) {
				SearchByClassificationResultFragment fragment = fragments
						.get(i);
				if (responseType != null
						&& responseType.equals(fragment.getSearchType())) {
					// A failed search has no page to count; only the fragment hears of it.
					if (response.data != null) {
						// Replaces each digit run with the total, e.g. the "(0)" placeholder built
						// in beforeInit becomes "(5)" for 5 courses.
						String updatedTitle = tabAdapter.getTitle(i).replaceAll(
								"\\d+",
								Integer.toString(response.data.page.total_size));
						tabAdapter.setTitle(i, updatedTitle);
						tabIndicator.notifyDataSetChanged();
					}
					fragment.onResultLoaded(success, response);
				}
			}
		}
	};
}
