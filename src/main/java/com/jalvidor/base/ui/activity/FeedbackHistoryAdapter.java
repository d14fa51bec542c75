/*
 * Binds each FeedbackEn to a history row. Content and time are shown as given. A state string of
 * "1" shows as handled, and any other value, null included, shows as not handled.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.FeedbackEn;

import java.util.List;

/**
 * Rows of FeedbackHistoryActivity: the feedback text, its time and whether it has been handled.
 */
class FeedbackHistoryAdapter extends CommonAdapter<FeedbackEn> {

    FeedbackHistoryAdapter(List<FeedbackEn> feedbacks) {
        super(feedbacks);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_feedback_history;
    }

    @Override
    protected void convert(ViewHolder holder, FeedbackEn item, int position) {
        holder.getTextView(R.id.feedback_item_content).setText(item.user_feedback_content);
        holder.getTextView(R.id.feedback_item_time).setText(item.user_feedback_time);
        // Calling equals on the literal keeps a null state from throwing.
        holder.getTextView(R.id.feedback_item_status).setText(
                "1".equals(item.user_feedback_state) ? R.string.already_deal : R.string.not_deal);
    }
}
