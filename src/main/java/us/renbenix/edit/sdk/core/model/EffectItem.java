package us.renbenix.edit.sdk.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One effect as the render pipeline applies it: the command used alone (gpuCmd) or inside a chain
 * (effectCmd), its parameters keyed by name, and an optional texture.
 */
public class EffectItem {
    public String type;
    public String gpuCmd;
    public String effectCmd;
    public Map<String, EffectParam> params = new HashMap<String, EffectParam>();
    public TextureInfo textureInfo;
}
