/*
 * Keeps an ordered, duplicate-free set of image file paths and redraws every row from scratch
 * after each change. rebuild splits the paths into horizontal rows of four equal-weight cells.
 * Each cell holds a Fresco image decoded at the cell size, with a remove mark on top. A tap on a
 * cell drops that path and rebuilds again when the host interface is absent or reports that
 * editing is allowed. getSelectedImages turns the same set into file URIs in insertion order.
 */
package com.jalvidor.base.thirdpart.layout;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jalvidor.aq.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The images chosen for a post, four to a row. A tap on an image removes it while the host allows
 * editing; getSelectedImages hands the remaining ones to the upload.
 */
public class DynImageLayout extends LinearLayout {
    private static final int COLUMNS = 4;

    public interface DynImageLayoutInterface {
        /** False while the images must stay as they are, e.g. during an upload. */
        boolean isEditable();
    }

    /**
     * LinkedHashSet keeps the order in which images were added and ignores a path added twice, so
     * no image is shown twice.
     */
    private final LinkedHashSet<String> paths = new LinkedHashSet<>();
    private DynImageLayoutInterface layoutInterface;

    public DynImageLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DynImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDyImageLayoutInterface(DynImageLayoutInterface layoutInterface) {
        this.layoutInterface = layoutInterface;
    }

    public void addImages(List<String> images) {
        paths.addAll(images);
        rebuild();
    }

    public void addImage(String image) {
        paths.add(image);
        rebuild();
    }

    public Set<Uri> getSelectedImages() {
        Set<Uri> uris = new LinkedHashSet<>();
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        return uris;
    }

    private void rebuild() {
        removeAllViews();
        // The same pixel size serves as row height and as the resize target for decoding, so large
        // photos are not loaded at full resolution.
        int size = getResources().getDimensionPixelSize(R.dimen.dyn_image_size);
        LinearLayout row = null;
        int i = 0;
        // Iterates a copy of the set, and each click listener captures its own path for removal.
        for (final String path : new ArrayList<>(paths)) {
            // A new row starts at indexes 0, 4, 8 and so on; i counts the cells placed so far.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row);
            }
            i++;
            FrameLayout cell = new FrameLayout(getContext());
            // Width 0 with weight 1 splits a row's width evenly among its four slots.
            LayoutParams cellParams = new LayoutParams(0, size, 1);
            cellParams.setMargins(4, 4, 4, 4);
            row.addView(cell, cellParams);

            SimpleDraweeView image = new SimpleDraweeView(getContext());
            image.setController(Fresco.newDraweeControllerBuilder().setOldController(image.getController())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
                            .setResizeOptions(new ResizeOptions(size, size)).build()).build());
            cell.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            TextView remove = new TextView(getContext());
            remove.setText(R.string.remove_mark);
            remove.setTextColor(getResources().getColor(R.color.white));
            remove.setBackgroundColor(getResources().getColor(R.color.qa_mask));
            remove.setGravity(Gravity.CENTER);
            cell.addView(remove, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no interface set, images can always be removed.
                    if (layoutInterface == null || layoutInterface.isEditable()) {
                        paths.remove(path);
                        rebuild();
                    }
                }
            });
        }
        // the last row keeps its cells at a quarter width
        if (row != null) {
            // Fills the rest of the last row with empty weighted views. With six images i is 6, so
            // k starts at 2 and two spacers are added; with eight images k is 0 and none are
            // added.
            for (int k = i % COLUMNS; k > 0 && k < COLUMNS; k++) {
                row.addView(new View(getContext()), new LayoutParams(0, size, 1));
            }
        }
    }
}
