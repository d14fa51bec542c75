/*
 * A Fresco postprocessor that first clears the output bitmap and draws the mask drawable across
 * it. It then draws the source, stretched to the output size, in SRC_IN mode, so the source shows
 * only where the mask has alpha and takes on the mask's alpha. The name includes maskRes, so
 * processors with different masks report different names.
 */
package com.jalvidor.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Cuts a picture to the shape of a mask drawable (e.g. a round avatar): only the pixels the mask
 * covers are kept.
 */
public class MaskPostprocessor extends BasePostprocessor {
    private final Context context;
    private final int maskRes;

    public MaskPostprocessor(Context context, int maskRes) {
        // Holding the application context keeps the processor from holding on to an Activity.
        this.context = context.getApplicationContext();
        this.maskRes = maskRes;
    }

    @Override
    public String getName() {
        return "MaskPostprocessor" + maskRes;
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        Canvas canvas = new Canvas(dest);
        // SRC_IN keeps the source wherever the destination already has alpha, so any pixels left
        // in dest would let the source through outside the mask.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Drawable mask = context.getResources().getDrawable(maskRes);
        mask.setBounds(0, 0, dest.getWidth(), dest.getHeight());
        mask.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // This only works because the mask is drawn first: the source is then cut to whatever
        // alpha is already on the canvas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, null, new android.graphics.Rect(0, 0, dest.getWidth(), dest.getHeight()), paint);
    }
}
