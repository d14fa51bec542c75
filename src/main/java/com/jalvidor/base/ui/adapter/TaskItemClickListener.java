/*
 * Handles taps on TaskListAdapter rows by reading the StudyArrangeItem stored under
 * R.id.layout_home_task. An invalid task not yet marked valid_click first gets a confirm dialog,
 * whose button opens and confirms it through TaskConfirmClickListener. Other tasks open directly,
 * and untagged rows are ignored.
 */
package com.jalvidor.base.ui.adapter;

import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.ui.entity.ValidityEn;
import com.jalvidor.base.ui.home.entity.StudyArrangeItem;

class TaskItemClickListener implements View.OnClickListener {

	final TaskListAdapter adapter;

	TaskItemClickListener(TaskListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		final StudyArrangeItem task = (StudyArrangeItem) v.getTag(R.id.layout_home_task);
		if (task != null) {
			if (task.valid_status.equals(ValidityEn.INVALID) && !task.valid_click) {
				ConfirmDialog.show(adapter.activity,
						adapter.activity.getString(R.string.honey_hint),
						adapter.activity.getString(R.string.task_expire) + "！",
						adapter.activity.getString(R.string.okay),
						new TaskConfirmClickListener(this, task));
			} else {
				adapter.openTaskDetail(task);
			}
		}
	}
}
