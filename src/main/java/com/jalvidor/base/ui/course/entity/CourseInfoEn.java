package com.jalvidor.base.ui.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;
import com.jalvidor.base.ui.entity.Plan;
import com.google.gson.Gson;
import com.jalvidor.base.base.JsonParcelCreator;

/**
 * A plan course's detail. It passes through an Intent as its JSON text, so the nested plan and
 * pass_way travel whole.
 */
public class CourseInfoEn extends BaseEntity implements Parcelable {
    public Plan plan;
    public PassWay pass_way;
    /** Set on the client when the detail is read from a downloaded copy. */
    public boolean is_download;
    public boolean is_like;
    public boolean is_favor;
    private long course_id;
    private long solution_id;
    private String course_name;

    public long getCourse_id() {
        return course_id;
    }

    public long getSolution_id() {
        return solution_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<CourseInfoEn> CREATOR = new JsonParcelCreator<>(CourseInfoEn.class);
}
