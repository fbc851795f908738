/*
 * Decodes image files at a bounded size. A bounds-only pass reads the dimensions, and a
 * power-of-two sample size cuts the decode cost. A matrix then scales exactly and can apply the
 * EXIF rotation from readDegree.
 */
package com.renbenix.Camera360Lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Decodes the picture so that its longer side is at most maxLength. With rotate set, the
     * pixels are turned by the EXIF orientation of the file. Returns null when the file cannot be
     * decoded or maxLength is not positive.
     */
    public static Bitmap scalePicture(String path, int maxLength, boolean rotate) {
        if (maxLength <= 0) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Fills in only the size; a file that cannot be read leaves no positive side and returns
        // null below.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int longer = Math.max(opts.outWidth, opts.outHeight);
        if (longer <= 0) {
            return null;
        }
        // 先按2的幂次采样解码，再精确缩放
        int sample = 1;
        // Largest power of two that keeps the sampled longer side at least maxLength, e.g. 4000 px
        // with maxLength 1080: 2000 passes and 1000 would not, so sample is 2.
        while (longer / (sample * 2) >= maxLength) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int decodedLonger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (decodedLonger > maxLength) {
            // Scales the remainder exactly, e.g. 1080 / 2000 = 0.54.
            float scale = (float) maxLength / decodedLonger;
            matrix.postScale(scale, scale);
        }
        if (rotate) {
            matrix.postRotate(readDegree(path));
        }
        // With no scale and no turn, the decoded bitmap is returned without a copy.
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the source itself, which must then stay alive.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static int readDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and unknown orientations, like read failures, get no rotation.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
