/*
 * Runs a two-pass tilt-shift render from a file path and saves it through the inherited JPEG
 * output. The first pass applies the bean's first effect, rotation, crop and mirror at the
 * first-pass size limit, then sets the first parameters and renders. That result moves to input
 * slot 1 and loadSource reads the source file into slot 0 again. The second pass repeats the
 * adjustment at the destination size limit, applies the main parameters and renders the final
 * image. A failed step returns false.
 */
package us.renbenix.edit.sdk.base.render;

import us.renbenix.edit.sdk.base.bean.ParamsBean;
import us.renbenix.edit.sdk.base.bean.TiltShiftMakePhotoBean;

public class TiltShiftFileRenderTask extends FileSaveTask {
    private static final String TAG = TiltShiftFileRenderTask.class.getSimpleName();

    @Override
    public final boolean runPipeline() {

        TiltShiftMakePhotoBean bean = (TiltShiftMakePhotoBean) this.bean;

        if (!renderer.setEffect(bean.getFirstGpuCmd())) {
            new StringBuilder("first setEffect fail, gpu = ").append(bean.getFirstGpuCmd());
            return false;
        }
        // The rotate flag is true only for angles other than 0 and 180; for example, 90 gives true
        // and 180 gives false.
        if (!renderer.adjustImage(0, (this.bean.getRotate() != 180 && this.bean.getRotate() != 0) , this.bean.getRotate(), this.bean.getPGRect(),
                this.bean.getMirrorX(), this.bean.getMirrorY(),
                bean.getFirstMaxMakeSize(), true)) {
            return false;
        }

        boolean tiltShiftResult = true;
        for (ParamsBean paramsBean : bean.getFirstParamsMap().values()) {
            if (!renderer.setEffectParams(paramsBean.getEffectKey(), paramsBean.getParams())) {
                new StringBuilder("first setEffectParams fail, effectKey = ").append(paramsBean.getEffectKey())
                        .append(", params = ").append(paramsBean.getParams());
                tiltShiftResult = false;
                break;
            }
        }

        if (tiltShiftResult && renderer.make()) {
            renderer.setResultImageToInput(1);
            FileSaveTask last = this;
            // loadSource reads sourcePath again and reports its own failure; a false result falls
            // through to return false.
            if (last.loadSource()) {
                if (!renderer.setEffect(this.bean.getGpuCmd())) {
                    new StringBuilder("setEffect fail, gpu = ").append(this.bean.getGpuCmd());
                    return false;
                }
                // The second adjustment repeats the rotation, crop and mirror on the reloaded
                // source but uses getDstMaxWH as the size limit instead of the first-pass limit.
                if (!renderer.adjustImage(0, (this.bean.getRotate() != 180 && this.bean.getRotate() != 0) ,  this.bean.getRotate(), this.bean.getPGRect(),
                        this.bean.getMirrorX(), this.bean.getMirrorY(),
                        bean.getDstMaxWH(), true)) {
                    return false;
                }
                // Parameter sets are applied in map order, and the first failure ends the pipeline
                // before make runs.
                for (ParamsBean paramsBean : last.bean.getParamsMap().values()) {
                    if (!renderer.setEffectParams(paramsBean.getEffectKey(), paramsBean.getParams())) {
                        new StringBuilder("setEffectParams fail, effectKey = ").append(paramsBean.getEffectKey())
                                .append(", params = ").append(paramsBean.getParams());
                        return false;
                    }
                }
                return renderer.make();
            }
        }

        return false;
    }
}
