/*
 * Base for render jobs. It holds the edit bean, the renderer and the callback, and defines the
 * load, pipeline and output steps that GpuRenderer.rendererAction runs in that order. Subclasses
 * supply loadSource and output, while runPipeline configures the effect from the bean and renders.
 * dispatchResult sends a successful pipeline to output and a failed one to the callback's
 * onFailure.
 */
package us.renbenix.edit.sdk.base.render;

import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.ParamsBean;

public abstract class RenderTask {
    private static final String TAG = RenderTask.class.getSimpleName();

    protected MakePhotoBean bean;
    /**
     * Set by GpuRenderer.attach. Every step dereferences it, so a task must be attached before it
     * runs.
     */
    protected GpuRenderer renderer;
    protected FailureCallback callback;

    /**
     * 空方法，不做任何处理
     */
    public static void onFailure() {
    }

    /**
     * 添加bean信息
     * @param bean 图片编辑的bean类
     */
    public final void setBean(MakePhotoBean bean) {
        this.bean = bean;
    }

    /**
     * 添加执行渲染的Renderer
     * @param renderer 执行渲染的Renderer
     */
    public final void setRenderer(GpuRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * 添加任务执行结果的回调接口
     * @param callback 任务执行结果的回调接口
     */
    public void setCallback(FailureCallback callback) {
        this.callback = callback;
    }

    /**
     * 处理执行结果
     * @param isSuccess true为执行成功，否则代表失败
     */
    public final void dispatchResult(boolean isSuccess) {
        if (isSuccess) {
            output();
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * 清除Texture资源
     */
    public final void clearTexture() {
        // Clears the bean's texture slot before a new load, so the pipeline sets that texture
        // again for this run.
        if (bean != null && bean.hasTexture()) {
            renderer.clearImage(bean.getTextureIndex());
        }
    }

    /**
     * 设置渲染效果及参数并执行渲染
     * @return true为执行成功，否则代表失败
     */
    public boolean runPipeline() {

        String gpu = bean.getGpuCmd();
        // Example: the command "Fade" becomes "Effect=Fade", while "Effect=Fade" is passed
        // unchanged.
        if (!gpu.startsWith("Effect=")) {
            gpu = "Effect=" + gpu;
        }
        if (!renderer.setEffect(gpu)) {
            new StringBuilder("setEffect fail, gpu = ").append(bean.getGpuCmd());
            return false;
        }
        // The second argument is true only for rotations other than 0 and 180. For example, it is
        // true for 90 or 270 and false for 0 or 180.
        if (!renderer.adjustImage(0, (bean.getRotate() != 180 && bean.getRotate() != 0) , bean.getRotate(), bean.getPGRect(), bean.getMirrorX(), bean.getMirrorY(), bean.getDstMaxWH(), true)) {
            return false;
        }
        // The single effect key and params are optional, and both must be non-null to be applied.
        if (null != bean.getEffectKey() && null != bean.getParams()) {
            if (!renderer.setEffectParams(bean.getEffectKey(), bean.getParams())) {
                new StringBuilder("setEffectParams fail, effectKey = ").append(bean.getEffectKey())
                        .append(", params = ").append(bean.getParams());
                return false;
            }
        }

        // Each extra parameter set is applied in the map's iteration order, and the first failure
        // stops the pipeline.
        for (ParamsBean paramsBean : bean.getParamsMap().values()) {
            if (!renderer.setEffectParams(paramsBean.getEffectKey(), paramsBean.getParams())) {
                new StringBuilder("setEffectParams fail, effectKey = ").append(paramsBean.getEffectKey())
                        .append(", params = ").append(paramsBean.getParams());
                return false;
            }
        }

        if (bean.hasTexture()) {
            // Textures ending in .png load through the PNG loader and all others through the
            // general path loader. Both go into the bean's texture index.
            if (bean.getTexturePath().endsWith(".png")) {
                if (!renderer.setSupportImageFromPNGPath(bean.getTextureIndex(), bean.getTexturePath())) {
                    new StringBuilder("texture setImageFromPath fail, textureIndex = ").append(bean.getTextureIndex())
                            .append(", texturePath = ").append(bean.getTexturePath());
                    return false;
                }
            } else {
                if (!renderer.setImageFromPath(bean.getTextureIndex(), bean.getTexturePath())) {
                    new StringBuilder("texture setImageFromPath fail, textureIndex = ").append(bean.getTextureIndex())
                            .append(", texturePath = ").append(bean.getTexturePath());
                    return false;
                }
            }
        }

        return renderer.make();
    }

    /**
     * 加载图片源信息，有不同的结果处理方式
     * @return  true为执行成功，否则代表失败
     */
    public abstract boolean loadSource();

    /**
     * 处理输出，有不同的输出方式
     */
    public abstract void output();
}
