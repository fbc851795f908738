package us.renbenix.edit.sdk.core.model;

/**
 * A parameter of an effect, sent to the renderer as "paramName=paramValue" for the command gpuCmd.
 */
public class EffectParam {
    public String gpuCmd;
    public String paramName;
    public String paramValue;
}
