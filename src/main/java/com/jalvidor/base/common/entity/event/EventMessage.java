package com.jalvidor.base.common.entity.event;

/**
 * An EventBus message: a numeric code and its data.
 */
public class EventMessage<T> {
    public final int code;
    public final T data;

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
