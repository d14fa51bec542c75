package com.jalvidor.base.ui.entity;

import java.util.List;

/**
 * A task's detail and its items. status is e.g. "passed" or "invalid".
 */
public class TaskDetailEn extends ValidityEn {
    public String plan_name;
    public String plan_img_url;
    public String training_type_code_name;
    public String status;
    public String gold;
    public String experience;
    public List<TaskItem> my_task_items;

    /**
     * One item of a task: a course, exam or solution (task_type), and how many finished it.
     */
    public static class TaskItem extends ValidityEn {
        public long task_id;
        public String task_name;
        public String task_type;
        public String task_img_url;
        public int finish_count;
        public boolean is_lock;
    }
}
