/*
 * Caches the name TextView of one grid cell, plus the label that first created that cell.
 */
package com.jalvidor.base.ui.entity;

import android.widget.TextView;

class GridLabelHolder {
    final GridLabelEn item;
    TextView nameView;

    GridLabelHolder(GridLabelEn item) {
        this.item = item;
    }
}
