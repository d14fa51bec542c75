package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A recommended or optional item: a course, exam, solution or training class (type) of a plan.
 */
public class OptionalCourseEn extends BaseEntity {
    public long id;
    public String name;
    public String type;
    public String thumbnail_url;
    public long publish_time;
    public String solution_id;
    private Plan plan;

    public Plan getPlan() {
        return plan;
    }
}
