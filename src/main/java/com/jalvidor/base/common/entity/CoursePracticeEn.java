package com.jalvidor.base.common.entity;

/**
 * Practice progress of one plan course. A state of 2 means finished (finish_state) or passed
 * (pass_state).
 */
public class CoursePracticeEn {
    public int to_do_num;
    public int total_exercise_num;
    public int need_learn_num;
    public int total_finish_num;
    public int finish_state;
    public int pass_state;
}
