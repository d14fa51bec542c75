package com.jalvidor.base.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.aq.R;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.TopicCommentEn;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DateFormatter;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.activity.WeiboReplyActivity;
import com.jalvidor.lib.base.BaseApplication;

import java.util.Iterator;
import java.util.List;

/**
 * The comments of a topic. A tap answers a comment; the writer may delete a comment, and in
 * manager mode a group admin may shield the others'.
 */
public class CourseListAdapter extends BaseAdapter {
    private final List<TopicCommentEn> comments;
    private boolean managerMode;
    private boolean commentsHidden;

    public CourseListAdapter(List<TopicCommentEn> comments) {
        this.comments = comments;
    }

    public void setManagerMode(boolean managerMode) {
        this.managerMode = managerMode;
    }

    /** Hidden comments give no rows, e.g. while the topic has none. */
    public void setCommentsHidden(boolean hidden) {
        if (commentsHidden != hidden) {
            commentsHidden = hidden;
            notifyDataSetChanged();
        }
    }

    public void removeComment(long commentId) {
        for (Iterator<TopicCommentEn> it = comments.iterator(); it.hasNext(); ) {
            if (it.next().getCommentId() == commentId) {
                it.remove();
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return commentsHidden ? 0 : comments.size();
    }

    @Override
    public TopicCommentEn getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_comment, parent, false);
        }
        final TopicCommentEn comment = getItem(position);
        SimpleDraweeView head = (SimpleDraweeView) convertView.findViewById(R.id.iv_author);
        if (!TextUtils.isEmpty(comment.getHeadUrl())) {
            head.setImageURI(ImageUrlHelper.getImageUrl(comment.getHeadUrl()));
        }
        ((TextView) convertView.findViewById(R.id.tv_author)).setText(comment.getUserName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateFormatter.format(comment.getCreateTime()));
        String content = comment.getContent();
        if (!TextUtils.isEmpty(comment.getReplyUserName())) {
            content = context.getString(R.string.reply_to, comment.getReplyUserName()) + "：" + content;
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(content);

        boolean own = String.valueOf(comment.getUserId()).equals(LoginUser.getInstance(context).user_id);
        View delete = convertView.findViewById(R.id.tv_delete);
        View shield = convertView.findViewById(R.id.tv_shield);
        delete.setVisibility(own ? View.VISIBLE : View.GONE);
        shield.setVisibility(managerMode && !own ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(context, R.string.delete, comment, false);
            }
        });
        shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(context, R.string.shield, comment, true);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiboReplyActivity.start((Activity) context, comment.getTopicId(), "", comment.getCommentId(),
                        String.valueOf(comment.getUserId()), comment.getUserName(), 5);
            }
        });
        return convertView;
    }

    private void confirm(Context context, int action, final TopicCommentEn comment, final boolean shield) {
        ConfirmDialog.show(context, context.getString(R.string.dlg_title), context.getString(R.string.is_opt, context.getString(action)),
                context.getString(R.string.okay), new DialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        DataNotifier manager = (DataNotifier) ((ElnAppRuntime) BaseApplication.getInstance().getAppRuntime()).getManager(3);
                        if (shield) {
                            manager.shieldTopicComment(comment.getTopicId(), comment.getCommentId());
                        } else {
                            manager.deleteTopicComment(comment.getTopicId(), comment.getCommentId());
                        }
                    }
                }, context.getString(R.string.cancel), null);
    }
}
