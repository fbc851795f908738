/*
 * Immutable pair of nose-enhancement strengths, one for shading and one for highlight, fixed at
 * construction and exposed through getters.
 */
package us.renbenix.edit.sdk.core.effect;

/**
 * 鼻子增强：阴影与高光强度 (key C360_Face_Nose_Enhance)。
 */
public class PGFaceNoseEffect {
    private final double mNoseStrong;
    private final double mHighlightStrong;

    public PGFaceNoseEffect(double noseStrong, double highlightStrong) {
        mNoseStrong = noseStrong;
        mHighlightStrong = highlightStrong;
    }

    public double getNoseStrong() {
        return mNoseStrong;
    }

    public double getNoseHighlightStrong() {
        return mHighlightStrong;
    }
}
