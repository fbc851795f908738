/*
 * Has the renderer write its finished image as a JPEG file to the path passed in as defValue, at
 * quality 95, and returns that same path.
 */
package us.renbenix.edit.sdk.core.e.output;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRendererMethod;

/**
 * Jpeg文件输出到本地
 */
public final class JpegFileSaver implements OutputExtractor {
    private static final int DEFAULT_JPEG_QUALITY = 95;

    @Override
    public final Object convert(PGRendererMethod renderer, Object defValue, Bundle extParam) {
        String path = (String) defValue;
        renderer.getMakedImage2JpegFileEx(path, DEFAULT_JPEG_QUALITY);
        return path;
    }
}
