package com.jalvidor.base.ui.lg.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * One hit of the answer search: a question with its answer.
 */
public class ProblemAndAnswerEn extends BaseEntity {
    public long question_id;
    public String question_content;
    public String answer_content;
    public String author_name;
}
