package us.renbenix.edit.sdk.core.render;

import android.os.Bundle;

import java.util.List;

/**
 * 渲染分发：收集输入、输出与回调，再把一次渲染交给渲染目标 (PGImageSDK 或 PGGLSurfaceView)。
 */
public class RenderDispatcher {
    private Object mInput;
    private Bundle mInputBundle;
    private Object mOutput;
    private Bundle mOutputBundle;
    private EditResultListener mCallback;

    public void setInputSource(Object input, Bundle bundle) {
        mInput = input;
        mInputBundle = bundle;
    }

    public void setOutputSource(Object output, Bundle bundle) {
        mOutput = output;
        mOutputBundle = bundle;
    }

    public void setCallback(EditResultListener callback) {
        mCallback = callback;
    }

    /**
     * Renders the effect list on the given target. The stand-in renderer runs on the calling
     * thread, so the callback is called before this returns. A released target (null) reports
     * failure.
     */
    public void renderToView(Object target, List effects) {
        if (target == null) {
            if (mCallback != null) {
                mCallback.dispatchResult(-1, mOutput);
            }
            return;
        }
        new RenderJob(mInput, mInputBundle, mOutput, mOutputBundle, effects, mCallback).rendererAction();
    }
}
