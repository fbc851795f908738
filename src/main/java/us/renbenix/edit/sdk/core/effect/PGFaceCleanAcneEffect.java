/*
 * Collects the acne points to remove. getAcnePoints returns the list itself, not a copy, so points
 * are added through it and any change is seen by every holder of the effect.
 */
package us.renbenix.edit.sdk.core.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * 祛痘：要清除的痘点列表 (key C360_Face_Clean_Acne)。
 */
public class PGFaceCleanAcneEffect {
    private final List<PGFaceAcnePoint> mAcnePoints = new ArrayList<PGFaceAcnePoint>();

    public List<PGFaceAcnePoint> getAcnePoints() {
        return mAcnePoints;
    }

    public static class PGFaceAcnePoint {
        private final double mX;
        private final double mY;
        private final double mRadius;

        /**
         * The constructor is package-private, so points can only be created by code in this
         * package before they are added to the list.
         */
        PGFaceAcnePoint(double x, double y, double radius) {
            mX = x;
            mY = y;
            mRadius = radius;
        }

        public double getX() {
            return mX;
        }

        public double getY() {
            return mY;
        }

        public double getRadius() {
            return mRadius;
        }
    }
}
