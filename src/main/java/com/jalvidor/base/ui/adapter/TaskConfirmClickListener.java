/*
 * Runs when the expired-task dialog is confirmed. It reaches the TaskListAdapter through the
 * TaskItemClickListener that created it and acts on the task captured for that dialog.
 */
package com.jalvidor.base.ui.adapter;

import android.view.View;

import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.ui.home.entity.StudyArrangeItem;

class TaskConfirmClickListener implements DialogClickListener {
	final TaskItemClickListener parentListener;
	final StudyArrangeItem task;

	TaskConfirmClickListener(TaskItemClickListener parentListener, StudyArrangeItem task) {
		this.parentListener = parentListener;
		this.task = task;
	}

	@Override
	public void onClick(ConfirmDialog dialog, View view) {
		// Opens the detail screen first, then has confirmInvalid tell the server through
		// DataNotifier.
		parentListener.adapter.openTaskDetail(task);
		parentListener.adapter.confirmInvalid(task);
	}

}
