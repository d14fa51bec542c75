package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

import java.util.List;

/**
 * One page of the user's attempts at an exam, and whether they may be reviewed and a best score
 * posted.
 */
public class ExamRecordListEn extends BaseEntity {
    public boolean can_submit_best_score;
    public boolean reviewable;
    public List<ExamRecordItemEn> records;
}
