/*
 * Renders one EffectItem in a single pass. It sets "Effect=" plus the item's gpuCmd, applies each
 * of its parameters, loads its first texture if one is given, then runs make. apply is final, so
 * TiltShiftAllApplier, which extends this class, behaves the same. A failure at any step makes the
 * method return false.
 */
package us.renbenix.edit.sdk.core.e.pipeline;

import java.io.File;
import java.util.Map;

import us.renbenix.edit.sdk.core.model.EffectItem;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.model.TextureEntry;
import us.renbenix.edit.sdk.core.model.TextureInfo;
import us.renbenix.edit.sdk.core.render.RenderJob;

/**
 * 单个Effect处理
 */
public class SingleEffectApplier implements EffectStep {

    @Override
    public final boolean apply(RenderJob renderJob, Object singleEft) {
        EffectItem eft = (EffectItem) singleEft;
        String effectCmd = "Effect=" + eft.gpuCmd;
        // If setting the effect fails, no parameters, textures or make are attempted, and false is
        // returned.
        boolean result = renderJob.setEffect(effectCmd);
        if (!result) {
            StringBuilder errorTips = new StringBuilder();
            errorTips.append("Set effect failed, gpu cmd:");
            errorTips.append(eft.gpuCmd);
        } else {
            // The do/while(false) lets a texture failure break past make, with result then holding
            // false.
            do {
                // 设置GPU命令的参数配置
                if (eft.params != null && eft.params.size() > 0) {
                    for (Map.Entry<String, EffectParam> entry : eft.params.entrySet()) {
                        EffectParam param = entry.getValue();
                        // Each parameter is sent to its own gpuCmd as "name=value", so name
                        // "eyeStrong" with value "0.5" gives "eyeStrong=0.5". A failed parameter
                        // returns false at once.
                        result = renderJob.setEffectParams(param.gpuCmd, param.paramName + "="
                                + param.paramValue);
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

                // 设置GPU命令的纹理配置
                if (eft.textureInfo != null) {
                    TextureInfo texInfo = eft.textureInfo;
                    if (texInfo.entries != null && texInfo.entries.size() > 0) {
                        // Only the first texture entry counts, and its path is dir, the platform
                        // separator and fileName.
                        TextureEntry texObj = texInfo.entries.get(0);
                        String imgPath = texObj.dir + File.separator + texObj.fileName;
                        // The extension check uses only the lowercased fileName. "Mask.PNG" loads
                        // through the PNG loader and "a.jpg" through setImageFromPath. Any other
                        // name, such as "a.jpeg", loads nothing and goes on to make.
                        String imgPathLowerCase = texObj.fileName.toLowerCase();
                        if (imgPathLowerCase.endsWith("png")) {
                            result = renderJob.setSupportImageFromPNGPath(texObj.unit, imgPath);
                            if (!result) {
                                StringBuilder errorTips = new StringBuilder();
                                errorTips.append("Set png texture failed, gpu cmd:");
                                errorTips.append(eft.gpuCmd);
                                errorTips.append(", texture:");
                                errorTips.append(imgPath);
                                break;
                            }
                        } else if (imgPathLowerCase.endsWith("jpg")) {
                            result = renderJob.setImageFromPath(texObj.unit, imgPath);
                            if (!result) {
                                StringBuilder errorTips = new StringBuilder();
                                errorTips.append("Set jpg texture failed, gpu cmd:");
                                errorTips.append(eft.gpuCmd);
                                errorTips.append(", texture:");
                                errorTips.append(imgPath);
                                break;
                            }
                        }
                    }
                }

                // 开始运行
                result = renderJob.make();
                if (!result) {
                    StringBuilder errorTips = new StringBuilder();
                    errorTips.append("Make failed, gpu cmd:");
                    errorTips.append(eft.gpuCmd);
                }
            } while (false);
        }

        return result;
    }
}
