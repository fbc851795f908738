package us.renbenix.edit.sdk.core.e.pipeline;

import us.renbenix.edit.sdk.core.render.RenderJob;

/**
 * Effect Step提供Effect处理Step的抽象，具体处理由实现类完成。
 */
public interface EffectStep {
    /**
     * 应用Effect处理
     *
     * @param renderJob Effect处理任务对象
     * @param step      Effect处理对象，可能是单独Effect或Effect列表处理
     * @return 应用Effect处理结果，成功与否
     */
    boolean apply(RenderJob renderJob, Object step);
}
