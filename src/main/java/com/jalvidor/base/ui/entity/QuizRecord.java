package com.jalvidor.base.ui.entity;

/**
 * The exam records as the records request returns them; the same payload the screen reads as
 * ExamRecordListEn.
 */
public class QuizRecord extends ExamRecordListEn {
}
