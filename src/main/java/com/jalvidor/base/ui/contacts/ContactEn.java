package com.jalvidor.base.ui.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.BaseEntity;
import com.google.gson.Gson;
import com.jalvidor.base.base.JsonParcelCreator;

/**
 * A staff member in the contact picker. It passes through an Intent as its JSON text.
 */
public class ContactEn extends BaseEntity implements Parcelable {
    public int user_id;
    public String account_name;
    public String staff_name;
    public String department_id;
    public String department_name;
    public String header_url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ContactEn> CREATOR = new JsonParcelCreator<>(ContactEn.class);
}
