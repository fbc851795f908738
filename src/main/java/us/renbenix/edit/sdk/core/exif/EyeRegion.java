package us.renbenix.edit.sdk.core.exif;

/**
 * Rectangle around the eyes: top-left corner and size.
 */
final class EyeRegion {
    final FacePoint origin = new FacePoint();
    final FacePoint size = new FacePoint();
}
