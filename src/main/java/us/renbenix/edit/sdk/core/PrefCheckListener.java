package us.renbenix.edit.sdk.core;

import android.opengl.GLES20;

import us.renbenix.androidsdk.PGGLListener;

/**
 * Performance check run on the test surface: reads the GPU vendor and renderer and stores the
 * precision to use (1, the lighter effects, where high-performance mode is needed; else 2).
 */
final class PrefCheckListener implements PGGLListener {
    private final PGEditCoreAPI api;

    PrefCheckListener(PGEditCoreAPI api) {
        this.api = api;
    }

    @Override
    public void glCreated() {
        String vendor = GLES20.glGetString(GLES20.GL_VENDOR);
        String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
        int precision = api.needEnableHighPerformance(vendor, renderer == null ? "" : renderer) == 1 ? 1 : 2;
        ConfigChangeTask.getInstance().setPrecision(precision);
        api.mPrecision = precision;
    }

    @Override
    public void glDestroyed() {
        // the 1x1 test surface holds nothing to release
    }
}
