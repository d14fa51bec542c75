/*
 * Binds one PhotoEn per grid cell, showing its cover, name and image count. The cover is loaded
 * with Fresco from a local file path, decoded at most half the screen width on each side to keep
 * memory down.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jalvidor.aq.R;
import com.jalvidor.base.thirdpart.album.PhotoEn;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

/**
 * The image folders: the newest image of each, its name and how many images it holds.
 */
class PhotoClassifyAdapter extends CommonAdapter<PhotoEn> {
    final PhotoClassifyActivity activity;
    private final ResizeOptions resizeOptions;

    PhotoClassifyAdapter(PhotoClassifyActivity activity, Context context, ArrayList<PhotoEn> photos) {
        super(photos);
        this.activity = activity;
        // Half the screen width gives a square bound. A 1080-pixel-wide screen decodes covers at
        // up to 540 by 540.
        int size = context.getResources().getDisplayMetrics().widthPixels / 2;
        resizeOptions = new ResizeOptions(size, size);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.griditem_photo_classify;
    }

    @Override
    protected void convert(ViewHolder holder, PhotoEn item, int position) {
        SimpleDraweeView cover = holder.getDraweeView(R.id.img_cover);
        // An entry without a cover path sets no new image request.
        if (item.getCoverUrl() != null) {
            // Handing over the old controller lets Fresco reuse it when the cell is bound again.
            cover.setController(Fresco.newDraweeControllerBuilder().setOldController(cover.getController())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(item.getCoverUrl())))
                            .setResizeOptions(resizeOptions).build()).build());
        }
        holder.getTextView(R.id.tv_name).setText(item.getName());
        // The count is the size of the entry's image list.
        holder.getTextView(R.id.tv_count).setText(String.valueOf(item.getImageUrls().size()));
    }
}
