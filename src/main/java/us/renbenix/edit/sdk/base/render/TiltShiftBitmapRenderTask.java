/*
 * Runs a two-pass tilt-shift render over an in-memory bitmap and draws the result to the screen
 * like its parent. The first pass applies the bean's first effect and parameters at the first-pass
 * size limit, with no rotation, crop or mirror. Its result moves to input slot 1 and the bitmap is
 * loaded into slot 0 again. The second pass then applies the main effect and parameters before the
 * final make. A failed step returns false.
 */
package us.renbenix.edit.sdk.base.render;

import us.renbenix.edit.sdk.base.bean.ParamsBean;
import us.renbenix.edit.sdk.base.bean.TiltShiftMakePhotoBean;

public class TiltShiftBitmapRenderTask extends BitmapRenderTask {
    private static final String TAG = TiltShiftBitmapRenderTask.class.getSimpleName();

    @Override
    public final boolean runPipeline() {

        TiltShiftMakePhotoBean bean = (TiltShiftMakePhotoBean) this.bean;
        if (!renderer.setEffect(bean.getFirstGpuCmd())) {
            new StringBuilder("setEffect fail, gpu = ").append(bean.getFirstGpuCmd());
            return false;
        }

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
            // Moving the first-pass result to slot 1 frees slot 0 for the original bitmap, which
            // loadSource puts back.
            renderer.setResultImageToInput(1);
            BitmapRenderTask last = this;
            if (last.loadSource()) {
                // Unlike RenderTask.runPipeline, the main command is used without adding an
                // Effect= prefix, and no second adjustImage call is made.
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
