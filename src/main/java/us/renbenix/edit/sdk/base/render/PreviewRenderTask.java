/*
 * Outputs the result the renderer already holds. loadSource and runPipeline return true without
 * acting, so no source loading or effect setup happens. output converts the result buffer into an
 * ARGB_8888 bitmap for the BitmapCallback and then draws it to the screen area set by setSize. A
 * null buffer reports onFailure and skips the screen draw.
 */
package us.renbenix.edit.sdk.base.render;

import android.graphics.Bitmap;

import us.renbenix.androidsdk.PGColorBuffer;

public class PreviewRenderTask extends RenderTask {
    private static final String TAG = PreviewRenderTask.class.getSimpleName();

    private int width;
    private int height;

    /**
     * 将大小信息保存为全局变量
     * @param width 输出到屏幕的宽度
     * @param height 输出到屏幕的高度
     */
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean loadSource() {
        return true;
    }

    @Override
    public final boolean runPipeline() {
        return true;
    }

    @Override
    public final void output() {
        PGColorBuffer outPGBuffer = renderer.getMakedImage2Buffer();
        if (null == outPGBuffer) {
            if (callback != null) {
                callback.onFailure();
            }
        } else {
            Bitmap mBitmap = Bitmap.createBitmap(outPGBuffer.getColorBuffer(), outPGBuffer.getImageWidth(),
                    outPGBuffer.getImageHeight(), Bitmap.Config.ARGB_8888);
            if (callback != null) {
                ((BitmapCallback) callback).onBitmap(mBitmap);
            }
            if (!renderer.getMakedImage2Screen(0, 0, 0, width, height)) {
            }
        }
    }
}
