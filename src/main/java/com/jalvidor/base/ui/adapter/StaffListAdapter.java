/*
 * Shows staff in a list where a letter header sits above a row whose spelled initial differs from
 * the row before. getView inflates a row once, caches its children in a StaffViewHolder kept as
 * the view's tag, and rebinds them when the row is reused. Taps go to one shared
 * StaffItemClickListener, which reads the Staff stored on the row.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.Staff;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.util.RegexValidateUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StaffListAdapter extends  BaseAdapter  {

	private List<Staff> staffList = null;
	/**
	 * Package-private so StaffItemClickListener can start the home page with it.
	 */
	Context context=null;

	@Override
	public Object getItem(int position){

		return getStaff(position);
	}

	public StaffListAdapter(Context context,List<Staff> staffList) {
		this.context = context;
		this.staffList = staffList;
	}

	@Override
	public int getCount() {
		return staffList == null ? 0 : staffList.size();
	}

	/**
	 * Returns null instead of throwing for out-of-range positions, including -1, which getView
	 * uses to ask for the row before the first. With 3 staff, positions 0 to 2 give items and -1
	 * or 3 give null.
	 */
	public Staff getStaff(int position) {
		return (staffList != null && staffList.size() >= position+1 && position >= 0) ?
				staffList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StaffViewHolder holder = null;

		if (convertView == null) {// 不必老是加载
			convertView = LayoutInflater.from(BaseApplication.getInstance())
					.inflate(R.layout.search_question_people_item, null);
			holder = new StaffViewHolder(this);
			holder.groupTitle = (TextView) convertView.findViewById(
					R.id.tv_group_title);
			holder.head = (SimpleDraweeView) convertView.findViewById(R.id.head);
			holder.nameView = (TextView) convertView.findViewById(R.id.contact_name);
			holder.messageView = (TextView) convertView.findViewById(R.id.contact_message);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_listview_child_cell_CB);
			holder.groupLayout=(LinearLayout)convertView.findViewById(R.id.staff_group);
			convertView.setTag(holder);
		} else {
			holder = (StaffViewHolder) convertView.getTag(); // 缓存
		}
		// Both start hidden so a recycled row keeps no stale header; the header is shown again
		// below only when it is needed.
		holder.checkBox.setVisibility(View.GONE);
		holder.groupTitle.setVisibility(View.GONE);

		final Staff staff = getStaff(position);
		// Rows with a null staff keep the name, avatar and listener of the recycled view. An empty
		// spell goes under "#".
		if (staff != null) {
			String initial = getSpellInitial(staff.spell);
			// Example: the spells "alice", "adam" and "bob" give header "A" at row 0, none at row
			// 1 and "B" at row 2. Row 0 always gets a header because position -1 yields null.
			Staff previousStaff = getStaff(position - 1);
			if (previousStaff == null) {
				holder.groupTitle.setVisibility(View.VISIBLE);
				holder.groupTitle.setText(initial);
			} else {
				String previousInitial = getSpellInitial(previousStaff.spell);
				if (!previousInitial.equals(initial)) {
					holder.groupTitle.setVisibility(View.VISIBLE);
					holder.groupTitle.setText(initial.toUpperCase());
				}
			}
			holder.nameView.setText(staff.name);
			// Without a URL the avatar is cleared, so a recycled row shows no image of another row.
			if (staff.header_url!=null && staff.header_url.length()>0){
				holder.head.setImageURI(staff.header_url);
			} else {
				holder.head.setImageURI((String) null);
			}
			holder.messageView.setText(staff.dept_name);
			// StaffItemClickListener reads this tag, and the listener is set on the same view, so
			// the tapped view is the tagged one.
			holder.groupLayout.setTag(staff);
			holder.groupLayout.setOnClickListener(itemClickListener);
			holder.groupLayout.setBackgroundResource(R.drawable.white);
		}
		return convertView;
	}

	/**
	 * Field initializers run before the constructor body, so this one listener exists for every
	 * row.
	 */
	private View.OnClickListener itemClickListener =new StaffItemClickListener(this);
	/**
	 * Returns the first character of spell, upper-cased, if checkIsOnlyLetter accepts it, otherwise
	 * "#". For example, "7abc" or "" gives "#".
	 */
	private String getSpellInitial(String spell){
		String initial = "#";
		if(!TextUtils.isEmpty(spell)){
			initial = spell.substring(0, 1);
		}
		if(!RegexValidateUtil.checkIsOnlyLetter(initial)){
			initial = "#";
		}
		return initial.toUpperCase();
	}


}
