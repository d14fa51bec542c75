/*
 * Binds each AnswerItem to a row of the item_owner_answer layout: the reply text, the text of the
 * question it belongs to and its formatted creation time. convert also sets a click listener on
 * the whole row that opens the question's detail screen.
 */
package com.jalvidor.base.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.DateFormatter;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.lg.entity.AnswerItem;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;

import java.util.ArrayList;

/**
 * One user's answers and comments, each under the question it belongs to; a tap opens the
 * question.
 */
class TaReplyAnswerAdapter extends CommonAdapter<AnswerItem> {

    TaReplyAnswerAdapter(ArrayList<AnswerItem> answers) {
        super(answers);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_owner_answer;
    }

    @Override
    protected void convert(ViewHolder holder, final AnswerItem item, int position) {
        holder.getTextView(R.id.tv_content).setText(item.content);
        holder.getTextView(R.id.tv_question).setText(item.question_content);
        holder.getTextView(R.id.tv_time).setText(DateFormatter.format(item.create_time));
        // The listener is set on every bind, so a recycled row replaces the previous item's
        // listener instead of keeping it. item is final so that the anonymous listener can capture
        // it.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id and the content are copied from the answer into the new LGProblemEn,
                // so the detail screen receives just these two fields.
                LGProblemEn problem = new LGProblemEn();
                problem.setId(item.question_id);
                problem.setContent(item.question_content);
                // The row's context must be an Activity, because it is cast to one before it is
                // handed to launch.
                QaDetailActivity.launch((Activity) v.getContext(), problem);
            }
        });
    }
}
