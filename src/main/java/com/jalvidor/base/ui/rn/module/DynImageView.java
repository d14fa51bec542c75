/*
 * Lays out a set of local image files as a vertical stack of horizontal rows and rebuilds every
 * child view whenever that set changes. A LinkedHashSet keeps the paths in insertion order and
 * drops repeats, so a file passed twice shows once. On a tap the grid is rebuilt first, and only
 * then does the listener receive a copy of the remaining Uris.
 */
package com.jalvidor.base.ui.rn.module;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.uimanager.ThemedReactContext;
import com.jalvidor.aq.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The images of a topic being written, four to a row. A tap on an image removes it and tells the
 * listener the images that remain.
 */
class DynImageView extends LinearLayout {
    private static final int COLUMNS = 4;

    /**
     * The single source for what is shown: rebuild reads it, and the tap handlers remove from it.
     */
    private final LinkedHashSet<Uri> images = new LinkedHashSet<>();
    private OnImagesChangeListener listener;

    DynImageView(ThemedReactContext context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnImagesChangeListener(OnImagesChangeListener listener) {
        this.listener = listener;
    }

    /** Shows just this image. */
    public void setImageUri(String path) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        setImageUris(paths);
    }

    /** Shows these images, in this order. */
    public void setImageUris(List<String> paths) {
        // Replaces rather than appends, so an empty list clears the view; paths must not be null,
        // or the loop throws.
        images.clear();
        for (String path : paths) {
            images.add(Uri.fromFile(new File(path)));
        }
        rebuild();
    }

    private void rebuild() {
        // Drops all rows so that no views or click handlers outlive the set they were built from.
        removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.dyn_image_size);
        LinearLayout row = null;
        int i = 0;
        for (final Uri uri : images) {
            // Starts a new row at images 0, 4, 8 and so on: six images give rows of 4 and 2. The
            // first pass always creates a row, so row is non-null at addView.
            if (i++ % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            image.setImageURI(uri);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    images.remove(uri);
                    rebuild();
                    if (listener != null) {
                        // Hands over a copy, so the listener cannot change the set behind the
                        // view.
                        listener.onImagesChange(new ArrayList<>(images));
                    }
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            // These margins are raw pixels, not dp.
            params.setMargins(4, 4, 4, 4);
            row.addView(image, params);
        }
    }
}
