package com.jalvidor.base.ui.rn.module;

import android.net.Uri;

import java.util.Collection;

/**
 * Told the images a DynImageView shows after each change.
 */
interface OnImagesChangeListener {
    void onImagesChange(Collection<Uri> images);
}
