package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * An entry of the community list.
 */
public class CommunityEn extends BaseEntity {
    /** The paging cursor of the next page. */
    public long id;
    public String title;
    public String img_url;
    /** The activity's page. */
    public String url;
    public String create_time;
}
