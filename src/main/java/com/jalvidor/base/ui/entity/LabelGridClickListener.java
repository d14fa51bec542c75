/*
 * Click handler for one grid label cell. It makes the label the grid's selection and then passes
 * the label to the grid's item-click handler. The selection is set first, so the item-click
 * handler already sees the new selection.
 */
package com.jalvidor.base.ui.entity;

import android.view.View;

import com.jalvidor.lib.ui.widget.ExpandGridView.ExpandGridView;

class LabelGridClickListener implements View.OnClickListener {
    final GridLabelEn item;
    final ExpandGridView gridView;

    LabelGridClickListener(GridLabelEn item, ExpandGridView gridView) {
        this.item = item;
        this.gridView = gridView;
    }

    @Override
    public void onClick(View v) {
        gridView.setSelectedGridData(item);
        gridView.onItemClick(item);
    }
}
