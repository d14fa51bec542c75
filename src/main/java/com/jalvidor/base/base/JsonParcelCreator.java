package com.jalvidor.base.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Reads back a payload that wrote itself into the parcel as its JSON text.
 */
public class JsonParcelCreator<T> implements Parcelable.Creator<T> {

    private final Class<T> type;

    public JsonParcelCreator(Class<T> type) {
        this.type = type;
    }

    @Override
    public T createFromParcel(Parcel source) {
        return new Gson().fromJson(source.readString(), type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T[] newArray(int size) {
        return (T[]) Array.newInstance(type, size);
    }
}
