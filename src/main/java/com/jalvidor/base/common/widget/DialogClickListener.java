package com.jalvidor.base.common.widget;

import android.view.View;

/**
 * A tap on a ConfirmDialog button; the dialog closes after it.
 */
public interface DialogClickListener {

    void onClick(ConfirmDialog dialog, View view);
}
