/*
 * Exposes DynImageView to React under the name "DynImageLayout". The "source" prop gives the view
 * one or more image URIs. When the view's image set changes, the manager turns the images into
 * paths and dispatches a TopicEventEvent for that view's id.
 */
package com.jalvidor.base.ui.rn.module;

import android.net.Uri;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DynImageLayoutManager extends SimpleViewManager<DynImageView> {

    @Override
    public String getName() {
        return "DynImageLayout";
    }

    @Override
    protected DynImageView createViewInstance(ThemedReactContext context) {
        return new DynImageView(context);
    }

    @ReactProp(name = "source")
    public void setSource(DynImageView view, ReadableMap source) {
        // A source without a "uri" key, or with a uri that is neither a string nor an array,
        // leaves the view unchanged.
        if (source != null && source.hasKey("uri")) {
            ReadableType type = source.getType("uri");
            if (ReadableType.String == type) {
                view.setImageUri(source.getString("uri"));
            } else if (ReadableType.Array == type) {
                ReadableArray array = source.getArray("uri");
                int count = array.size();
                // Example: a uri of ["a","b"] becomes a two-item list that is passed in one call,
                // and each element is read as a string.
                ArrayList<String> uris = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    uris.add(array.getString(i));
                }
                view.setImageUris(uris);
            }
        }
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext context, final DynImageView view) {
        super.addEventEmitters(context, view);
        view.setOnImagesChangeListener(new OnImagesChangeListener() {
            @Override
            public void onImagesChange(Collection<Uri> images) {
                List<String> imagePaths = new ArrayList<>();
                if (images != null) {
                    for (Uri uri : images) {
                        // Only the path part of each URI is sent. A null collection still
                        // dispatches an event, with an empty list.
                        imagePaths.add(uri.getPath());
                    }
                }
                context.getNativeModule(UIManagerModule.class)
                        .getEventDispatcher()
                        .dispatchEvent(new TopicEventEvent(view.getId(), imagePaths));
            }
        });
    }
}
