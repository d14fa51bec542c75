package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * One attempt at an exam.
 */
public class ExamRecordItemEn extends BaseEntity {
    public long record_id;
    public String submit_time;
    public int score;
}
