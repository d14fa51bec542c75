/*
 * Shows a person's question, answer and follow counts as three rows, each opening that person's
 * list. onCreateView reads the user id set by newInstance and picks "my" or "his" wording by
 * comparing it with the logged-in user. It then asks the host activity, which must implement
 * FragmentCallback, to load the counts, which the host later passes to onQaLoaded. A click reuses
 * the same user id and wording as the title of the list screen it opens.
 */
package com.jalvidor.base.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.HomePageInfo;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.ui.activity.AnswerOwnerListActivity;
import com.jalvidor.base.ui.activity.FollowOwnerListActivity;
import com.jalvidor.base.ui.activity.QuestionOwnerAskListActivity;

/**
 * The Q&A tab of a person's home page: how many questions, answers and follows the person has,
 * each opening its list. The host loads the counts and hands them to onQaLoaded.
 */
public class HomePageQaFragment extends BaseFragment implements View.OnClickListener {
    private String userId;
    /**
     * Set once in onCreateView and reused by onClick, so the row labels and the list titles always
     * agree.
     */
    private boolean isSelf;
    private TextView questionCount, answerCount, attentionCount;

    public static HomePageQaFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        HomePageQaFragment fragment = new HomePageQaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userId = getArguments().getString("user_id");
        // A null argument makes this false, so the "his" wording is shown.
        isSelf = userId != null && userId.equals(LoginUser.getInstance(getActivity()).user_id);
        View root = inflater.inflate(R.layout.fragment_home_page_qa, container, false);
        root.findViewById(R.id.ll_my_question).setOnClickListener(this);
        root.findViewById(R.id.ll_my_answer).setOnClickListener(this);
        root.findViewById(R.id.ll_my_attention).setOnClickListener(this);
        ((TextView) root.findViewById(R.id.tv_my_question)).setText(isSelf ? R.string.my_question : R.string.his_question);
        ((TextView) root.findViewById(R.id.tv_my_answer)).setText(isSelf ? R.string.my_answer : R.string.his_answer);
        ((TextView) root.findViewById(R.id.tv_my_attention)).setText(isSelf ? R.string.my_attention : R.string.his_attention);
        questionCount = (TextView) root.findViewById(R.id.tv_my_question_count);
        answerCount = (TextView) root.findViewById(R.id.tv_my_answer_count);
        attentionCount = (TextView) root.findViewById(R.id.tv_my_attention_count);
        ((FragmentCallback) getActivity()).refreshFragment(this);
        return root;
    }

    /** Answers count the person's answers and comments together. */
    public void onQaLoaded(boolean success, HomePageInfo info) {
        // questionCount is null until onCreateView has run, so counts that arrive earlier are
        // dropped, not kept. A failed load leaves the text already shown.
        if (success && info != null && questionCount != null) {
            questionCount.setText(String.valueOf(info.my_question_count));
            // The answers row shows answers and comments added together: 3 answers and 2 comments
            // show 5.
            answerCount.setText(String.valueOf(info.answer_count + info.comment_count));
            attentionCount.setText(String.valueOf(info.my_focus_count));
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getActivity();
        // Ids other than the three rows do nothing.
        if (v.getId() == R.id.ll_my_question) {
            QuestionOwnerAskListActivity.start(context, userId, getString(isSelf ? R.string.my_question : R.string.his_question));
        } else if (v.getId() == R.id.ll_my_answer) {
            AnswerOwnerListActivity.start(context, userId, getString(isSelf ? R.string.my_answer : R.string.his_answer));
        } else if (v.getId() == R.id.ll_my_attention) {
            FollowOwnerListActivity.start(context, userId, getString(isSelf ? R.string.my_attention : R.string.his_attention));
        }
    }
}
