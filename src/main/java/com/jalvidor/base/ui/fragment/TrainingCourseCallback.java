package com.jalvidor.base.ui.fragment;

import com.jalvidor.base.ui.entity.TrainingCourseEn;

/**
 * What the training-class detail screen offers the fragments it hosts: the loaded class, a reload,
 * and its loading overlay.
 */
public interface TrainingCourseCallback {

    void reloadData();

    void releaseContent();

    /** The class as last loaded; null until the first load. */
    TrainingCourseEn getCourse();

    /** Something a fragment did changed the class on the server. */
    void onDataChanged();

    void setLoading(boolean isLoading);
}
