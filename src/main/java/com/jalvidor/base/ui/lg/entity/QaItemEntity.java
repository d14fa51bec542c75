package com.jalvidor.base.ui.lg.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * One entry of the Q&A message list.
 */
public class QaItemEntity extends BaseEntity {
    public long id;
    public long question_id;
    public String user_name;
    public String content;
    public String question_content;
    public long create_time;
}
