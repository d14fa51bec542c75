/*
 * Binds each TaskItem to a task row: name, finished-count text, cover image, a type badge chosen
 * by task_type, and a study-status block filled by StudyStatusHolder.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.TaskDetailEn.TaskItem;
import com.jalvidor.base.ui.studystatus.StudyStatusHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class TaskDetailAdapter extends CommonAdapter<TaskItem> {

    public TaskDetailAdapter(TaskDetailActivity activity, List<TaskItem> list) {
        super(list);
        this.activity = activity;
    }

    /**
     * Supplies resources for the plural count text and the application context for the status
     * binding.
     */
    final TaskDetailActivity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_task_detail_adapter;
    }

    @Override
    protected void convert(ViewHolder holder, TaskItem item, int position) {
        holder.getTextView(R.id.task_name).setText(item.task_name);
        // The count is printed before the plural string chosen by the same count. For example, 5
        // gives "5" plus the plural form for five.
        holder.getTextView(R.id.finished_count).setText(item.finish_count + activity.getResources().getQuantityString(R.plurals.some_people_finish,
                item.finish_count));

        SimpleDraweeView taskImageview = (SimpleDraweeView) holder.getView(R.id.task_img);
        taskImageview.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(item.task_img_url)));

        ImageView taskTypeImage = holder.getImageView(R.id.task_item_type);
        // Visibility is reset to VISIBLE first, because the course case hides the view and rows
        // are recycled.
        taskTypeImage.setVisibility(View.VISIBLE);
        // A null task_type counts as unknown. Unknown types show no image.
        switch (item.task_type == null ? "" : item.task_type) {
            case "exam":
                taskTypeImage.setImageResource(R.drawable.icon_type_exam);
                break;
            case "course":
                taskTypeImage.setVisibility(View.GONE);
                break;
            case "solution":
                taskTypeImage.setImageResource(R.drawable.icon_type_series);
                break;
            // Clearing the drawable leaves the view visible but empty, while the course case
            // removes it from the layout.
            default:
                taskTypeImage.setImageDrawable(null);
                break;
        }
        // A new StudyStatusHolder is built on each bind around the row's root view.
        StudyStatusHolder statusHolder = new StudyStatusHolder(holder.getView(R.id.root));
        statusHolder.bindStatus(activity.getApplicationContext(), item, true);
    }
}
