package com.jalvidor.base.ui.moment.entity;

import com.jalvidor.base.base.BaseEntity;

import java.util.List;

/**
 * The body of a new moment: text, uploaded picture paths, place and the ids of people to notify.
 */
public class MomentRequestEn extends BaseEntity {
    private String content;
    private List<String> attachments_path;
    private String position;
    private double latitude;
    private double longitude;
    private List<String> notify_person_list;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getAttachmentsPath() {
        return attachments_path;
    }

    public String getPosition() {
        return position;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<String> getNotifyPersonList() {
        return notify_person_list;
    }
}
