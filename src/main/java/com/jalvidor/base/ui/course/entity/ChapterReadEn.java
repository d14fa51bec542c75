package com.jalvidor.base.ui.course.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * The reward and state returned when a chapter node or a course memory is marked read.
 */
public class ChapterReadEn extends BaseEntity {
    public int pass_state;
    public int coin;
    public int exp;
    public int rank;
}
