/*
 * Shows a found answer under its question, with the keyword highlighted in the answer text. Each
 * row reads the current keyword from the owning fragment, and tapping it opens the question
 * screen.
 */
package com.jalvidor.base.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.lg.entity.ProblemAndAnswerEn;

import java.util.List;

/**
 * Found answers under their question, the keyword highlighted; a tap opens the question.
 */
class SearchAnswerResultAdapter extends CommonAdapter<ProblemAndAnswerEn> {
    /**
     * Read at bind time for its current keyword, so rows bound after a new search highlight the
     * new word.
     */
    final SearchAnswerResultFragment fragment;
    final Activity activity;

    SearchAnswerResultAdapter(SearchAnswerResultFragment fragment, Activity activity, List<ProblemAndAnswerEn> answers) {
        super(answers);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_answer_item;
    }

    @Override
    protected void convert(ViewHolder holder, final ProblemAndAnswerEn item, int position) {
        holder.getTextView(R.id.tv_question).setText(item.question_content);
        CharSequence text = SearchResultBaseFragment.highlightText(activity, item.answer_content, fragment.keyword);
        // When highlightText returns null, the plain answer text is shown.
        holder.getTextView(R.id.tv_content).setText(text != null ? text : item.answer_content);
        holder.getTextView(R.id.tv_author).setText(item.author_name);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the question's id and content are passed; the answer itself is not.
                LGProblemEn problem = new LGProblemEn();
                problem.setId(item.question_id);
                problem.setContent(item.question_content);
                QaDetailActivity.launch(activity, problem);
            }
        });
    }
}
