/*
 * A named label that draws itself as a cell of an ExpandGridView. bindView inflates or reuses the
 * cell view and shows the name. It colours the cell by whether the grid's selected item has the
 * same id. It then attaches a fresh LabelGridClickListener that reports clicks back to that grid.
 */
package com.jalvidor.base.ui.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.BaseEntity;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.ui.widget.ExpandGridView.BaseExpandGridData;
import com.jalvidor.lib.ui.widget.ExpandGridView.ExpandGridView;

public class GridLabelEn extends BaseEntity implements BaseExpandGridData {
    public long id;
    public String name;

    @Override
    public String getSelectShowContent() {
        return name;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent, ExpandGridView parentGridView) {
        // Holder pattern: the TextView lookup runs only when a new view is inflated, and reused
        // views carry their holder in the tag. The holder's item stays the label that first
        // inflated the view, so the current label reaches the click handler through the listener,
        // which is rebuilt on every bind.
        GridLabelHolder holder;
        if (convertView == null) {
            holder = new GridLabelHolder(this);
            convertView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.expand_grid_course_label_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (GridLabelHolder) convertView.getTag();
        }
        holder.nameView.setText(name);
        // Selection is matched by id, not by object, so an entry with an equal id from another
        // list still shows as selected. With a null grid the label stays unselected.
        boolean selected = false;
        if (parentGridView != null) {
            BaseExpandGridData selectedData = parentGridView.getSelectedGridData();
            if (selectedData!=null&&selectedData.getId() == id) {
                selected = true;
            }
        }
        holder.nameView.setTextColor(selected ?
                BaseApplication.getInstance().getResources().getColor(R.color.color_f) :
                BaseApplication.getInstance().getResources().getColor(R.color.z_2_b));
        convertView.setOnClickListener(new LabelGridClickListener(this, parentGridView));
        return convertView;
    }
}
