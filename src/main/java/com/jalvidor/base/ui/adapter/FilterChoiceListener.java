package com.jalvidor.base.ui.adapter;

/**
 * Told when the user taps the choice that is already selected, which closes the filter unchanged.
 */
public interface FilterChoiceListener {
    void onFilterCancel();
}
