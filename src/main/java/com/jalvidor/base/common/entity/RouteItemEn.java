package com.jalvidor.base.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stop on the learning map, placed in the slot given by its position.
 */
public class RouteItemEn implements Parcelable {
    /** -1 for a blank slot, which the route did not give. */
    private int position = -1;

    public RouteItemEn() {
    }

    protected RouteItemEn(Parcel in) {
        position = in.readInt();
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RouteItemEn> CREATOR = new Creator<RouteItemEn>() {
        @Override
        public RouteItemEn createFromParcel(Parcel in) {
            return new RouteItemEn(in);
        }

        @Override
        public RouteItemEn[] newArray(int size) {
            return new RouteItemEn[size];
        }
    };
}
