package us.renbenix.edit.sdk.core.exif;

/**
 * A point of a face (eye, chin, corner) in image pixels.
 */
public class FacePoint {
    public double x;
    public double y;
}
