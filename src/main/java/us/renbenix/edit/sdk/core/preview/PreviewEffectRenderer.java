/*
 * Renders a live preview with a list of effects onto a GL surface view. render turns each effect
 * into its render form, describes the input texture and optional crop rectangle in one Bundle, and
 * describes the output rectangle and mirror flag in another. It passes both Bundles to a single
 * RenderDispatcher, which draws to the view last given to setSurfaceView; that view is null until
 * setSurfaceView is called.
 */
package us.renbenix.edit.sdk.core.preview;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.edit.sdk.core.effect.PGAbsEffect;
import us.renbenix.edit.sdk.core.effect.PGAdjust;
import us.renbenix.edit.sdk.core.render.RenderDispatcher;

public final class PreviewEffectRenderer {
    private RenderDispatcher renderer;
    private PGGLSurfaceView surfaceView;

    public PreviewEffectRenderer() {
        // One dispatcher is created per renderer and reused by every render call.
        renderer = new RenderDispatcher();
    }

    public final void render(SurfaceTexture srcSurface,
                             int textureId, int sourceWidth, int sourceHeight,
                             int previewWidth, int previewHeight, int mirror, Object[] effects,
                             PGAdjust adjust) {
        List eft = new ArrayList();
        for (int i = 0; i < effects.length; i++) {
            // Every element must be a PGAbsEffect; the list keeps the array's order.
            PGAbsEffect effect = (PGAbsEffect) effects[i];
            Object renderEffect = effect.buildRenderEft();
            eft.add(renderEffect);
            (new StringBuilder("Add effect:")).append(effect.getEffectKey());
        }
        Bundle intArray = new Bundle();
        // The source size goes under the preview_* keys, while previewWidth and previewHeight only
        // size the output Rect below.
        intArray.putInt("preview_width", sourceWidth);
        intArray.putInt("preview_height", sourceHeight);
        intArray.putInt("texture_id", textureId);
        if (adjust != null)
            intArray.putSerializable("input_adjust_rect", adjust.getCropRect());
        renderer.setInputSource(srcSurface, intArray);
        Bundle mirrorBundle = new Bundle();
        // The output covers the whole preview from the origin, e.g. 720 by 1280 gives Rect(0, 0,
        // 720, 1280).
        Rect rect = new Rect(0, 0, previewWidth, previewHeight);
        mirrorBundle.putInt("mirror", mirror);
        renderer.setOutputSource(rect, mirrorBundle);
        renderer.renderToView(surfaceView, eft);

    }

    public final void setSurfaceView(PGGLSurfaceView pgglsurfaceview) {
        surfaceView = pgglsurfaceview;
    }
}
