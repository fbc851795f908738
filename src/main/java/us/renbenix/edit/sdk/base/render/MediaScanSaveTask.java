/*
 * Adds media store registration to the file save. The inherited output writes the JPEG and
 * notifies the callback first. Then the file at outputPath is inserted with the timestamp, and a
 * media scanner broadcast is sent when the insert returns null. setContext must be called before
 * output, because output dereferences the context.
 */
package us.renbenix.edit.sdk.base.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import us.renbenix.edit.sdk.base.utils.ImageInserter;

/**
 * 保存图片后将其插入系统相册，插入失败时发送媒体扫描广播
 */
public final class MediaScanSaveTask extends FileSaveTask {

    private long timestamp;
    private Context context;

    /**
     * 添加时间戳
     * @param timestamp 同步数据库的时间戳
     */
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 添加context，用来进行数据插入及刷新
     * @param context 刷新系统相册使用
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    @Override
    public final void output() {
        super.output();

        if (ImageInserter.insert(context.getContentResolver(), outputPath, timestamp, "image/jpeg",
                new File(outputPath)) == null) {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            File file = new File(outputPath);
            if (file.exists()) {
                intent.setData(Uri.fromFile(file));
                context.sendBroadcast(intent);
            }
        }
    }
}
