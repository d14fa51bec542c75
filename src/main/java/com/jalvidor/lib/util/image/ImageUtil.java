package com.jalvidor.lib.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {

    /** Longest side of an image sent to the server. */
    private static final int MAX_SIDE = 1280;

    /**
     * Writes a copy of the image scaled to at most MAX_SIDE pixels on its longest side, as JPEG,
     * to the target path; a file that can't be decoded is copied there as it is. The caller may
     * delete the copy after the upload; where it can't be written, the upload fails on it.
     */
    public static File scaleFileForUploadImage(File source, String targetPath) {
        File target = new File(targetPath);
        try {
            Bitmap bitmap = decodeScaled(source);
            if (bitmap != null) {
                return write(bitmap, target);
            }
            target.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            target.delete();
        }
        return target;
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
