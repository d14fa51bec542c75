package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * An announcement in the notice list.
 */
public class Announcement extends BaseEntity {
    /** The bill number the detail page is opened with. */
    public String id;
    public String title;
    public String publish_time;
}
