/*
 * Renders a circular tilt-shift in two passes. First it adjusts the image and renders a blurred
 * copy with TiltShiftCircle_BBlur. It then moves that result to input slot 1 and reloads the
 * original input through the job's input loader. Last it renders FastSharpen_AutoFit chained with
 * TiltShiftCircle_Single, which gets the circle region. Parameters come from the item's params map
 * under keys made of a command name followed by a parameter name.
 */
package us.renbenix.edit.sdk.core.e.pipeline;

import us.renbenix.edit.sdk.core.model.EffectItem;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.render.RenderJob;

/**
 * TiltShift_All效果的特殊Effect Step处理器。
 * 分两次渲染：先生成模糊图片，再生成清晰区域。
 */
public final class TiltShiftCircleApplier implements EffectStep {
    public TiltShiftCircleApplier() {
    }

    @Override
    public final boolean apply(RenderJob renderJob, Object circleEft) {
        boolean result = false;
        EffectItem curEft = (EffectItem) circleEft;
        // Each failure before the second make breaks out with result false.
        do {
            result = renderJob.adjustImage(0, false, 0, null, false, false,
                    500, false);
            if (!result) {
                break;
            }

            // 第一步，生成模糊图片
            result = renderJob.setEffect("Effect=TiltShiftCircle_BBlur");
            if (!result) {
                break;
            }
            // 设置模糊图片的参数
            EffectParam curParam = curEft.params.get("TiltShiftCircle_BBlur"
                    + "tiltShiftCircleParam");
            result = renderJob.setEffectParams(curParam.gpuCmd, curParam.paramName + "="
                    + curParam.paramValue);
            if (!result) {
                StringBuilder errorTips = new StringBuilder();
                errorTips.append("Set param failed:");
                errorTips.append(curParam.gpuCmd);
                errorTips.append(", param:");
                errorTips.append(curParam.paramName);
                break;
            }
            // 设置模糊强度
            curParam = curEft.params.get("TiltShiftCircle_BBlurStrong");
            result = renderJob.setEffectParams(curParam.gpuCmd, curParam.paramName + "="
                    + curParam.paramValue);
            if (!result) {
                StringBuilder errorTips = new StringBuilder();
                errorTips.append("Set param failed:");
                errorTips.append(curParam.gpuCmd);
                errorTips.append(", param:");
                errorTips.append(curParam.paramName);
                break;
            }
            // 开始运行第一次
            result = renderJob.make();
            if (!result) {
                break;
            }

            // 将上次GPU处理后的转换为ImageBuffer
            renderJob.setResultImageToInput(1);
            // 重新加载输入图像，作为下一次处理的输入
            result = renderJob.getInputLoader().process(renderJob, renderJob.getInputData(),
                    renderJob.getInputBundle());
            // The blurred result is moved to input slot 1 before the input is reloaded. Only the
            // reload must also succeed for the second pass to run.
            if (!result) {
                break;
            }

            // 第二步，生成清晰图片，命令串 FastSharpen_AutoFit|TiltShiftCircle_Single
            result = renderJob
                    .setEffect("Effect=FastSharpen_AutoFit|Effect=TiltShiftCircle_Single");
            if (!result) {
                break;
            }
            // 设置锐化参数
            curParam = curEft.params.get("FastSharpen_AutoFit" + "sharpness");
            // Only gpuCmd comes from this parameter, and the value sent is always the literal
            // "sharpness=0.5;", whatever paramValue holds.
            result = renderJob.setEffectParams(curParam.gpuCmd, "sharpness=0.5;");
            if (!result) {
                StringBuilder errorTips = new StringBuilder();
                errorTips.append("Set param failed:");
                errorTips.append(curParam.gpuCmd);
                errorTips.append(", param:");
                errorTips.append(curParam.paramName);
                break;
            }
            // 设置TiltShiftCircle_Single效果的圆形区域值
            curParam = curEft.params.get("TiltShiftCircle_Single" + "tiltShiftCircleParam");
            result = renderJob.setEffectParams(curParam.gpuCmd, curParam.paramName + "=" + curParam.paramValue);
            if (!result) {
                StringBuilder errorTips = new StringBuilder();
                errorTips.append("Set param failed:");
                errorTips.append(curParam.gpuCmd);
                errorTips.append(", param:");
                errorTips.append(curParam.paramName);
                break;
            }

            // 开始运行第二次
            renderJob.make();
            result = true;
        } while (false);

        return result;
    }
}
