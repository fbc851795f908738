/*
 * Runs a whole list of effects in one render pass. All effect commands are joined into a single
 * Effect string, then each item's parameters and first texture are set, and make runs once at the
 * end. EffectStepFactory builds it for a List when chained is true, unlike EffectListApplier,
 * which renders item by item. A failed setup step stops the method with false, and make is not
 * called.
 */
package us.renbenix.edit.sdk.core.e.pipeline;

import java.io.File;
import java.util.List;
import java.util.Map;

import us.renbenix.edit.sdk.core.model.EffectItem;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.model.TextureEntry;
import us.renbenix.edit.sdk.core.model.TextureInfo;
import us.renbenix.edit.sdk.core.render.RenderJob;

/**
 * 链式处理Effect效果
 */
public final class ChainEffectApplier extends EffectListApplier {

    @SuppressWarnings("unchecked")
    @Override
    public final boolean apply(RenderJob renderJob, Object chain) {
        return applyList(renderJob, (List) chain);
    }

    @Override
    public final boolean applyList(RenderJob renderJob, List eftList) {
        boolean result = false;
        // The do/while(false) gives break a single exit, and result is still false on every such
        // break.
        do {
            if (!renderJob.setAutoClearShaderCache(true)) {
                break;
            }
            // 设置Effect列表（初始化操作），合并Effect命令
            StringBuilder effectCmd = new StringBuilder();
            effectCmd.append("Effect=");
            // Example: items with effectCmd "A" and "B" give "Effect=A|Effect=B", because the
            // separator goes only between items. An empty list leaves just "Effect=". This joins
            // effectCmd, while SingleEffectApplier sends gpuCmd.
            for (int i = 0; i < eftList.size(); i++) {
                effectCmd.append(((EffectItem) eftList.get(i)).effectCmd);
                if (i < eftList.size() - 1) {
                    effectCmd.append("|Effect=");
                }
            }
            if (!renderJob.setEffect(effectCmd.toString())) {
                break;
            }
            // 设置每个effect的参数值
            for (int i = 0; i < eftList.size(); i++) {
                EffectItem eft = (EffectItem) eftList.get(i);
                if (eft.params != null && eft.params.size() > 0) {
                    // Each parameter goes to the GPU command named in the parameter itself, as
                    // "name=value". A failure returns false at once, so make never runs.
                    for (Map.Entry<String, EffectParam> entry : eft.params.entrySet()) {
                        EffectParam param = entry.getValue();
                        result = renderJob.setEffectParams(param.gpuCmd,
                                param.paramName + "=" + param.paramValue);
                        if (!result) {
                            StringBuilder errorTips = new StringBuilder();
                            errorTips.append("Set effect param failed, gpu cmd:");
                            errorTips.append(param.gpuCmd);
                            errorTips.append(", param:");
                            errorTips.append(param.paramName);
                            errorTips.append(", val:");
                            errorTips.append(param.paramValue);
                            return result;
                        }
                    }
                }

                // 设置每个effect的texture配置
                if (eft.textureInfo != null) {
                    TextureInfo texInfo = eft.textureInfo;
                    if (texInfo.entries != null && texInfo.entries.size() > 0) {
                        // Only the first texture entry is used. The extension test runs on the
                        // lowercased file name alone, so "Mask.PNG" goes to the PNG loader. Names
                        // ending in neither png nor jpg set no texture, and processing continues.
                        TextureEntry texObj = texInfo.entries.get(0);
                        String imgPath = texObj.dir + File.separator + texObj.fileName;
                        String imgPathLowerCase = texObj.fileName.toLowerCase();
                        if (imgPathLowerCase.endsWith("png")) {
                            result = renderJob.setSupportImageFromPNGPath(texObj.unit, imgPath);
                            if (!result) {
                                StringBuilder errorTips = new StringBuilder();
                                errorTips.append("Set png texture failed, gpu cmd:");
                                errorTips.append(eft.gpuCmd);
                                errorTips.append(", texture:");
                                errorTips.append(imgPath);
                                return result;
                            }
                        } else if (imgPathLowerCase.endsWith("jpg")) {
                            result = renderJob.setImageFromPath(texObj.unit, imgPath);
                            if (!result) {
                                StringBuilder errorTips = new StringBuilder();
                                errorTips.append("Set jpg texture failed, gpu cmd:");
                                errorTips.append(eft.gpuCmd);
                                errorTips.append(", texture:");
                                errorTips.append(imgPath);
                                return result;
                            }
                        }
                    }
                }
            }

            // 开始运行
            result = renderJob.make();
        } while (false);

        return result;
    }
}
