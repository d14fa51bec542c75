/*
 * Turns the vertical scroll offset into an alpha between 0 and 1, relative to the header view's
 * height. It applies that alpha to every registered view and drawable and then reports it to the
 * listener.
 */
package com.jalvidor.base.thirdpart.scrollview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView that fades views and drawables in while a header scrolls away: at the top they are
 * transparent, once the header (setNotifyingByView) is scrolled out they are opaque.
 */
public class NotifyingScrollView extends ScrollView {

    public interface OnAlphaChangeListener {
        void onAlphaChanged(float alpha);
    }

    private View notifyingView;
    private final List<View> fadingViews = new ArrayList<>();
    private final List<Drawable> fadingDrawables = new ArrayList<>();
    private OnAlphaChangeListener listener;

    public NotifyingScrollView(Context context) {
        super(context);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNotifyingByView(View view) {
        notifyingView = view;
    }

    public void addFadingView(View view) {
        fadingViews.add(view);
    }

    public void addFadingDrawable(Drawable drawable) {
        fadingDrawables.add(drawable);
    }

    public void setOnAlphaChangeListener(OnAlphaChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Nothing changes until a header is set and laid out; a zero height would otherwise divide
        // by zero.
        if (notifyingView == null || notifyingView.getHeight() == 0) {
            return;
        }
        // Example: a header 200 high scrolled by t 50 gives 0.25, and t 300 is clamped to 1.
        float alpha = Math.min(1f, Math.max(0f, (float) t / notifyingView.getHeight()));
        for (View view : fadingViews) {
            view.setAlpha(alpha);
        }
        for (Drawable drawable : fadingDrawables) {
            // Drawable alpha is an int from 0 to 255, so 0.25 becomes 63.
            drawable.setAlpha((int) (255 * alpha));
        }
        if (listener != null) {
            listener.onAlphaChanged(alpha);
        }
    }
}
