/*
 * Holds one moment: its ids, author details, text, attachment strings, place and coordinates,
 * notified people, and like and comment state. The fields keep snake_case names because
 * writeToParcel hands the object to Gson, which by default uses field names as JSON keys, so
 * renaming a field changes its key in the parceled text. Some fields have only a setter and others
 * only a getter.
 */
package com.jalvidor.base.ui.moment.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;
import com.google.gson.Gson;
import com.jalvidor.base.base.JsonParcelCreator;

import java.util.List;

/**
 * A moment (micro blog post) with its like and comment counts. It passes through an Intent as its
 * JSON text.
 */
public class MomentEn extends BaseEntity implements Parcelable {
    private long blog_id;
    private long author_id;
    private String author_name;
    private String author_department;
    private String header_url;
    private String content;
    private List<String> attachments;
    private String position;
    private double latitude;
    private double longitude;
    private List<MomentPersonEn> notify_list;
    private int like_count;
    private int comment_count;
    /**
     * is_liked has a setter but no getter in this class.
     */
    private boolean is_liked;

    public long getBlogId() {
        return blog_id;
    }

    public void setBlogId(long blogId) {
        this.blog_id = blogId;
    }

    public long getAuthorId() {
        return author_id;
    }

    public void setAuthorId(long authorId) {
        this.author_id = authorId;
    }

    public void setAuthorName(String authorName) {
        this.author_name = authorName;
    }

    public void setAuthor_department(String author_department) {
        this.author_department = author_department;
    }

    public void setHeaderUrl(String headerUrl) {
        this.header_url = headerUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNotifyList(List<MomentPersonEn> notifyList) {
        this.notify_list = notifyList;
    }

    public int getLikeCount() {
        return like_count;
    }

    public void setLikeCount(int likeCount) {
        this.like_count = likeCount;
    }

    public int getCommentCount() {
        return comment_count;
    }

    public void setCommentCount(int commentCount) {
        this.comment_count = commentCount;
    }

    public void setIsLiked(boolean isLiked) {
        this.is_liked = isLiked;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one string, the Gson JSON of the whole object including the nested notify_list,
        // and ignores flags; reading must therefore expect exactly one string.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Paired with writeToParcel's single JSON string; the creator is given MomentEn.class as the
     * type to produce.
     */
    public static final Creator<MomentEn> CREATOR = new JsonParcelCreator<>(MomentEn.class);

    public String getAuthorName() {
        return author_name;
    }

    public String getHeaderUrl() {
        return header_url;
    }

    public String getContent() {
        return content;
    }

    public List<String> getAttachments() {
        return attachments;
    }
}
