package com.jalvidor.lib.ui.widget.ExpandGridView;

import android.view.View;
import android.view.ViewGroup;

/**
 * One cell of an ExpandGridView: its id, the text the folded grid shows while it is selected, and
 * its view.
 */
public interface BaseExpandGridData {

    String getSelectShowContent();

    long getId();

    View bindView(int position, View convertView, ViewGroup parent, ExpandGridView parentGridView);
}
