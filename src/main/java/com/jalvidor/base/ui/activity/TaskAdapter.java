/*
 * Binds each TaskEn to an item_my_task row through CommonAdapter's convert, using the activity for
 * strings and for drawing the study status.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.base.ui.studystatus.StudyStatusHolder;

import java.util.List;

/**
 * Task rows of my tasks and of the new-staff training: cover, name, finish rate, reward and study
 * status. The list is the screen's own and is read live.
 */
class TaskAdapter extends CommonAdapter<TaskEn> {
    final Activity activity;

    TaskAdapter(Activity activity, List<TaskEn> list) {
        super(list);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_task;
    }

    @Override
    protected void convert(ViewHolder holder, TaskEn task, int position) {
        SimpleDraweeView cover = (SimpleDraweeView) holder.getView(R.id.iv_task_img);
        cover.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(task.img_url)));
        holder.getTextView(R.id.tv_task_name).setText(task.plan_name);
        // The rate is the label, then the value, then a percent sign; for example, the label with
        // 80 gives the label followed by 80%.
        holder.getTextView(R.id.tv_finish_rate).setText(activity.getString(R.string.task_finish_rate) + task.finish_rate + "%");
        // A null gold or experience value is shown as "0".
        holder.getTextView(R.id.tv_task_reward).setText(activity.getString(R.string.task_reward,
                task.gold == null ? "0" : task.gold, task.experience == null ? "0" : task.experience));
        // A new StudyStatusHolder is made on every bind and draws the status into this row's view.
        new StudyStatusHolder(holder.getConvertView()).bindStatus(activity, task, true);
    }
}
