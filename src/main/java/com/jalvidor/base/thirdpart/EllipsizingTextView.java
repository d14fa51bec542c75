package com.jalvidor.base.thirdpart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalvidor.aq.R;

/**
 * A TextView that ends text longer than its lines with "…". Question text (setIsQaContent) is
 * kept to qa_content_max_lines lines.
 */
public class EllipsizingTextView extends TextView {

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setIsQaContent(boolean isQaContent) {
        setMaxLines(isQaContent ? getResources().getInteger(R.integer.qa_content_max_lines) : Integer.MAX_VALUE);
    }

    /**
     * The hot mark is part of the text (ContentTextHelper.buildText); the view itself is the same.
     */
    public void setIsHot(boolean isHot) {
    }

    /**
     * The top mark is part of the text (ContentTextHelper.buildText); the view itself is the same.
     */
    public void setIsTop(boolean isTop) {
    }
}
