package com.jalvidor.base.common.widget;

import android.content.Context;

/**
 * What a scanned code leads to: opening its screen.
 */
public interface PageAction {
    void action(Context context);
}
