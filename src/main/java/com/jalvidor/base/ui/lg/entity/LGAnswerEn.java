/*
 * Holds one answer to a Q&A question. It carries pid and the id of its question, the poster's
 * name, id, department and header image URL, the message and its attached photos. Every field is
 * private and is reached through a plain getter and setter pair, apart from question_id, which
 * keeps its snake_case accessor names.
 */
package com.jalvidor.base.ui.lg.entity;

import com.jalvidor.base.base.BaseEntity;
import com.jalvidor.base.common.entity.UploadPhoto;

import java.util.List;

/**
 * An answer to a Q&A question.
 */
public class LGAnswerEn extends BaseEntity {
    private long pid;
    private long question_id;
    private String department;
    private String postAuthorName;
    private String postAuthorID;
    private String postMessage;
    /**
     * The getter returns this same list object, so changes made through it show up in the answer.
     */
    private List<UploadPhoto> postAttachments;
    private String headerUrl;

    public void setPid(long pid) {
        this.pid = pid;
    }

    public long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(long question_id) {
        this.question_id = question_id;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setPostAuthorName(String postAuthorName) {
        this.postAuthorName = postAuthorName;
    }

    public void setPostAuthorID(String postAuthorID) {
        this.postAuthorID = postAuthorID;
    }

    public void setPostMessage(String postMessage) {
        this.postMessage = postMessage;
    }

    public void setPostAttachments(List<UploadPhoto> postAttachments) {
        this.postAttachments = postAttachments;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public long getPid() {
        return pid;
    }

    public String getDepartment() {
        return department;
    }

    public String getPostAuthorName() {
        return postAuthorName;
    }

    public String getPostAuthorID() {
        return postAuthorID;
    }

    public String getPostMessage() {
        return postMessage;
    }

    public List<UploadPhoto> getPostAttachments() {
        return postAttachments;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }
}
