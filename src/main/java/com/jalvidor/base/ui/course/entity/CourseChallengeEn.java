package com.jalvidor.base.ui.course.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * How a course is passed: its learning type and the user's pass and read states.
 */
public class CourseChallengeEn extends BaseEntity {
    private int learning_type;
    private int pass_state;
    private int read_state;

    public int getLearning_type() {
        return learning_type;
    }

    public int getPass_state() {
        return pass_state;
    }

    public void setPass_state(int pass_state) {
        this.pass_state = pass_state;
    }

    public void setRead_state(int read_state) {
        this.read_state = read_state;
    }
}
