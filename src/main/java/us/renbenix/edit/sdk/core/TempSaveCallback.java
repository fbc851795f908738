/*
 * Completes a render that was written to a temporary file. The rendered path in obj is saved to
 * savePath with EXIF data from target. A failed save replaces the incoming status with -1. The
 * callback then receives that status and savePath, and the temporary file is deleted afterwards.
 */
package us.renbenix.edit.sdk.core;

import java.io.File;

import us.renbenix.edit.sdk.core.exif.ExifWriter;
import us.renbenix.edit.sdk.core.render.EditResultListener;

public final class TempSaveCallback implements EditResultListener {
    private Object target;
    private String savePath;
    private IPGEditCallback callback;
    private String tempPath;

    public TempSaveCallback() {
    }

    TempSaveCallback(Object obj, String s,
                     IPGEditCallback onEditFinish, String s1) {

        target = obj;
        savePath = s;
        callback = onEditFinish;
        tempPath = s1;
    }

    @Override
    public final void dispatchResult(int i, Object obj) {
        // The render result must be a String file path, otherwise the cast throws
        // ClassCastException.
        String renderedResult = (String) obj;
        if (!ExifWriter.saveWithExif(target, savePath, renderedResult))
            i = -1;
        if (callback != null)
            callback.onEditFinish(i, savePath);
        File file = new File(tempPath);
        if (file.exists())
            file.delete();
    }
}
