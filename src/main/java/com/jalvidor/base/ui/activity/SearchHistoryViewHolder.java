package com.jalvidor.base.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the keyword text and delete button views of one history row.
 */
class SearchHistoryViewHolder {
    TextView keywordText;
    ImageView deleteButton;
}
