package us.renbenix.edit.sdk.base.bean;

/**
 * One effect parameter string (params) for the effect command effectKey.
 */
public class ParamsBean {
    private final String mEffectKey;
    private final String mParams;

    public ParamsBean(String effectKey, String params) {
        mEffectKey = effectKey;
        mParams = params;
    }

    public String getEffectKey() {
        return mEffectKey;
    }

    public String getParams() {
        return mParams;
    }
}
