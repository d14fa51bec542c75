package com.jalvidor.base.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.jalvidor.base.base.JsonParcelCreator;
import com.jalvidor.base.base.BaseEntity;

/**
 * One feedback of the user and its reply. user_feedback_state "1" means replied. It passes
 * through an Intent as its JSON text.
 */
public class FeedbackEn extends BaseEntity implements Parcelable {
    public long user_feedback_id;
    public String user_feedback_content;
    public String user_feedback_state;
    public String user_feedback_time;
    public String user_feedback_reply;
    public String user_feedback_reply_man;
    public String user_feedback_reply_time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<FeedbackEn> CREATOR = new JsonParcelCreator<>(FeedbackEn.class);
}
