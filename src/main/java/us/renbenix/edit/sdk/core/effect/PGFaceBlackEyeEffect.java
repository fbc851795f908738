/*
 * Immutable settings for removing dark circles: three colour components and a strength, fixed in
 * the constructor and read through getters. It does not extend PGAbsEffect and builds no render
 * parameters itself.
 */
package us.renbenix.edit.sdk.core.effect;

/**
 * 去黑眼圈：眼圈颜色与强度 (key C360_Face_Black_Eye)。
 */
public class PGFaceBlackEyeEffect {
    private final double mRed;
    private final double mGreen;
    private final double mBlue;
    private final double mStrong;

    public PGFaceBlackEyeEffect(double red, double green, double blue, double strong) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
        mStrong = strong;
    }

    public double getBlackEyeRed() {
        return mRed;
    }

    public double getBlackEyeGreen() {
        return mGreen;
    }

    public double getBlackEyeBlue() {
        return mBlue;
    }

    public double getBlackEyeStrong() {
        return mStrong;
    }
}
