package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.aq.R;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.entity.TopicEn;
import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.base.common.widget.DateFormatter;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.activity.TopicDetailActivity;
import com.jalvidor.lib.base.BaseApplication;

import java.util.List;

/**
 * Topics of a group or of a person: author, text, pictures, likes and comments. A tap opens the
 * topic; the like and comment buttons work only where the user may take part (setCanManage),
 * and a group admin gets the admin menu in the opened topic (setAdmin).
 */
public class AnswerListAdapter extends BaseAdapter {
    private final Context context;
    private final List<TopicEn> topics;
    private boolean admin;
    private boolean canManage = true;
    private boolean showEmpty;

    public AnswerListAdapter(Context context, List<TopicEn> topics) {
        this.context = context;
        this.topics = topics;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
        notifyDataSetChanged();
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
        notifyDataSetChanged();
    }

    /** With nothing loaded, one row says there are no topics yet. */
    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.isEmpty() && showEmpty ? 1 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.isEmpty() ? null : topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return topics.isEmpty() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (topics.isEmpty()) {
            return convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_topic_empty, parent, false);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false);
        }
        updateItemView(convertView, position);
        return convertView;
    }

    /** Binds one row again, e.g. after its like state changed. */
    public void updateItemView(View view, int position) {
        if (view == null || position < 0 || position >= topics.size()) {
            return;
        }
        final TopicEn topic = topics.get(position);
        SimpleDraweeView head = (SimpleDraweeView) view.findViewById(R.id.iv_author);
        if (!TextUtils.isEmpty(topic.getAuthorHeadUrl())) {
            head.setImageURI(ImageUrlHelper.getImageUrl(topic.getAuthorHeadUrl()));
        }
        ((TextView) view.findViewById(R.id.tv_author)).setText(topic.getAuthorName());
        ((TextView) view.findViewById(R.id.tv_time)).setText(DateFormatter.format(topic.getPublishTime()));
        view.findViewById(R.id.tv_stick).setVisibility(topic.isStickFlag() ? View.VISIBLE : View.GONE);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setVisibility(TextUtils.isEmpty(topic.getTopicName()) ? View.GONE : View.VISIBLE);
        title.setText(topic.getTopicName());
        ((TextView) view.findViewById(R.id.tv_content)).setText(topic.getTopicContent());
        NineGridlayout images = (NineGridlayout) view.findViewById(R.id.layout_images);
        if (topic.getAttachmentUriList() == null || topic.getAttachmentUriList().isEmpty()) {
            images.setVisibility(View.GONE);
        } else {
            images.setVisibility(View.VISIBLE);
            images.setResourceList(topic.getAttachmentUriList());
        }
        ImageView likeIcon = (ImageView) view.findViewById(R.id.iv_like);
        likeIcon.setImageResource(topic.isLikeFlag() ? R.drawable.icon_like_done : R.drawable.icon_like_normal);
        ((TextView) view.findViewById(R.id.tv_like)).setText(String.valueOf(topic.getLikeCount()));
        ((TextView) view.findViewById(R.id.tv_comment)).setText(String.valueOf(topic.getCommentCount()));
        View likeLayout = view.findViewById(R.id.layout_like);
        likeLayout.setEnabled(canManage);
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DataNotifier) ((ElnAppRuntime) BaseApplication.getInstance().getAppRuntime()).getManager(3)).toggleTopicLike(topic);
            }
        });
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (admin) {
                    topic.setManager(true);
                }
                TopicDetailActivity.launch(context, topic, canManage);
            }
        };
        view.findViewById(R.id.layout_comment).setOnClickListener(open);
        view.setOnClickListener(open);
    }
}
