package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A node of a solution: its name, type, cover, how many studied it and the user's result.
 */
public class SolutionCourseEn extends BaseEntity {
    private long node_id;
    private String node_name;
    private int node_type;
    private String node_cover_url;
    private int study_count;
    private boolean success;
    private boolean fail;

    public long getNode_id() {
        return node_id;
    }

    public String getNode_name() {
        return node_name;
    }

    public int getNode_type() {
        return node_type;
    }

    public String getNode_cover_url() {
        return node_cover_url;
    }

    public int getStudy_count() {
        return study_count;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFail() {
        return fail;
    }
}
