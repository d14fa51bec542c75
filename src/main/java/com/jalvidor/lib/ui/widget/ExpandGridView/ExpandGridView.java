/*
 * Keeps a list of cells, a selected cell and two child views, of which only one is visible at a
 * time: a one-line text with the selected cell's content, and a grid that lists every cell through
 * an inner adapter. setGridData and setSelectedGridData change the state and make the adapter
 * redraw. Each cell's bindView builds its own view and receives this widget, so a tap can come
 * back through onItemClick, which passes the cell's list position to the listener. The widget
 * starts expanded.
 */
package com.jalvidor.lib.ui.widget.ExpandGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of choices that shows all its cells (VIEW_MODE_EXPANDED) or, folded
 * (VIEW_MODE_FOLDED), one line with the selected choice; a tap on that line unfolds it. The
 * cells draw themselves (BaseExpandGridData.bindView) and report taps through onItemClick.
 */
public class ExpandGridView extends LinearLayout {

    public static final int VIEW_MODE_EXPANDED = 0;
    public static final int VIEW_MODE_FOLDED = 1;

    private final List<BaseExpandGridData> gridData = new ArrayList<>();
    private final TextView foldedView;
    private final GridView gridView;
    private final GridAdapter adapter = new GridAdapter();
    private BaseExpandGridData selectedData;
    private IGridItemClick itemClick;

    public ExpandGridView(Context context) {
        this(context, null);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        foldedView = new TextView(context, null, 0, R.style.ExpandGridFolded);
        foldedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewMode(VIEW_MODE_EXPANDED);
            }
        });
        // The height spec becomes AT_MOST a size large enough for every row. Shifting
        // Integer.MAX_VALUE right by two keeps the value within the bits MeasureSpec keeps for the
        // size, since its top two bits hold the mode.
        gridView = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // All rows, without scrolling of its own.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        gridView.setNumColumns(getResources().getInteger(R.integer.expand_grid_columns));
        gridView.setAdapter(adapter);
        addView(foldedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setViewMode(VIEW_MODE_EXPANDED);
    }

    public void setIGridItemClick(IGridItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * The cells are copied into the widget's own list, so later changes to the caller's list show
     * only after another call; null empties the grid.
     */
    public void setGridData(List<? extends BaseExpandGridData> data) {
        gridData.clear();
        if (data != null) {
            gridData.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public BaseExpandGridData getSelectedGridData() {
        return selectedData;
    }

    public void setSelectedGridData(BaseExpandGridData data) {
        selectedData = data;
        // Null clears the folded text. The refresh runs every cell's bindView again, and a cell
        // can read the new selection there through getSelectedGridData.
        foldedView.setText(data == null ? "" : data.getSelectShowContent());
        adapter.notifyDataSetChanged();
    }

    public void setViewMode(int mode) {
        foldedView.setVisibility(mode == VIEW_MODE_FOLDED ? VISIBLE : GONE);
        gridView.setVisibility(mode == VIEW_MODE_FOLDED ? GONE : VISIBLE);
    }

    /**
     * A cell reports that it was tapped.
     */
    public void onItemClick(BaseExpandGridData data) {
        if (itemClick != null) {
            // indexOf compares with equals, so a cell that is not in the current list reports
            // position -1.
            itemClick.onItemClick(gridData.indexOf(data), data);
        }
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gridData.size();
        }

        @Override
        public Object getItem(int position) {
            return gridData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return gridData.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return gridData.get(position).bindView(position, convertView, parent, ExpandGridView.this);
        }
    }
}
