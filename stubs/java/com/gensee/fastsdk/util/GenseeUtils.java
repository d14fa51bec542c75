// A plain stand-in of the Gensee live/VOD SDK for building and running here: its display helper.
package com.gensee.fastsdk.util;

import android.content.Context;

public class GenseeUtils {

    /** Converts density-independent pixels to pixels, rounded to the nearest pixel. */
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
