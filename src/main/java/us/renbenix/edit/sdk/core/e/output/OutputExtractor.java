package us.renbenix.edit.sdk.core.e.output;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRendererMethod;

/**
 * Turns the renderer's result into the requested output; defValue is the output target given.
 */
public interface OutputExtractor {
    Object convert(PGRendererMethod renderer, Object defValue, Bundle extParam);
}
