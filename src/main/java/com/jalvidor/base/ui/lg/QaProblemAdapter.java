/*
 * Binds one question per row of item_qa_problem. It shows the author block only when the adapter
 * was built with showAuthor, then the content, the counts and a click that opens QaDetailActivity
 * with the question.
 */
package com.jalvidor.base.ui.lg;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.ContentTextHelper;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.util.NumberUtils;

import java.util.List;

/**
 * A list of questions with their answer and view counts, optionally with the asker; a tap opens
 * the question.
 */
public class QaProblemAdapter extends CommonAdapter<LGProblemEn> {
    private final boolean showAuthor;

    public QaProblemAdapter(List<LGProblemEn> problems, boolean showAuthor) {
        super(problems);
        this.showAuthor = showAuthor;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_qa_problem;
    }

    @Override
    protected void convert(ViewHolder holder, final LGProblemEn item, int position) {
        View author = holder.getView(R.id.layout_author);
        // Visibility is set on every bind because rows are reused between positions and settings.
        author.setVisibility(showAuthor ? View.VISIBLE : View.GONE);
        if (showAuthor) {
            holder.getTextView(R.id.tv_author).setText(item.author_name);
            if (!TextUtils.isEmpty(item.author_header_url)) {
                holder.getDraweeView(R.id.iv_author).setImageURI(ImageUrlHelper.getImageUrl(item.author_header_url));
            }
        }
        holder.getTextView(R.id.tv_content).setText(ContentTextHelper.buildText(holder.getConvertView().getContext(),
                item.getContent(), true, false, false, false));
        // Both counts go through NumberUtils.format and are filled into the qa_counts string,
        // answers first and views second.
        holder.getTextView(R.id.tv_counts).setText(holder.getConvertView().getContext().getString(R.string.qa_counts,
                NumberUtils.format(item.answer_cnt), NumberUtils.format(item.view_cnt)));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's context is cast to Activity, so the list must sit in an activity
                // context.
                QaDetailActivity.launch((Activity) v.getContext(), item);
            }
        });
    }
}
