/*
 * List adapter for a user's question subjects. Each row shows the content with its top and hot
 * marks, plus the answer and follow counts, and a row tap opens QaDetailActivity for that
 * question. One click listener is shared by all rows and finds its subject through a view tag.
 * refreshCounts rewrites the two count texts on an existing row view without rebinding it.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.ContentTextHelper;
import com.jalvidor.base.thirdpart.EllipsizingTextView;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.lg.entity.LGLastestSujectEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.NumberUtils;

import java.util.List;

public class SubjectAdapter extends CommonAdapter<LGLastestSujectEn> {

    private View.OnClickListener clickListener;

    final QuestionOwnerAskListActivity activity;

    public SubjectAdapter(QuestionOwnerAskListActivity activity, List<LGLastestSujectEn> list) {
        super(list);
        this.activity = activity;
        // One listener instance serves every row. It reads the item back with v.getTag(v.getId()),
        // so the item must be stored under the clicked view's own id.
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // convert stores the item on the row view under R.id.layout_root, so the
                    // lookup finds it only if the row view's id is layout_root. Otherwise the tag
                    // is null and the click does nothing.
                    LGLastestSujectEn subject = (LGLastestSujectEn) v.getTag(v.getId());
                    if (subject != null) {
                        // Only the question id and the content are copied into a new LGProblemEn
                        // for the detail screen.
                        LGProblemEn problem = new LGProblemEn();
                        problem.setId(subject.question_id);
                        problem.setContent(subject.getContent());
                        QaDetailActivity.launch(activity, problem);
                    }
                } catch (Exception e) {
                    // Any failure, such as a cast of a tag that is not a subject, is printed and
                    // not thrown.
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lg_usersubject_item;
    }

    @Override
    protected void convert(ViewHolder holder, LGLastestSujectEn item, int position) {
        EllipsizingTextView contentTV = (EllipsizingTextView) holder.getView(R.id.subject_content);
        contentTV.setIsQaContent(true);
        contentTV.setIsHot(item.isHot());
        contentTV.setIsTop(item.isTop());
        contentTV.setText(ContentTextHelper.buildText(contentTV.getContext(), item.getContent(), true, item.isTop(), item.isHot(), false));

        // answer_cnt selects the plural quantity, and its formatted value fills the string. The
        // follow count below works the same way.
        holder.getTextView(R.id.subject_answer).setText(contentTV.getContext().getResources().getQuantityString(R.plurals.answer_the_question,
                item.answer_cnt, NumberUtils.format(item.answer_cnt)));
        holder.getTextView(R.id.subject_follow).setText(contentTV.getContext().getResources().getQuantityString(R.plurals.follow_the_question,
                item.follow_cnt, NumberUtils.format(item.follow_cnt)));
        holder.getConvertView().setOnClickListener(clickListener);
        holder.getConvertView().setTag(R.id.layout_root, item);
        // The content view also carries the item under its own id, the same key pattern the
        // listener uses for lookup.
        contentTV.setTag(R.id.subject_content, item);
    }

    /**
     * Updates one visible row after its counts change in dataList, without notifying the whole
     * list. position must index dataList, and itemView must be that row's view.
     */
    public void refreshCounts(View itemView, int position) {
        if (itemView != null) {
            try {
                ((TextView) itemView.findViewById(R.id.subject_answer)).setText(itemView.getResources().getQuantityString(
                        R.plurals.answer_the_question, dataList.get(position).answer_cnt, NumberUtils.format("" + dataList.get(position).answer_cnt)));
                ((TextView) itemView.findViewById(R.id.subject_follow)).setText(itemView.getResources().getQuantityString(
                        R.plurals.follow_the_question, dataList.get(position).follow_cnt, NumberUtils.format("" + dataList.get(position).follow_cnt)));
            } catch (Exception e) {
                // A bad position or a missing child view throws inside the try and is only logged.
                FLog.e("SubjectAdapter.java", "notifyDataSetChangedAt error:" + e.getMessage());
            }
        }
    }
}
