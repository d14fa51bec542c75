/*
 * Shows images in a vertical stack of horizontal rows with three cells each, and every cell is a
 * square SimpleDraweeView. setResourceList rebuilds all children on each call, so new lists can
 * replace old ones. One spacing dimension sets both the gap between rows and the gap between
 * cells.
 */
package com.jalvidor.base.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.aq.R;

import java.util.List;

/**
 * Up to nine images in rows of three square cells.
 */
public class NineGridlayout extends LinearLayout {

    private static final int COLUMNS = 3;
    private static final int MAX = 9;

    public NineGridlayout(Context context) {
        this(context, null);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The images, as Uri or address text; the first nine are shown.
     */
    public void setResourceList(List<?> resources) {
        removeAllViews();
        // A null list counts as empty, so the views are cleared and nothing is added. A longer
        // list is cut, for example 12 items become 9.
        int count = resources == null ? 0 : Math.min(MAX, resources.size());
        int spacing = getResources().getDimensionPixelSize(R.dimen.nine_grid_spacing);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // Indexes 0, 3 and 6 each start a new row.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a top gap.
                rowParams.topMargin = i == 0 ? 0 : spacing;
                addView(row, rowParams);
            }
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            // The weight sets the width, and a ratio of 1 makes the height equal to it.
            image.setAspectRatio(1f);
            Object resource = resources.get(i);
            // Any entry that is not a Uri is parsed from its String.valueOf text, so a null entry
            // is parsed as "null".
            image.setImageURI(resource instanceof Uri ? (Uri) resource : Uri.parse(String.valueOf(resource)));
            LayoutParams cellParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            // The first cell of each row has no left gap.
            cellParams.leftMargin = i % COLUMNS == 0 ? 0 : spacing;
            row.addView(image, cellParams);
        }
        // The last row keeps cells of the same width as the full rows.
        for (int i = count; row != null && i % COLUMNS != 0; i++) {
            // For example, 5 images leave count at 5, so one zero-height filler is added at i=5
            // and the loop stops at 6. With 3, 6 or 9 images no filler is added, and with 0 images
            // row is null.
            LayoutParams filler = new LayoutParams(0, 0, 1);
            filler.leftMargin = spacing;
            row.addView(new android.view.View(getContext()), filler);
        }
    }
}
