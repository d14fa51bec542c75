package com.jalvidor.base.ui.entity;

/**
 * The exam result as the rank request returns it; the same payload the screen reads as
 * ExamRecordDetailEn.
 */
public class QuizRank extends ExamRecordDetailEn {
}
