/*
 * Turns a bitmap result into a saved file. On a bitmap it writes it as a JPEG to the stored path
 * and then signals completion to the wrapped callback. On failure it only forwards onFailure to
 * that callback.
 */
package us.renbenix.edit.sdk.base.render;

import android.graphics.Bitmap;

import us.renbenix.edit.sdk.base.PGEditTools;

final class BitmapFileCallback implements BitmapCallback {

    private String path;
    private CompletionCallback completionCallback;

    /**
     * 通过图片保存路径和回调接口创建BitmapFileCallback
     * @param path 最终图片保存路径
     * @param completionCallback 回调接口
     */
    BitmapFileCallback(String path, CompletionCallback completionCallback) {
        this.path = path;
        this.completionCallback = completionCallback;
    }

    @Override
    public final void onFailure() {
        completionCallback.onFailure();
    }

    @Override
    public final void onBitmap(Bitmap bitmap) {
        PGEditTools.bitmapChangeJPGFile(bitmap, path);
        completionCallback.onComplete();
    }
}
