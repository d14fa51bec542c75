package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * What the home screen marks as new: push messages, announcements, questions to answer,
 * unfinished tasks and welfare not yet taken.
 */
public class HomeBadgeInfo extends BaseEntity {
    public boolean unread_push_msg;
    public boolean announcement_msg;
    public boolean to_answer_msg;
    public boolean undo_task;
    public int untake_welfare_count;
}
