/*
 * Carries the update check result in public fields and parcels them by hand. writeToParcel and the
 * Parcel constructor must keep the same order (flag, name, flag, description, url), because a
 * Parcel is read back by position. Each boolean travels as one byte, 1 for true and 0 for false. A
 * new field must go in at the same place in both methods.
 */
package com.jalvidor.base.ui.versionupdate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The newest app version: whether there is one, its name, whether it must be installed, what it
 * brings and where to download it.
 */
public class VersionEn implements Parcelable {
    public boolean has_new_version;
    public String new_version;
    public boolean need_update;
    public String description;
    public String url;

    public VersionEn() {
    }

    protected VersionEn(Parcel in) {
        // Any non-zero byte reads as true.
        has_new_version = in.readByte() != 0;
        new_version = in.readString();
        need_update = in.readByte() != 0;
        description = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (has_new_version ? 1 : 0));
        dest.writeString(new_version);
        dest.writeByte((byte) (need_update ? 1 : 0));
        dest.writeString(description);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VersionEn> CREATOR = new Creator<VersionEn>() {
        @Override
        public VersionEn createFromParcel(Parcel in) {
            return new VersionEn(in);
        }

        @Override
        public VersionEn[] newArray(int size) {
            return new VersionEn[size];
        }
    };
}
