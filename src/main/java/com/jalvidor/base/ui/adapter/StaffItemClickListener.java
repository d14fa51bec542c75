/*
 * Opens the home page of the Staff that StaffListAdapter stored as the tag of the tapped row's
 * group layout. One instance serves every row, and a view without that tag is ignored.
 */
package com.jalvidor.base.ui.adapter;

import android.view.View;

import com.jalvidor.base.common.entity.Staff;
import com.jalvidor.base.ui.activity.HomePageActivity;

class StaffItemClickListener implements View.OnClickListener {
	final StaffListAdapter adapter;
	StaffItemClickListener(StaffListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Staff staff = (Staff) v.getTag();
		if (staff != null) {
			HomePageActivity.start(adapter.context,String.valueOf(staff.account_id),staff.name,staff.header_url);
		}
	}
}
