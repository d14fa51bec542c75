package com.jalvidor.base.ui.home.entity;

import android.app.Activity;

import com.jalvidor.base.ui.entity.Plan;
import com.jalvidor.base.ui.entity.ValidityEn;

import java.util.HashMap;
import java.util.Map;

/**
 * One item of the study arrangement: a course, exam, training class or solution of a plan.
 */
public class StudyArrangeItem extends ValidityEn {
    public String item_type;
    public int item_id;
    public String item_name;
    public String item_img_url;
    public String solution_id;
    public String task_source;
    public boolean is_new;
    public String guid;
    private Plan plan;
    private long to_begin_seconds;
    private long to_expire_seconds;
    /** The observers of this item, by the activity that shows it; not part of the JSON. */
    private transient Map<Activity, TaskDataObserver> dataObservers;

    public Plan getPlan() {
        return plan;
    }

    public long getTo_begin_seconds() {
        return to_begin_seconds;
    }

    public long getTo_expire_seconds() {
        return to_expire_seconds;
    }

    /**
     * Names the item in a list, e.g. "course:12"; rows are tagged with it.
     */
    public String getKey() {
        return item_type + ":" + item_id;
    }

    public void registerDataChange(Activity activity, TaskDataObserver observer) {
        if (dataObservers == null) {
            dataObservers = new HashMap<>();
        }
        dataObservers.put(activity, observer);
    }

    public void unRegisterDataChange(Activity activity) {
        if (dataObservers != null) {
            dataObservers.remove(activity);
        }
    }
}
