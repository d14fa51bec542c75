package com.jalvidor.base.ui.home.entity;

import com.jalvidor.base.base.BaseEntity;
import com.jalvidor.base.ui.entity.Plan;

/**
 * One banner ad from advertisement/get. link_switch 1 makes it clickable; link_type picks what a
 * click opens (0 web page, 1 course, 3 exam, 4 training class, 5 survey, 6 solution).
 */
public class AdvertisementEn extends BaseEntity {
    public String image_url;
    public int link_switch;
    public int link_type;
    public String link_url;
    public long link_course_id;
    public String link_course_name;
    public String solution_id;
    private Plan plan;

    public Plan getPlan() {
        return plan;
    }
}
