/*
 * Holds one topic for list and detail screens. The like, comment, stick and manager values can be
 * changed on this copy. writeToParcel writes the whole object as a single JSON string, and CREATOR
 * hands this class to JsonParcelCreator to read the parcel back. Every non-transient field added
 * here goes into that string without further code. requesting is transient, so it stays on this
 * in-memory copy only.
 */
package com.jalvidor.base.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.jalvidor.base.base.JsonParcelCreator;

import java.util.ArrayList;

/**
 * A topic in a topic group. It passes through an Intent as its JSON text; requesting is local
 * state and stays out of it.
 */
public class TopicEn implements Parcelable {
    private long topicId;
    private long topicGroupId;
    private String topicName;
    private String topicContent;
    private long userId;
    private long authorId;
    private String authorName;
    private String authorHeadUrl;
    private String departmentName;
    private String positionName;
    private long publishTime;
    private ArrayList<String> attachmentUriList;
    private int commentCount;
    private int likeCount;
    private boolean likeFlag;
    private boolean stickFlag;
    private boolean manager;
    /**
     * Gson skips transient fields, so this flag is never written into the parcel's JSON.
     */
    private transient boolean requesting;

    public long getTopicId() {
        return topicId;
    }

    public long getTopicGroupId() {
        return topicGroupId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public long getUserId() {
        return userId;
    }

    public long getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorHeadUrl() {
        return authorHeadUrl;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getPositionName() {
        return positionName;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public ArrayList<String> getAttachmentUriList() {
        return attachmentUriList;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Changes only this object; nothing here sends the new count anywhere.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(boolean likeFlag) {
        this.likeFlag = likeFlag;
    }

    public boolean isStickFlag() {
        return stickFlag;
    }

    public void setStickFlag(boolean stickFlag) {
        this.stickFlag = stickFlag;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setIsRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes every non-transient field, attachmentUriList included, with a new Gson each
        // call.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<TopicEn> CREATOR = new JsonParcelCreator<>(TopicEn.class);
}
