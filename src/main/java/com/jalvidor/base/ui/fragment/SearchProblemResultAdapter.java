/*
 * Shows a found question with the keyword highlighted and its answer and view counts. Each row
 * reads the current keyword from the owning fragment, and tapping it opens the question with the
 * listed item itself.
 */
package com.jalvidor.base.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.util.NumberUtils;

import java.util.List;

/**
 * Found questions with the keyword highlighted; a tap opens the question.
 */
class SearchProblemResultAdapter extends CommonAdapter<LGProblemEn> {
    final SearchProblemResultFragment fragment;
    final Activity activity;

    SearchProblemResultAdapter(SearchProblemResultFragment fragment, Activity activity, List<LGProblemEn> problems) {
        super(problems);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_question_item;
    }

    @Override
    protected void convert(ViewHolder holder, final LGProblemEn item, int position) {
        // When highlightText returns null, the plain question text is shown.
        CharSequence text = SearchResultBaseFragment.highlightText(activity, item.getContent(), fragment.keyword);
        holder.getTextView(R.id.tv_content).setText(text != null ? text : item.getContent());
        // Both counts go through NumberUtils.format before they fill the qa_counts string.
        holder.getTextView(R.id.tv_counts).setText(activity.getString(R.string.qa_counts,
                NumberUtils.format(item.answer_cnt), NumberUtils.format(item.view_cnt)));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own item is passed, so the question screen gets every field the search
                // returned.
                QaDetailActivity.launch(activity, item);
            }
        });
    }
}
