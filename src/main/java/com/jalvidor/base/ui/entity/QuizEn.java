/*
 * A quiz or survey plan entry with its source, limits and counts, plus the finish and pass codes
 * read by isFailure and isPassed.
 */
package com.jalvidor.base.ui.entity;

public class QuizEn extends ValidityEn {
    public SourceEn source;
    public String name;
    public String img_url;
    public int rest_chance;
    public String standard;
    public int finish_status;//考试计划完成状态(0:没完成,1:完成)
    public int plan_type;//考试类型(0:考试,1:问卷调查)
    public int pass_status;//合格状态(0:不合格,1:合格)
    public long quiz_id;
    public int exercise_count; //练习题数量
    public int staff_count;
    public int try_count;
    public int have_try_count;

    public int time; //计划考试时长（分钟，0代表不限制时间）
    public int arrange; //需要考

    /**
     * 是否不合格
     *
     * @return true 不合格。false 合格
     */
    public boolean isFailure() {
        // Both checks need finish_status 1. An unfinished quiz gives false from each, and so does
        // a finished one with a pass_status other than 0 or 1.
        return finish_status == 1 && pass_status == 0;
    }

    public boolean isPassed() {
        return finish_status == 1 && pass_status == 1;
    }
}
