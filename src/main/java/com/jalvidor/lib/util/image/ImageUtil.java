package com.jalvidor.lib.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /** Longest side of an image sent to the server. */
    private static final int MAX_SIDE = 1280;

    /**
     * Writes a copy of the image scaled to at most MAX_SIDE pixels on its longest side, as JPEG,
     * to the target path. An image that can't be decoded is returned as it is.
     */
    public static File scaleFileForUploadImage(File source, String targetPath) {
        try {
            Bitmap bitmap = decodeScaled(source);
            if (bitmap == null) {
                return source;
            }
            return write(bitmap, new File(targetPath));
        } catch (IOException e) {
            return source;
        }
    }

    /**
     * Scales a camera picture and turns it upright by its EXIF orientation, in place.
     */
    public static File scaleAndRotateImage(Context context, File file) throws IOException {
        Bitmap bitmap = decodeScaled(file);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        int degrees = 0;
        switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return write(bitmap, file);
    }

    private static Bitmap decodeScaled(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static File write(Bitmap bitmap, File target) throws IOException {
        target.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
        return target;
    }
}
