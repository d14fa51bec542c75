package com.jalvidor.lib.ui.widget.ExpandGridView;

/**
 * A cell of an ExpandGridView was chosen.
 */
public interface IGridItemClick {

    void onItemClick(int position, BaseExpandGridData data);
}
