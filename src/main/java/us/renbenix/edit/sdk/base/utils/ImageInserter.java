/*
 * Registers an image file that is already written with the external image collection. It builds
 * one ContentValues row from the path, the file's name and size, the time and the MIME type, and
 * the returned Uri names the new row.
 */
package us.renbenix.edit.sdk.base.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Adds a saved picture to the media store; null when the store refused it.
 */
public final class ImageInserter {

    private ImageInserter() {
    }

    public static Uri insert(ContentResolver resolver, String path, long time, String mimeType, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DATE_TAKEN, time);
        // DATE_TAKEN is stored in milliseconds and DATE_ADDED in seconds, so the same time is
        // divided by 1000: 1500000 ms becomes 1500.
        values.put(MediaStore.Images.Media.DATE_ADDED, time / 1000);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.SIZE, file.length());
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
