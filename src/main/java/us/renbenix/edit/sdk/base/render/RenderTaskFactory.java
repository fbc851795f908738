/*
 * Builds a GpuRenderer with an attached task for one edit and chooses the task from the source
 * image's dimensions. It reads only the image bounds. When the shorter side is at least 161
 * pixels, it renders from the file path with a file-saving task. Smaller images are decoded and
 * rotated in memory, then rendered through a bitmap task whose callback writes the file.
 */
package us.renbenix.edit.sdk.base.render;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.edit.sdk.base.PGEditTools;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.TiltShiftMakePhotoBean;

public class RenderTaskFactory {
    private static final String TAG = RenderTaskFactory.class.getSimpleName();

    private static GpuRenderer buildTask(String inPath, String outPath, MakePhotoBean bean, int jpgQuality,
                                        CompletionCallback callback, long timestamp, byte[] exif,
                                        String jpegPath, Context context) {
        GpuRenderer renderer = new GpuRenderer();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels. If decoding
        // fails they are -1, which sends the image to the small-image branch.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inPath, options);
        // Example: a 1200x160 image has a shorter side of 160 and takes the bitmap branch, while a
        // 1200x161 image takes the file branch.
        if (Math.min(options.outHeight, options.outWidth) >= 161) {
            FileSaveTask task;
            // A timestamp of -1 or less means no gallery registration, so a plain FileSaveTask is
            // used.
            if (timestamp <= -1) {
                task = new FileSaveTask();
            } else {
                MediaScanSaveTask mediaScanSaveTask = new MediaScanSaveTask();
                task = mediaScanSaveTask;
                mediaScanSaveTask.setTimestamp(timestamp);
                mediaScanSaveTask.setContext(context);
            }

            // EXIF is applied only when both the bytes and the temporary JPEG path are given.
            if (exif != null && jpegPath != null) {
                task.setExif(exif, jpegPath);
            }
            renderer.attach(task);
            task.setPaths(inPath, outPath);
            task.setQuality(jpgQuality);
            task.setBean(bean);
            task.setCallback(callback);
        } else {
            Map<String, Object> param = new HashMap<>();
            param.put("exif", exif);
            param.put("context", context);

            BitmapResultTask task = new BitmapResultTask();
            renderer.attach(task);
            task.setBean(bean);
            task.setBitmap(PGEditTools.getRotateBitmap(BitmapFactory.decodeFile(inPath), bean.getRotate()));
            // Rotation is reset to 0 on the caller's bean after the bitmap is rotated here, so
            // adjustImage in the pipeline does not rotate it again.
            bean.setRotate(0);
            // The extras map carries exif and context to BitmapSaveCallback, which clears the map
            // after reading it; jpegPath serves as the intermediate path.
            task.setCallback(new BitmapSaveCallback(param, jpegPath, outPath, callback, timestamp));
        }
        return renderer;
    }

    /**
     * 构建相应的渲染器及渲染任务
     * @param inPath 输入图片地址
     * @param outPath 输出图片地址
     * @param bean 图片编辑bean类
     * @param callack 回调接口，目前处理完成回调或错误回调
     * @return 构建好的渲染器
     */
    public static GpuRenderer createTask(String inPath, String outPath, MakePhotoBean bean,
                                         CompletionCallback callack) {
        // Quality 100 with no timestamp, EXIF or context, so the result is saved without gallery
        // registration.
        return buildTask(inPath, outPath, bean, 100,
                callack, -1, null, null, null);
    }

    /**
     * 构建相应的渲染器及渲染任务
     * @param inPath 输入图片地址
     * @param outPath 输出图片地址
     * @param bean 图片编辑bean类
     * @param callack 回调接口，目前处理完成回调或错误回调
     * @param timestamp 时间戳
     * @param exif exif中的相关数据
     * @param jpegPath 图片保存的临时路径
     * @param context 用来刷新系统相册使用
     * @return 构建好的渲染器
     */
    public static GpuRenderer createTask(String inPath, String outPath, MakePhotoBean bean,
                                          CompletionCallback callack, long timestamp, byte[] exif,
                                          String jpegPath, Context context) {
        // This variant uses JPEG quality 95 and passes the gallery and EXIF arguments through.
        return buildTask(inPath, outPath, bean, 95,
                callack, timestamp, exif, jpegPath, context);
    }

    /**
     * 构建相应的渲染器及渲染任务
     * @param inPath 输入图片地址
     * @param outPath 输出图片地址
     * @param bean 图片编辑bean类
     * @param maxFirstSize 第一次执行的最大宽高限制
     * @param callack 回调接口，目前处理完成回调或错误回调
     * @return 构建好的渲染器
     */
    public static GpuRenderer createTiltShiftTask(String inPath, String outPath, TiltShiftMakePhotoBean bean,
                                                  int maxFirstSize, CompletionCallback callack) {
        GpuRenderer renderer = new GpuRenderer();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inPath, options);
        // The first-pass size limit is stored on the bean before either task is built, so both
        // tilt-shift tasks read it.
        bean.setFirstMaxMakeSize(maxFirstSize);

        if (Math.min(options.outHeight, options.outWidth) >= 161) {
            FileSaveTask task = new TiltShiftFileRenderTask();
            renderer.attach(task);
            task.setPaths(inPath, outPath);
            task.setQuality(100);
            task.setBean(bean);
            task.setCallback(callack);
        } else {
            TiltShiftBitmapResultTask task = new TiltShiftBitmapResultTask();
            renderer.attach(task);
            task.setBitmap(PGEditTools.getRotateBitmap(BitmapFactory.decodeFile(inPath), bean.getRotate()));
            bean.setRotate(0);
            task.setBean(bean);
            // Small tilt-shift images save through BitmapFileCallback, which writes outPath
            // without EXIF or gallery registration.
            task.setCallback(new BitmapFileCallback(outPath, callack));
        }
        return renderer;
    }
}
