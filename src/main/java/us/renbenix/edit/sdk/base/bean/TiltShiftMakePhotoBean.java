package us.renbenix.edit.sdk.base.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two-pass render: a first effect (the blur) with its own parameters and size limit, then the
 * effect of MakePhotoBean.
 */
public class TiltShiftMakePhotoBean extends MakePhotoBean {
    protected String firstGpuCmd;
    protected Map<String, ParamsBean> firstParamsMap = new LinkedHashMap<String, ParamsBean>();
    protected int firstMaxMakeSize;

    public String getFirstGpuCmd() {
        return firstGpuCmd;
    }

    public Map<String, ParamsBean> getFirstParamsMap() {
        return firstParamsMap;
    }

    public int getFirstMaxMakeSize() {
        return firstMaxMakeSize;
    }

    public void setFirstMaxMakeSize(int firstMaxMakeSize) {
        this.firstMaxMakeSize = firstMaxMakeSize;
    }
}
