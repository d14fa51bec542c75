/*
 * Holds the three cell holders of one three-volume row, stored as the row view's tag.
 */
package com.jalvidor.base.ui.activity;

class MagazineVolumeRowHolder {
    MagazineVolumeHolder firstHolder;
    MagazineVolumeHolder secondHolder;
    MagazineVolumeHolder thirdHolder;
    final MagazineVolumeAdapter owner;

    MagazineVolumeRowHolder(MagazineVolumeAdapter magazineVolumeAdapter) {
        this.owner = magazineVolumeAdapter;
    }
}
