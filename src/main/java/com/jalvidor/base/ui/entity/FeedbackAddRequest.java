package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * Body of a new feedback: its type and text.
 */
public class FeedbackAddRequest extends BaseEntity {
    public String type;
    public String content;
}
