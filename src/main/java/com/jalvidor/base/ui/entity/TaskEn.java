package com.jalvidor.base.ui.entity;

/**
 * A task (plan) of the user. plan_category is "trainingClass" or "microCourse"; gold and
 * experience are shown as text.
 */
public class TaskEn extends ValidityEn {
    public long plan_id;
    public String plan_name;
    public String plan_category;
    public String img_url;
    public String gold;
    public String experience;
    public int finish_rate;
}
