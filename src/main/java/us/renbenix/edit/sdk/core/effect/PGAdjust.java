package us.renbenix.edit.sdk.core.effect;

/**
 * 调整参数：裁剪区域，以图片宽高的比例表示 (left, top, right, bottom)。
 */
public class PGAdjust {
    private final float[] mCropRect;

    public PGAdjust(float left, float top, float right, float bottom) {
        mCropRect = new float[]{left, top, right, bottom};
    }

    /**
     * A copy, so that a render request keeps the crop it was given.
     */
    public float[] getCropRect() {
        return mCropRect.clone();
    }
}
