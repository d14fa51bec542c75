/*
 * Carries a classification's id and name across a Parcel. writeToParcel writes them, and the
 * Parcel constructor, reached through CREATOR, reads them back.
 */
package com.jalvidor.base.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course classification. It travels in Intents and Bundles as a Parcelable.
 */
public class Classification implements Parcelable {
    public long id;
    public String name;

    public Classification() {
    }

    protected Classification(Parcel in) {
        // Reads must follow the order that writeToParcel writes, id then name. Changing the order
        // on either side mixes up the values.
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Classification> CREATOR = new Creator<Classification>() {
        @Override
        public Classification createFromParcel(Parcel in) {
            return new Classification(in);
        }

        @Override
        public Classification[] newArray(int size) {
            return new Classification[size];
        }
    };
}
