/*
 * Puts a search box above three tabs and a ViewPager whose pages are the question, answer and
 * people result fragments. The keyword from the intent is searched once the pager has built its
 * pages, and again on each new search from the box. Results come through the app-wide
 * AnswerCallback observer and are forwarded to the fragment at the matching pager index. Tab
 * order, pager order and the indices 0, 1 and 2 used in the callback must therefore agree.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.AnswerAction;
import com.jalvidor.base.common.entity.Staff;
import com.jalvidor.base.ui.fragment.SearchAnswerResultFragment;
import com.jalvidor.base.ui.fragment.SearchPeopleResultFragment;
import com.jalvidor.base.ui.fragment.SearchProblemResultFragment;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.lg.entity.ProblemAndAnswerEn;
import com.jalvidor.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Q&A search results in three tabs (questions, answers, people), all searched at once. All three
 * tabs are kept alive so each can take its results.
 */
public class QuestionSearchResultActivity extends TitlebarActivity implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private SearchResultPagerAdapter adapter;
    private EditText searchEdit;
    private TextView[] tabs;

    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, QuestionSearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_search_result);
        setTitle(R.string.search_result);
        appRuntime.addObserver(callback);
        searchEdit = (EditText) findViewById(R.id.et_search);
        // The keyword that QuestionSearchActivity already trimmed and checked; it is shown in the
        // box so the user can edit it.
        final String keyword = getIntent().getStringExtra("keyword");
        searchEdit.setText(keyword);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchAgain();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAgain();
            }
        });
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_question), (TextView) findViewById(R.id.tv_tab_answer),
                (TextView) findViewById(R.id.tv_tab_people)};
        // Tab i jumps to page i; the index is copied into a final local because the listener
        // captures it.
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
        }
        pager = (ViewPager) findViewById(R.id.tab_pager);
        adapter = new SearchResultPagerAdapter(this, getSupportFragmentManager());
        // the tabs search before they are shown, so all three must have their views
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // Called by hand because adding the listener does not report the page already shown, so
        // tab 0 would otherwise start unselected.
        onPageSelected(0);
        // the tab views exist once the pager has been laid out
        pager.post(new Runnable() {
            @Override
            public void run() {
                adapter.search(keyword);
            }
        });
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(callback);
        super.onDestroy();
    }

    private void searchAgain() {
        // Trimmed, so whitespace-only input shows the toast and keeps the current results; unlike
        // the search screen, this screen stays open.
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(this, R.string.hint_search_content);
            return;
        }
        // The adapter starts the search for the tabs; the results come back through callback
        // below.
        adapter.search(keyword);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Marks only the tab at position as selected, so only that tab shows its selected-state
        // look.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Each reply is cast to the fragment type of its page, so getFragment must return the fragment
     * at that index, which the offscreen limit of 3 keeps alive.
     */
    private final AnswerCallback callback = new AnswerCallback() {
        @Override
        public void onProblemsLoaded(boolean success, ArrayList<LGProblemEn> problems) {
            ((SearchProblemResultFragment) adapter.getFragment(0)).onProblemsLoaded(success, problems);
        }

        @Override
        public void onSearchAnswersLoaded(boolean success, ArrayList<ProblemAndAnswerEn> answers) {
            ((SearchAnswerResultFragment) adapter.getFragment(1)).onAnswersLoaded(success, answers);
        }

        @Override
        public void onPeopleLoaded(boolean success, ApiResponse<List<Staff>> response) {
            ((SearchPeopleResultFragment) adapter.getFragment(2)).onPeopleLoaded(success, response);
        }

        // Answer and question updates from other screens go only to the questions tab, so its rows
        // can follow answer counts and views.
        @Override
        public void onAnswerSubmitted(boolean success, LGAnswerEn result, AnswerAction answerAction) {
            ((SearchProblemResultFragment) adapter.getFragment(0)).onAnswerCountUpdated(success, result, answerAction);
        }

        @Override
        public void onProblemViewed(boolean success, long questionId, LGProblemEn problem) {
            ((SearchProblemResultFragment) adapter.getFragment(0)).onProblemViewed(success, questionId, problem);
        }
    };
}
