package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * The content of one magazine volume.
 */
public class MagazineReadEn extends BaseEntity {
    /** The page of the volume, or its HTML content when there is no page. */
    public String url;
    public String content;
}
