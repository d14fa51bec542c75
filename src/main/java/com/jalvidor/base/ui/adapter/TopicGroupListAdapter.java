/*
 * Fills CommonAdapter's item_topic_group rows with a topic group's icon, name, description and
 * topic count. A tap opens TopicGroupDetailActivity for the group's id. The Context is kept here
 * because CommonAdapter holds none, and both the count text and the detail screen need it.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.TopicGroupEn;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.activity.TopicGroupDetailActivity;

import java.util.List;

/**
 * Topic groups with icon, name, description and topic count; a tap opens the group.
 */
public class TopicGroupListAdapter extends CommonAdapter<TopicGroupEn> {
    private final Context context;

    public TopicGroupListAdapter(Context context, List<TopicGroupEn> groups) {
        super(groups);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_topic_group;
    }

    @Override
    protected void convert(ViewHolder holder, final TopicGroupEn item, int position) {
        // The icon URL is loaded only when non-empty, and it goes through ImageUrlHelper first.
        if (!TextUtils.isEmpty(item.topic_group_icon_url)) {
            holder.getDraweeView(R.id.iv_icon).setImageURI(ImageUrlHelper.getImageUrl(item.topic_group_icon_url));
        }
        holder.getTextView(R.id.tv_name).setText(item.topic_group_name);
        holder.getTextView(R.id.tv_desc).setText(item.topic_group_desc);
        holder.getTextView(R.id.tv_count).setText(context.getString(R.string.topic_group_count, item.topic_count));
        // The listener is replaced on each convert, so a recycled row opens the group it now
        // shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicGroupDetailActivity.start(context, item.topic_group_id);
            }
        });
    }
}
