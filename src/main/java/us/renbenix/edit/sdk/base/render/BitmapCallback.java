/*
 * Receives a rendered bitmap on success; failure arrives through the inherited onFailure.
 */
package us.renbenix.edit.sdk.base.render;

import android.graphics.Bitmap;

public interface BitmapCallback extends FailureCallback {
    /**
     * Bitmap结果处理
     * @param bitmap 回调的结果bitmap
     */
    void onBitmap(Bitmap bitmap);
}
