package com.jalvidor.base.ui.studystatus;

import android.view.View;

/**
 * Wraps a row view; the subclass looks up its views in initViews, which the constructor calls.
 */
public abstract class BaseStudyHolder {
    protected final View itemView;

    public BaseStudyHolder(View itemView) {
        this.itemView = itemView;
        initViews();
    }

    protected abstract void initViews();

    protected View findView(int id) {
        return itemView.findViewById(id);
    }
}
