/*
 * Read-only header data for a user's home page. There are no setters, so every value comes from
 * parsing, where the snake_case field names serve as the payload keys. The four counts cover
 * answers, comments, topics and blog posts.
 */
package com.jalvidor.base.common.entity;

/**
 * A user's home-page header: who the user is and the counts of their posts.
 */
public class UserProfile {
    private long user_id;
    private String person_name;
    private String header_url;
    private String level_name;
    private String personal_signature;
    private int answer_count;
    private int comment_count;
    /**
     * When the payload omits a count, the int keeps its default of 0.
     */
    private int topic_count;
    private int blog_count;

    public long getUser_id() {
        return user_id;
    }

    public String getPerson_name() {
        return person_name;
    }

    public String getHeader_url() {
        return header_url;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getPersonal_signature() {
        return personal_signature;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getTopic_count() {
        return topic_count;
    }

    public int getBlog_count() {
        return blog_count;
    }
}
