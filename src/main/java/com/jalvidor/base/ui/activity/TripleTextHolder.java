/*
 * Keeps references to three TextViews of one row.
 */
package com.jalvidor.base.ui.activity;

import android.widget.TextView;

class TripleTextHolder {
    TextView firstText;
    TextView secondText;
    TextView thirdText;
}
