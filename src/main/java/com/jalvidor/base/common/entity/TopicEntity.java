package com.jalvidor.base.common.entity;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Set;

/**
 * Body of a new topic. The local images in attachments are uploaded first and are not sent; the
 * ids of the uploaded files go in attachmentIdList.
 */
public class TopicEntity {
    private int topicGroupId;
    private String title;
    private String content;
    private String addressName;
    private Double latitude;
    private Double longitude;
    private ArrayList<Long> attachmentIdList;
    private transient Set<Uri> attachments;

    public void setTopicGroupId(int topicGroupId) {
        this.topicGroupId = topicGroupId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setAttachmentIdList(ArrayList<Long> attachmentIdList) {
        this.attachmentIdList = attachmentIdList;
    }

    public Set<Uri> getAttachments() {
        return attachments;
    }

    public void setAttachments(Set<Uri> attachments) {
        this.attachments = attachments;
    }
}
