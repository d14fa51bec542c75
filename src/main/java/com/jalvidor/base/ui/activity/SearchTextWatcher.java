package com.jalvidor.base.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Follows the search box: with text the clear button shows; an emptied box hides it and goes back
 * from the results to the history and hot keywords.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchCourseActivity activity;

    SearchTextWatcher(SearchCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = s.length() == 0;
        activity.deleteEditView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            activity.setSearchPanelVisible(false);
            activity.setHistoryVisible(activity.searchHistory != null && !activity.searchHistory.isEmpty());
        }
    }
}
