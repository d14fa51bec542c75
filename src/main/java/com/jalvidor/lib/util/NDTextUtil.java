/*
 * Sets a grid's layout height to the sum of its rows' heights, so a grid placed in a scroll view
 * shows every cell.
 */
package com.jalvidor.lib.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class NDTextUtil {

    /**
     * Sizes a grid inside a scroll view to the height of all its rows, since such a grid can't
     * scroll itself.
     */
    public static void setGridViewHeightWithinScrollView(Context context, GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null) {
            return;
        }
        int columns = Math.max(1, grid.getNumColumns());
        int width = View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        // Only the first cell of each row is measured, and its height stands for the whole row;
        // each row also adds the vertical spacing. With 7 cells in 3 columns, cells 0, 3 and 6 are
        // measured.
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, grid);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight() + grid.getVerticalSpacing();
        }
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        params.height = height + grid.getPaddingTop() + grid.getPaddingBottom();
        grid.setLayoutParams(params);
    }
}
