package com.jalvidor.base.ui.home.entity;

/**
 * Told when a study arrangement item it shows has changed.
 */
public interface TaskDataObserver {
    void refreshTaskView(StudyArrangeItem entity);
}
