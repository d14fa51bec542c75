package com.jalvidor.lib.ui.widget.taggroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.display.WordWrapView;

import java.util.List;

/**
 * A group of tags: each text is one framed label, in rows.
 */
public class TagGroup extends WordWrapView {

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows these tags in place of the old ones.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        for (String tag : tags) {
            TextView view = new TextView(getContext(), null, 0, R.style.TagGroupTag);
            view.setText(tag);
            addView(view);
        }
    }
}
