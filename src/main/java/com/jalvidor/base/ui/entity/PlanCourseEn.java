/*
 * A course in a plan, with a name, info, thumbnail, labels, nodes, two Plan references and several
 * flags, on top of the validity and finish fields of ValidityEn. State is private and is reached
 * through getters and setters. The getters return the stored objects themselves, so a list taken
 * from getNodes or getLabels and changed by a caller changes this entity too.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.ui.course.entity.CourseLabelEn;

import java.util.ArrayList;
import java.util.List;

public class PlanCourseEn extends ValidityEn {
    /**
     * The item type codes are not in declaration order (10, 8, 9), so compare against the
     * constants rather than relying on their order.
     */
    public static final int ITEM_TYPE_COURSE = 10;
    public static final int ITEM_TYPE_EXAM = 8;
    public static final int ITEM_TYPE_SURVEY = 9;

    /**
     * This is separate from plan below; setting one does not touch the other.
     */
    private Plan completed_in_plan;
    private long id;
    private String name;
    private String info;
    private String thumbnail_url;
    private boolean is_elective;
    private boolean is_arranged;
    private boolean need_update_complete_status;
    private boolean is_order;
    /**
     * Stays null until setNodes is called; there is no default list.
     */
    private List<PlanNodeEn> nodes;
    private Plan plan;

    private ArrayList<CourseLabelEn> labels;

    public Plan getCompleted_in_plan() {
        return completed_in_plan;
    }

    public void setCompleted_in_plan(Plan completed_in_plan) {
        this.completed_in_plan = completed_in_plan;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CourseLabelEn> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<CourseLabelEn> labels) {
        this.labels = labels;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    /**
     * These boolean getters keep the field names, as in is_elective(), instead of the usual isX
     * form.
     */
    public boolean is_elective() {
        return is_elective;
    }

    public void setIs_elective(boolean is_elective) {
        this.is_elective = is_elective;
    }

    public boolean is_arranged() {
        return is_arranged;
    }

    public void setIs_arranged(boolean is_arranged) {
        this.is_arranged = is_arranged;
    }

    public boolean isNeed_update_complete_status() {
        return need_update_complete_status;
    }

    public void setNeed_update_complete_status(boolean need_update_complete_status) {
        this.need_update_complete_status = need_update_complete_status;
    }

    public boolean is_order() {
        return is_order;
    }

    public void setIs_order(boolean is_order) {
        this.is_order = is_order;
    }

    public Plan getPlan() {
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public List<PlanNodeEn> getNodes() {
        return nodes;
    }

    public void setNodes(List<PlanNodeEn> nodes) {
        this.nodes = nodes;
    }
}
