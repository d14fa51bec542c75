package com.jalvidor.base.ui.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;
import com.google.gson.Gson;
import com.jalvidor.base.base.JsonParcelCreator;

/**
 * One node of a course chapter. It passes through an Intent or a parcel as its JSON text.
 */
public class CourseChapterNodeEn extends BaseEntity implements Parcelable {
    public long id;
    public String name;
    public String url;
    public boolean has_read;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<CourseChapterNodeEn> CREATOR = new JsonParcelCreator<>(CourseChapterNodeEn.class);
}
