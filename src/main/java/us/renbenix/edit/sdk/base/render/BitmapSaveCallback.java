/*
 * Saves a bitmap result as a JPEG and can also merge EXIF data and register the file with the
 * media store. It reads the "exif" byte array and the "context" entry from the extras map that
 * RenderTaskFactory builds. When EXIF and an intermediate path are both present, it writes the
 * intermediate file and ExifWriter copies it with the EXIF into targetPath. Otherwise it writes
 * straight to targetPath. A failure before rendering or an EXIF write error ends in onFailure;
 * every other path ends in onComplete.
 */
package us.renbenix.edit.sdk.base.render;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import us.renbenix.edit.sdk.base.PGEditTools;
import us.renbenix.edit.sdk.base.utils.ExifWriter;
import us.renbenix.edit.sdk.base.utils.ImageInserter;

final class BitmapSaveCallback implements BitmapCallback {
    private String outputPath;
    private String targetPath;
    private CompletionCallback completionCallback;
    private long timestamp;
    private Map extras;

    /**
     * 构建一个bitmap回调接口
     * @param extras 添加的一些额外参数
     * @param outputPath 中间结果，进行exif添加使用
     * @param targetPath 最终输出结果
     * @param completionCallback 回调接口
     * @param timestamp 时间戳
     */
    BitmapSaveCallback(Map extras, String outputPath, String targetPath, CompletionCallback completionCallback, long timestamp) {
        this.extras = extras;
        this.outputPath = outputPath;
        this.targetPath = targetPath;
        this.completionCallback = completionCallback;
        this.timestamp = timestamp;
    }

    @Override
    public final void onFailure() {
        completionCallback.onFailure();
    }

    @Override
    public final void onBitmap(Bitmap bitmap) {
        byte[] exif = (byte[]) (extras.get("exif"));
        Context context = (Context) (extras.get("context"));
        // The shared map is cleared after reading, so a second onBitmap call finds both entries
        // null and takes the plain-write branch.
        extras.clear();

        if (exif != null && outputPath != null) {
            PGEditTools.bitmapChangeJPGFile(bitmap, outputPath);
            try {
                ExifWriter.write(outputPath, targetPath, exif);
            } catch (IOException e) {
                e.printStackTrace();

                completionCallback.onFailure();
                return;
            }
            // A timestamp of -1 or below skips gallery registration. When the insert returns null,
            // a media scan broadcast for the file is sent instead, but only if the file exists.
            if (timestamp > -1) {
                if (ImageInserter.insert(context.getContentResolver(), targetPath, timestamp, "image/jpeg",
                        new File(targetPath)) == null) {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    File file = new File(targetPath);
                    if (file.exists()) {
                        intent.setData(Uri.fromFile(file));
                        context.sendBroadcast(intent);
                    }
                }
            }
        } else {
            PGEditTools.bitmapChangeJPGFile(bitmap, targetPath);
        }
        completionCallback.onComplete();
    }
}
