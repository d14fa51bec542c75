/*
 * Pager adapter for three search-result tabs: problems, answers and people. The three fragments
 * are created once, when the adapter is built, and are returned by index. search sends the same
 * keywords to all three fragments.
 */
package com.jalvidor.base.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvidor.base.ui.fragment.BaseFragment;
import com.jalvidor.base.ui.fragment.SearchAnswerResultFragment;
import com.jalvidor.base.ui.fragment.SearchPeopleResultFragment;
import com.jalvidor.base.ui.fragment.SearchProblemResultFragment;
import com.jalvidor.base.ui.fragment.SearchResultBaseFragment;

class SearchResultPagerAdapter extends FragmentPagerAdapter {
    final QuestionSearchResultActivity activity;
    /**
     * The array order sets the tab order. Positions outside 0 to 2 throw an exception.
     */
    private final SearchResultBaseFragment[] fragments = new SearchResultBaseFragment[]{new SearchProblemResultFragment(), new
            SearchAnswerResultFragment(), new SearchPeopleResultFragment()};

    public SearchResultPagerAdapter(QuestionSearchResultActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    public BaseFragment getFragment(int i) {
        return fragments[i];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * Runs on each fragment in turn, whether or not its page is currently shown.
     */
    public void search(String keywords) {
        for (int i = 0; i < getCount(); i++) {
            fragments[i].search(keywords);
        }
    }
}
