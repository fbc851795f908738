/*
 * Turns the renderer's in-memory result into an ARGB_8888 Bitmap sized from its color buffer's
 * width and height, falling back to the caller's default value when the renderer has no buffer.
 */
package us.renbenix.edit.sdk.core.e.output;

import android.graphics.Bitmap;
import android.os.Bundle;

import us.renbenix.androidsdk.PGColorBuffer;
import us.renbenix.androidsdk.PGRendererMethod;

/**
 * Bitmap 输出结果转换器
 */
public final class BitmapConverter implements OutputExtractor {
    @Override
    public final Object convert(PGRendererMethod renderer, Object defValue, Bundle extParam) {
        // defValue must be a Bitmap or null, and it is returned unchanged when the renderer gives
        // no buffer.
        Bitmap resultBmp = (Bitmap) defValue;
        // 返回内存渲染结果
        PGColorBuffer colorBuffer = renderer.getMakedImage2Buffer();
        if (colorBuffer != null) {
            resultBmp = Bitmap.createBitmap(colorBuffer.getColorBuffer(), colorBuffer.getImageWidth(),
                    colorBuffer.getImageHeight(), Bitmap.Config.ARGB_8888);
        }

        return resultBmp;
    }
}
