package com.jalvidor.base.ui.empty;

/**
 * Taps on an EmptyEmbeddedContainer's retry and no-data views.
 */
public interface EmptyListener {

    void onRetry();

    default void onNoData() {
    }
}
