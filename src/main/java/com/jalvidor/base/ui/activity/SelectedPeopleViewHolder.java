package com.jalvidor.base.ui.activity;

import android.widget.TextView;

/**
 * Holds the name view of one selected-person row, together with the adapter that created it.
 */
class SelectedPeopleViewHolder {
    TextView nameView;

    final private SelectedPeopleAdapter owner;

    SelectedPeopleViewHolder(SelectedPeopleAdapter adapter) {
        owner = adapter;
    }
}
