/*
 * Wraps each screen's layout in activity_titlebar, then looks up the title view and the two slot
 * views by id and wires their clicks. Click and long-click listeners sit in an array indexed by
 * slot and are read at click time, so they may be set before or after the content view. The slot
 * setters look up the slot's image and text children on each call and do nothing when a view is
 * missing, so a layout without those ids simply ignores them.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.TitlebarClickListener;

/**
 * A screen whose content sits under a title bar (layout_titlebar): a title in the middle, slot 1
 * (left, a back arrow that finishes the screen unless a listener is set) and slot 2 (right,
 * hidden until a text or drawable is put there).
 */
public class TitlebarActivity extends BaseActivity {

    /** Mode of setTitlebarShowTextOrDrawable: the slot shows its drawable. */
    public static final int SHOW_DRAWABLE = 0;
    /** Mode of setTitlebarShowTextOrDrawable: the slot shows its text. */
    public static final int SHOW_TEXT = 1;

    protected View rootView;
    protected View titlebar;
    protected TextView titleView;
    protected View leftButton;
    protected View titlebarRightView;
    protected View contentContainer;

    /**
     * Indexed by slot number, 1 for left and 2 for right; index 0 is never used.
     */
    private final TitlebarClickListener[] listeners = new TitlebarClickListener[3];

    @Override
    public void setContentView(int layoutResID) {
        // The title bar frame is inflated without a parent. The screen's own layout is then
        // inflated into titlebar_content with attach set to true, so it takes its layout params
        // from that container.
        View root = getLayoutInflater().inflate(R.layout.activity_titlebar, null);
        ViewGroup content = (ViewGroup) root.findViewById(R.id.titlebar_content);
        getLayoutInflater().inflate(layoutResID, content, true);
        setTitlebarRoot(root);
    }

    @Override
    public void setContentView(View view) {
        // A ready-made view is added to the content area, filling it in both directions.
        View root = getLayoutInflater().inflate(R.layout.activity_titlebar, null);
        ((ViewGroup) root.findViewById(R.id.titlebar_content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setTitlebarRoot(root);
    }

    /**
     * Shows the layout as it is, without the title bar above it. A title bar inside the layout
     * (R.id.title_rl with the usual ids) still takes the title and slot calls.
     */
    public void setContentViewNoTitlebar(int layoutResID) {
        View root = getLayoutInflater().inflate(layoutResID, null);
        bindViews(root);
        // There is no separate content area here, so the whole layout counts as the content.
        contentContainer = root;
        super.setContentView(root);
    }

    private void setTitlebarRoot(View root) {
        bindViews(root);
        contentContainer = root.findViewById(R.id.titlebar_content);
        super.setContentView(root);
    }

    private void bindViews(View root) {
        rootView = root;
        titlebar = root.findViewById(R.id.title_rl);
        titleView = (TextView) root.findViewById(R.id.title);
        leftButton = root.findViewById(R.id.left_btn);
        titlebarRightView = root.findViewById(R.id.title_right_rl);
        // Shows a title that was set before the content view existed, since setTitle cannot reach
        // titleView until this binding runs.
        if (titleView != null) {
            titleView.setText(getTitle());
        }
        bindSlot(1, leftButton);
        bindSlot(2, titlebarRightView);
    }

    private void bindSlot(final int slot, View slotView) {
        if (slotView == null) {
            return;
        }
        slotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up on each click, so a listener set after the content view still applies.
                TitlebarClickListener listener = listeners[slot];
                if (listener != null) {
                    listener.onTitlebarClick(v);
                } else if (slot == 1) {
                    finish();
                }
            }
        });
        slotView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TitlebarClickListener listener = listeners[slot];
                // Returns false when no listener is set, so the long click is not consumed.
                return listener != null && listener.onTitlebarLongClick(v);
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Also stored by the activity through super, and bindViews reads it back with getTitle.
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getText(titleId));
    }

    private View slotView(int slot) {
        // Any slot other than 1 means the right slot.
        return slot == 1 ? leftButton : titlebarRightView;
    }

    private ImageView slotImage(int slot) {
        View v = slotView(slot);
        return v == null ? null : (ImageView) v.findViewById(slot == 1 ? R.id.title_left_iv : R.id.title_right_iv);
    }

    private TextView slotText(int slot) {
        View v = slotView(slot);
        return v == null ? null : (TextView) v.findViewById(slot == 1 ? R.id.title_left_tv : R.id.title_right_tv);
    }

    /**
     * Shows the slot with its text (mode SHOW_TEXT) or its drawable (SHOW_DRAWABLE).
     */
    public void setTitlebarShowTextOrDrawable(int slot, int mode) {
        setTitlebarVisibility(slot, View.VISIBLE);
        ImageView image = slotImage(slot);
        TextView text = slotText(slot);
        if (image != null) {
            // Any mode other than SHOW_TEXT counts as the drawable mode.
            image.setVisibility(mode == SHOW_TEXT ? View.GONE : View.VISIBLE);
        }
        if (text != null) {
            text.setVisibility(mode == SHOW_TEXT ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitlebarVisibility(int slot, int visibility) {
        View v = slotView(slot);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public void setTitlebarText(int slot, int resId) {
        setTitlebarText(slot, getString(resId));
    }

    /**
     * Only sets the text; the slot shows it after setTitlebarShowTextOrDrawable is called with
     * SHOW_TEXT.
     */
    public void setTitlebarText(int slot, String text) {
        TextView view = slotText(slot);
        if (view != null) {
            view.setText(text);
        }
    }

    public void setTitlebarTextColor(int slot, int color) {
        TextView view = slotText(slot);
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public void setTitlebarTextColorStateList(int slot, int colorRes) {
        TextView view = slotText(slot);
        if (view != null) {
            view.setTextColor(getResources().getColorStateList(colorRes));
        }
    }

    /**
     * Shows the drawable in the slot; a non-zero background resource goes behind it.
     */
    public void setTitlebarDrawable(int slot, int drawableRes, int backgroundRes) {
        setTitlebarShowTextOrDrawable(slot, SHOW_DRAWABLE);
        ImageView image = slotImage(slot);
        if (image != null) {
            image.setImageResource(drawableRes);
            // 0 means no background, so any earlier background is kept.
            if (backgroundRes != 0) {
                image.setBackgroundResource(backgroundRes);
            }
        }
    }

    public void setTitlebarClickListener(int slot, TitlebarClickListener listener) {
        // Any slot other than 1 is stored as the right slot, matching slotView.
        listeners[slot == 1 ? 1 : 2] = listener;
    }
}
