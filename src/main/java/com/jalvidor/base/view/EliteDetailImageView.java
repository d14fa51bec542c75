package com.jalvidor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square image of the club detail screen (level badge, rights icons): its height follows its
 * width.
 */
public class EliteDetailImageView extends ImageView {

    public EliteDetailImageView(Context context) {
        super(context);
    }

    public EliteDetailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
