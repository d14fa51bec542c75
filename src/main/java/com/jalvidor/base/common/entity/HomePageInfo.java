package com.jalvidor.base.common.entity;

/**
 * A user's Q&A home page. The question and follow counts are shown as they come, so they are
 * kept as text.
 */
public class HomePageInfo {
    public String person_name;
    public String level_name;
    public String header_url;
    public String personal_signature;
    public int answer_count;
    public int comment_count;
    public int liked_count;
    public String my_question_count;
    public String my_focus_count;
}
