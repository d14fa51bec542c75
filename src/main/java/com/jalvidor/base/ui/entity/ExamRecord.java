package com.jalvidor.base.ui.entity;

/**
 * An exam of one of the user's plans.
 */
public class ExamRecord extends ValidityEn {
    public String quiz_id;
    public String name;
    public String solution_id;
    private Plan plan;

    public Plan getPlan() {
        return plan;
    }
}
