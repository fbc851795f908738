/*
 * Renders a bitmap held in memory and draws the result to a screen area instead of returning
 * pixels. Callers set the bitmap and the size before the renderer runs. loadSource pushes the
 * bitmap into the renderer. output sends onComplete when the screen draw succeeds and onFailure
 * when it does not. Because output casts the callback, the callback must be a CompletionCallback.
 */
package us.renbenix.edit.sdk.base.render;

import android.graphics.Bitmap;

public class BitmapRenderTask extends RenderTask {
    private static final String TAG = BitmapRenderTask.class.getSimpleName();

    private Bitmap bitmap;
    private int height;
    private int width;

    /**
     * 将大小信息保存为全局变量
     * @param width 输出到屏幕的宽度
     * @param height 输出到屏幕的高度
     */
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 为接下来将直接显示的资源赋值
     * @param bitmap 显示的图片的bitmap
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final boolean loadSource() {
        // A null bitmap makes loading fail. This task reports that failure to the callback.
        if (!renderer.setBitmap(bitmap)) {
            new StringBuilder("setImageFromBitmap fail, mBitmap = ").append(bitmap);
            if (callback != null) {
                callback.onFailure();
            }
            return false;
        }
        return true;
    }

    @Override
    public final void output() {
        if (!renderer.getMakedImage2Screen(0, 0, 0, width, height)) {
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            ((CompletionCallback) callback).onComplete();
        }
    }
}
