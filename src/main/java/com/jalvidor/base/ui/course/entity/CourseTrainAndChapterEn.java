/*
 * Holds a course's chapter list together with its pass way and crosses parcels as a single JSON
 * string. The nested chapters, their nodes and the pass way all travel inside that one string
 * rather than field by field. CREATOR is the JsonParcelCreator of this class.
 */
package com.jalvidor.base.ui.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;
import com.google.gson.Gson;
import com.jalvidor.base.base.JsonParcelCreator;

import java.util.ArrayList;

/**
 * A course's chapters with its pass way. It passes through an Intent as its JSON text.
 */
public class CourseTrainAndChapterEn extends BaseEntity implements Parcelable {
    /**
     * The field is public and also has accessors; both reach the same value.
     */
    public CourseChallengeEn pass_way;
    private ArrayList<CourseChapterDataEn> chapters;

    public CourseChallengeEn getPass_way() {
        return pass_way;
    }

    public void setPass_way(CourseChallengeEn pass_way) {
        this.pass_way = pass_way;
    }

    public ArrayList<CourseChapterDataEn> getChapters() {
        return chapters;
    }

    public void setChapters(ArrayList<CourseChapterDataEn> chapters) {
        this.chapters = chapters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, nested lists included, goes into one Gson string; flags are not used.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<CourseTrainAndChapterEn> CREATOR = new JsonParcelCreator<>(CourseTrainAndChapterEn.class);
}
