/*
 * Dispatches success directly, so the attached task's output uses the renderer's current state.
 */
package us.renbenix.edit.sdk.base.render;

/**
 * 跳过加载与渲染，直接输出结果
 */
public final class SyncRenderer extends GpuRenderer {

    @Override
    public final void rendererAction() {
        dispatchResult(true);
    }
}
