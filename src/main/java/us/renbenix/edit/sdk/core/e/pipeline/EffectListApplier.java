/*
 * Renders a list of EffectItem one at a time. For each item it gets a step from EffectStepFactory
 * with chained set to false, and it feeds each successful result back as the input of the next
 * item.
 */
package us.renbenix.edit.sdk.core.e.pipeline;

import java.util.List;

import us.renbenix.edit.sdk.core.model.EffectItem;
import us.renbenix.edit.sdk.core.render.RenderJob;

public class EffectListApplier implements EffectStep {

    @SuppressWarnings("unchecked")
    @Override
    public boolean apply(RenderJob renderJob, Object effectList) {
        return applyList(renderJob, (List) effectList);
    }

    /**
     * 应用Effect处理
     *
     * @param renderJob Effect处理任务对象
     * @param eftList   Effect列表
     * @return 应用Effect处理结果，成功与否
     */
    @SuppressWarnings("rawTypes")
    public boolean applyList(RenderJob renderJob, List eftList) {
        boolean result = false;
        EffectStepFactory stepFactory = new EffectStepFactory();
        for (int i = 0; i < eftList.size(); i++) {
            // GPU处理效果
            EffectItem eft = (EffectItem) eftList.get(i);
            EffectStep processor = stepFactory.create(eft, false);
            StringBuilder processTips = new StringBuilder();
            processTips.append("Process effect:");
            processTips.append(eft.gpuCmd);
            // The method returns true if any one item succeeds, not only if all do. For three
            // items where only the second fails, the result is still true. An empty list gives
            // false.
            if (processor.apply(renderJob, eft)) {
                result = true;
                // The handoff follows only a success and never the last item, so after a failed
                // item the next one runs with no handoff made.
                if (i < eftList.size() - 1) {
                    // 将本次GPU处理后的转换为ImageBuffer，准备作为下一次的输入图像
                    renderJob.setResultImageToInput(0);
                }
            }
        }

        return result;
    }
}
