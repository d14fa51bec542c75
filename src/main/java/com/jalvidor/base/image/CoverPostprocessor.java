package com.jalvidor.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Turns a picture into a header cover: it is softened by drawing it at 1/scale of its size and back
 * up again, then darkened so light text on it stays readable.
 */
public class CoverPostprocessor extends BasePostprocessor {
    private final int scale;

    public CoverPostprocessor(Context context, int scale) {
        this.scale = Math.max(1, scale);
    }

    @Override
    public String getName() {
        return "CoverPostprocessor" + scale;
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        int w = Math.max(1, source.getWidth() / scale);
        int h = Math.max(1, source.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(small, null, new Rect(0, 0, dest.getWidth(), dest.getHeight()), paint);
        canvas.drawColor(Color.argb(80, 0, 0, 0));
        if (small != source) {
            small.recycle();
        }
    }
}
