/*
 * Runs a two-pass tilt-shift render over an in-memory bitmap and returns the result as a bitmap
 * like its parent. The first pass applies the bean's first effect and parameters at the first-pass
 * size limit. Its result is moved to input slot 1 and the source bitmap is loaded into slot 0
 * again. The main effect and parameters then render the final image. A failed step returns false.
 */
package us.renbenix.edit.sdk.base.render;

import us.renbenix.edit.sdk.base.bean.ParamsBean;
import us.renbenix.edit.sdk.base.bean.TiltShiftMakePhotoBean;

public class TiltShiftBitmapResultTask extends BitmapResultTask {
    private static final String TAG = TiltShiftBitmapResultTask.class.getSimpleName();

    @Override
    public final boolean runPipeline() {
        TiltShiftMakePhotoBean bean = (TiltShiftMakePhotoBean) this.bean;
        if (!renderer.setEffect(bean.getFirstGpuCmd())) {
            new StringBuilder("setEffect fail, gpu = ").append(bean.getFirstGpuCmd());
            return false;
        }

        // No rotation is passed because RenderTaskFactory has already rotated the bitmap and reset
        // the bean's rotation to 0; the crop is null and mirroring is off.
        if (!renderer.adjustImage(0, false, 0, null, false, false,
                bean.getFirstMaxMakeSize(), true)) {
            return false;
        }

        boolean tiltShiftResult = true;
        for (ParamsBean paramsBean : bean.getFirstParamsMap().values()) {
            if (!renderer.setEffectParams(paramsBean.getEffectKey(), paramsBean.getParams())) {
                new StringBuilder("setEffectParams fail, effectKey = ").append(paramsBean.getEffectKey())
                        .append(", params = ").append(paramsBean.getParams());
                tiltShiftResult = false;
                break;
            }
        }

        if (tiltShiftResult && renderer.make()) {
            // The first-pass result goes to slot 1 so that slot 0 can receive the original bitmap
            // again through loadSource.
            renderer.setResultImageToInput(1);
            BitmapResultTask last = this;
            if (last.loadSource()) {
                // The main command is passed as is, without the Effect= prefix that
                // RenderTask.runPipeline adds.
                if (!renderer.setEffect(bean.getGpuCmd())) {
                    new StringBuilder("setEffect fail, gpu = ").append(this.bean.getGpuCmd());
                    return false;
                }
                boolean is_ok = true;
                for (ParamsBean paramsBean : last.bean.getParamsMap().values()) {
                    if (!renderer.setEffectParams(paramsBean.getEffectKey(), paramsBean.getParams())) {
                        new StringBuilder("setEffectParams fail, effectKey = ").append(paramsBean.getEffectKey())
                                .append(", params = ").append(paramsBean.getParams());
                        is_ok = false;
                        break;
                    }
                }
                return is_ok && renderer.make();
            }
        }
        return false;
    }
}
