/*
 * Holds the views of one volume cell. itemView is the cell container, whose visibility and click
 * listener bindVolume sets.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class MagazineVolumeHolder {
    SimpleDraweeView coverImage;
    TextView titleText;
    ImageView newBadge;
    View itemView;
    final MagazineVolumeAdapter owner;

    MagazineVolumeHolder(MagazineVolumeAdapter magazineVolumeAdapter) {
        this.owner = magazineVolumeAdapter;
    }
}
