package us.renbenix.edit.sdk.core.exif;

/**
 * Estimates the two jaw corners of a face from its eyes and chin. The eye line gives the face's
 * tilt; each corner lies a quarter eye distance outside its eye, 60% of the way down to the chin.
 */
final class EyeAligner {
    private final FacePoint leftCorner = new FacePoint();
    private final FacePoint rightCorner = new FacePoint();

    final void align(double leftX, double leftY, double rightX, double rightY, double chinX, double chinY) {
        double dx = rightX - leftX;
        double dy = rightY - leftY;
        double eyeDistance = Math.sqrt(dx * dx + dy * dy);
        if (eyeDistance == 0) {
            leftCorner.x = rightCorner.x = chinX;
            leftCorner.y = rightCorner.y = chinY;
            return;
        }
        // unit vector along the eyes, and its normal turned toward the chin
        double ux = dx / eyeDistance;
        double uy = dy / eyeDistance;
        double vx = -uy;
        double vy = ux;
        double down = (chinX - (leftX + rightX) / 2) * vx + (chinY - (leftY + rightY) / 2) * vy;
        if (down < 0) {
            vx = -vx;
            vy = -vy;
            down = -down;
        }
        double side = 0.25 * eyeDistance;
        double drop = 0.6 * down;
        leftCorner.x = leftX - side * ux + drop * vx;
        leftCorner.y = leftY - side * uy + drop * vy;
        rightCorner.x = rightX + side * ux + drop * vx;
        rightCorner.y = rightY + side * uy + drop * vy;
    }

    final FacePoint getLeftCorner() {
        return leftCorner;
    }

    final FacePoint getRightCorner() {
        return rightCorner;
    }
}
