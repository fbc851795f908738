/*
 * Renders a bitmap held in memory and returns the result as a new ARGB_8888 Bitmap instead of
 * writing a file. setBitmap must be called before the run. loadSource copies the bitmap into the
 * renderer, and the inherited runPipeline applies the bean's effects. output reads the renderer's
 * color buffer and passes the built bitmap to the callback, so the callback must be a
 * BitmapCallback.
 */
package us.renbenix.edit.sdk.base.render;

import android.graphics.Bitmap;

import us.renbenix.androidsdk.PGColorBuffer;

/**
 * 只返回bitmap渲染结果回调
 */
public class BitmapResultTask extends RenderTask {
    private static final String TAG = BitmapResultTask.class.getSimpleName();

    private Bitmap bitmap;

    /**
     * 添加要渲染的bitmap源
     * @param bitmap 要渲染的bitmap源
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final boolean loadSource() {
        // The source bitmap goes into input slot 0. A null bitmap fails and reports that failure
        // to the callback.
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
        PGColorBuffer outPGBuffer = renderer.getMakedImage2Buffer();
        if (null == outPGBuffer) {
            if (callback != null) {
                callback.onFailure();
            }
        } else {
            // Width and height come from the output buffer, so they reflect any resizing done by
            // the pipeline rather than the source bitmap's size.
            Bitmap mBitmap = Bitmap.createBitmap(outPGBuffer.getColorBuffer(), outPGBuffer.getImageWidth(),
                    outPGBuffer.getImageHeight(), Bitmap.Config.ARGB_8888);
            if (callback != null) {
                ((BitmapCallback) callback).onBitmap(mBitmap);
            }
        }
    }
}
