/*
 * Describes one render for RenderTask. Its fields are protected and read through getters, and in
 * this class only rotate has a setter, so the other values are filled in by subclasses or by code
 * in this package. paramsMap keeps insertion order, so its parameters are iterated in the order
 * they were put.
 */
package us.renbenix.edit.sdk.base.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import us.renbenix.androidsdk.PGRect;

/**
 * What RenderTask renders: the effect command, its parameters (one key/params pair and a map of
 * more), an optional texture, and the geometry (rotation, mirroring, crop, longest side).
 */
public class MakePhotoBean {
    protected String gpuCmd;
    protected String effectKey;
    protected String params;
    /**
     * Starts as an empty LinkedHashMap rather than null, so callers can add to it directly and
     * read entries back in insertion order.
     */
    protected Map<String, ParamsBean> paramsMap = new LinkedHashMap<String, ParamsBean>();
    protected String texturePath;
    protected int textureIndex;
    protected int rotate;
    protected boolean mirrorX;
    protected boolean mirrorY;
    protected PGRect pgRect;
    protected int dstMaxWH;

    public String getGpuCmd() {
        return gpuCmd;
    }

    public String getEffectKey() {
        return effectKey;
    }

    public String getParams() {
        return params;
    }

    public Map<String, ParamsBean> getParamsMap() {
        return paramsMap;
    }

    /**
     * Whether a texture is present depends on texturePath alone; textureIndex is not consulted
     * here.
     */
    public boolean hasTexture() {
        return texturePath != null;
    }

    public String getTexturePath() {
        return texturePath;
    }

    public int getTextureIndex() {
        return textureIndex;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public boolean getMirrorX() {
        return mirrorX;
    }

    public boolean getMirrorY() {
        return mirrorY;
    }

    public PGRect getPGRect() {
        return pgRect;
    }

    public int getDstMaxWH() {
        return dstMaxWH;
    }
}
