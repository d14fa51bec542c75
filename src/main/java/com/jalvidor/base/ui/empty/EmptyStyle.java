package com.jalvidor.base.ui.empty;

/**
 * The states of an EmptyEmbeddedContainer.
 */
public enum EmptyStyle {
    /** The content shows. */
    EmptyStyle_NORMAL,
    /** A progress shows in place of the content. */
    EmptyStyle_LOADING,
    /** A progress shows over the content. */
    EmptyStyle_LOADING_WITH_VIEW,
    /** The no-data text (and image) shows in place of the content. */
    EmptyStyle_NODATA,
    /** A load failed: a tap retries. */
    EmptyStyle_RETRY
}
