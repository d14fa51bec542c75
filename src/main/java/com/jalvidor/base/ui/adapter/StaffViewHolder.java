/*
 * Holds one staff row's child views, found once at inflation and reused through the row's tag by
 * StaffListAdapter, plus the adapter that created it.
 */
package com.jalvidor.base.ui.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class StaffViewHolder {
	final StaffListAdapter adapter;
	TextView groupTitle;
	SimpleDraweeView head;
	TextView nameView;
	TextView messageView;
	CheckBox checkBox;
	LinearLayout groupLayout;

	StaffViewHolder(StaffListAdapter adapter) {
		this.adapter = adapter;
	}
}
