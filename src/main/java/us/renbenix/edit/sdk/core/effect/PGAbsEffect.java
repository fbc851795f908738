package us.renbenix.edit.sdk.core.effect;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 特效基类。Effects are equal when they have the same class and key, so adding an effect again
 * replaces the earlier one; they sort in the order they were created, which is the order the
 * render chain applies them.
 */
public abstract class PGAbsEffect implements Comparable {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final String mEffectKey;
    private final int mSequence = SEQUENCE.incrementAndGet();
    private int mPrecision;

    public PGAbsEffect() {
        mEffectKey = getClass().getSimpleName();
    }

    public PGAbsEffect(String effectKey) {
        mEffectKey = effectKey;
    }

    public String getEffectKey() {
        return mEffectKey;
    }

    public int getPrecision() {
        return mPrecision;
    }

    public void setPrecision(int precision) {
        mPrecision = precision;
    }

    /**
     * 生成实时预览用的渲染参数
     */
    public abstract Object buildRenderEft();

    /**
     * 生成最终图片用的渲染参数
     */
    public abstract Object buildMakeEft();

    public abstract void parseParamJson(String json);

    public abstract String buildParamJson();

    @Override
    public int compareTo(Object another) {
        return mSequence - ((PGAbsEffect) another).mSequence;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && mEffectKey.equals(((PGAbsEffect) o).mEffectKey);
    }

    @Override
    public int hashCode() {
        return mEffectKey.hashCode();
    }
}
