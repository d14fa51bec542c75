package com.jalvidor.base.ui.fragment;

import com.jalvidor.base.common.entity.CourseEntity;

import java.util.List;

/**
 * The same rows as the keyword search, for the courses of one classification.
 */
class SearchByClassificationResultAdapter extends SearchResultAdapter {

    SearchByClassificationResultAdapter(SearchByClassificationResultFragment fragment, List<CourseEntity> items) {
        super(fragment, items);
    }
}
