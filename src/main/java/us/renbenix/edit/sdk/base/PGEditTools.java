package us.renbenix.edit.sdk.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

public final class PGEditTools {

    private PGEditTools() {
    }

    /**
     * Writes the bitmap to path as a JPEG of quality 100; false when it could not be written.
     */
    public static boolean bitmapChangeJPGFile(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the bitmap turned clockwise by degree; the same bitmap for 0, and null for null.
     */
    public static Bitmap getRotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The SDK's resources are looked up by name in the host app; 0 when there is none.
     */
    public static int getStyleByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getLayoutByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
