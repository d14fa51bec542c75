package com.jalvidor.base.ui.lg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.google.gson.Gson;
import com.jalvidor.base.base.JsonParcelCreator;

import java.util.List;

/**
 * A Q&A question. Two questions are equal when their ids are, so a probe holding only the id
 * finds the listed one. It passes through an Intent as its JSON text.
 */
public class LGProblemEn extends BaseEntity implements Parcelable {
    public long id;
    public long author_id;
    public String author_name;
    public String author_header_url;
    public String author_org;
    public List<UploadPhoto> attachments;
    public int view_cnt;
    public int answer_cnt;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAuthorId() {
        return String.valueOf(author_id);
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LGProblemEn && ((LGProblemEn) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<LGProblemEn> CREATOR = new JsonParcelCreator<>(LGProblemEn.class);

    public String getContent() {
        return content;
    }
}
