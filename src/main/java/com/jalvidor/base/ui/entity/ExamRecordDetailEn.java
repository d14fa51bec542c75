package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * The user's result in an exam. The screen fills in the display names it already knows.
 */
public class ExamRecordDetailEn extends BaseEntity {
    public String examName;
    public String planName;
    public String examSourceName;
    public int score;
    public int rank;
}
