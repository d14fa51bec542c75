package com.jalvidor.base.common.entity;

/**
 * Body of a question invitation: the question and the user ids invited to answer it.
 */
public class FeedbackEntry {
    public long question_id;
    public String[] receivers;
}
