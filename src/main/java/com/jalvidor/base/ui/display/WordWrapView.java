/*
 * Flows its children left to right and wraps them into rows. It measures them in onMeasure and
 * places them in onLayout with the same wrap rule, so the two passes must be changed together.
 * Gone children take no space, and spacing separates neighbours in a row as well as one row from
 * the next.
 */
package com.jalvidor.base.ui.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.aq.R;

/**
 * Lays its children out in rows, left to right, starting a new row where the next child does not
 * fit; children are spaced by word_wrap_spacing.
 */
public class WordWrapView extends ViewGroup {

    private final int spacing;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once, when the view is built.
        spacing = getResources().getDimensionPixelSize(R.dimen.word_wrap_spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit nothing wraps and every child stays on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may be as wide as the content area but no wider; its height is left free.
            child.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // The x > 0 check puts a child wider than the row on its own row instead of leaving an
            // empty row before it. Example: available 100, spacing 10, widths 40, 40, 30. The
            // first child brings x to 50, the second fits (90 ≤ 100) and brings x to 100, and the
            // third (130 > 100) starts a new row.
            if (x > 0 && x + w > available) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            // x minus the trailing spacing is the right edge of the current row; in the example,
            // widest ends at 90.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row is added after the loop, so spacing falls only between rows. With no
        // visible children the height is just the padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // An EXACTLY width is kept as given; otherwise the width is the widest row plus padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth
                : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The final width is used here, which gives the same wrap points as onMeasure when the
        // measured width was kept.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The same wrap rule as in onMeasure.
            if (x > 0 && x + w > available) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
