/*
 * Wraps a single ConfirmDialog and passes each setter through to it, returning itself so calls can
 * be chained. create returns that same unshown dialog, so calling create more than once gives the
 * same instance.
 */
package com.jalvidor.base.common.widget;

import android.content.Context;

/**
 * Builds a ConfirmDialog step by step: title, a layout of its own, a button.
 */
public class DialogBuilder {

    private final ConfirmDialog dialog;

    public DialogBuilder(Context context) {
        dialog = new ConfirmDialog(context);
        // The title row stays hidden until setTitle supplies non-empty text.
        dialog.setTitle(null);
    }

    public DialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public DialogBuilder setContentView(int layoutResId) {
        dialog.setCustomView(layoutResId);
        return this;
    }

    public DialogBuilder setPositiveButton(String text, DialogClickListener listener) {
        dialog.setPositiveButton(text, listener);
        return this;
    }

    public ConfirmDialog create() {
        return dialog;
    }
}
