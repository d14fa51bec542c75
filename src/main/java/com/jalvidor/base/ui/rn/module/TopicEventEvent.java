/*
 * Carries a list of image strings for one view tag. On dispatch it builds a new array in list
 * order, wraps it under the key images, and sends it through the emitter under the event name
 * returned by getEventName.
 */
package com.jalvidor.base.ui.rn.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.List;

/**
 * The images of a DynImageLayout changed. It reaches JS as the view's onChange with
 * {images: [path, ...]}.
 */
class TopicEventEvent extends Event<TopicEventEvent> {

    /**
     * Stored by reference and read only at dispatch, so any change to the list before then shows
     * up in the event.
     */
    private final List<String> images;

    TopicEventEvent(int viewTag, List<String> images) {
        super(viewTag);
        this.images = images;
    }

    @Override
    public String getEventName() {
        return "topChange";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableArray array = Arguments.createArray();
        for (String image : images) {
            array.pushString(image);
        }
        WritableMap event = Arguments.createMap();
        event.putArray("images", array);
        // Targets the view by the tag given to the constructor.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
    }
}
