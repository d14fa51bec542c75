package com.jalvidor.base.base;

import android.os.Bundle;

/**
 * What a manager hands its observers: the parsed result and the request's own values.
 */
public class ApiResponse<T> {

    public T data;

    /** The request's ids and arguments, by name; never null. */
    public Bundle extras = new Bundle();

    public long arg1;
    public long arg2;
    public String key;
    public int type;

    /** The HTTP status of the answer. */
    public int code;

    public Object result;

    /** More pages follow. */
    public boolean hasMore;
}
