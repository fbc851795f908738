/*
 * Renders an image loaded from a file path and writes the result as a JPEG at the set quality. The
 * caller sets the paths, quality, bean and a CompletionCallback. loadSource reads sourcePath into
 * input slot 0, and output writes the JPEG. When EXIF bytes are set, the render first goes to
 * jpegPath and ExifWriter then produces outputPath from it with the EXIF added. In that case
 * outputPath is written only after the EXIF copy succeeds.
 */
package us.renbenix.edit.sdk.base.render;

import java.io.File;
import java.io.IOException;

import us.renbenix.edit.sdk.base.utils.ExifWriter;

public class FileSaveTask extends RenderTask {
    private static final String TAG = FileSaveTask.class.getSimpleName();

    protected String outputPath;

    private String sourcePath;
    private int quality;
    private byte [] exif;
    private String jpegPath;

    /**
     * 添加质量信息
     * @param quality jpg压缩质量信息
     */
    public final void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * 添加源图片路径和要保存的图片路径
     * @param sourcePath 源图片路径
     * @param outputPath 要保存的图片路径
     */
    public final void setPaths(String sourcePath, String outputPath) {
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
    }

    /**
     * 添加回调接口
     * @param callback 回调接口
     */
    @Override
    public final void setCallback(FailureCallback callback) {
        this.callback = callback;
    }

    /**
     * 添加exif数据及临时图片路径
     * @param datas exif中包含的信息
     * @param jpegPath 临时图片存放的途径
     */
    public final void setExif(byte[] datas, String jpegPath) {
        this.exif = datas;
        this.jpegPath = jpegPath;
    }

    @Override
    public final boolean loadSource() {
        if (!renderer.setImageFromPath(0, sourcePath)) {

            if (callback != null) {
                callback.onFailure();
            }
            new StringBuilder("setImageFromPath fail, mPath = ").append(sourcePath);
            return false;
        }
        return true;
    }

    @Override
    public void output() {
        // Example: with exif set, resultPath is jpegPath and outputPath is produced later; without
        // exif, the renderer writes outputPath directly.
        String resultPath = exif == null ? outputPath : jpegPath;

        File file = new File(resultPath);
        File parent = file.getParentFile();
        // The parent folder is created first because the JPEG writer is handed a path whose folder
        // may not exist yet.
        if (!parent.exists()) {
            parent.mkdirs();
        }

        if (!renderer.getMakedImage2JpegFile(resultPath, quality)) {
            if (callback != null) {
                callback.onFailure();
            }
        } else {
            if (exif != null) {
                try {
                    File outputParent = new File(outputPath).getParentFile();
                    if (!outputParent.exists()) {
                        outputParent.mkdirs();
                    }
                    // An IOException here reports failure and returns, so onComplete is not sent
                    // for this run.
                    ExifWriter.write(resultPath, outputPath, exif);
                } catch (IOException e) {
                    e.printStackTrace();

                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
            }

            if (callback != null) {
                ((CompletionCallback) callback).onComplete();
            }
        }
    }
}
