/*
 * Gives the row layout for each GridLabelEn in the list and fills that row's label text with the
 * item's name.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.GridLabelEn;

import java.util.List;

class CourseLabelAdapter extends CommonAdapter<GridLabelEn> {

    public CourseLabelAdapter(List<GridLabelEn> list) {
        super(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_label_list_item;
    }

    @Override
    protected void convert(ViewHolder vh, GridLabelEn item, int position) {
        vh.getTextView(R.id.opencourse_label).setText(item.name);
    }
}
