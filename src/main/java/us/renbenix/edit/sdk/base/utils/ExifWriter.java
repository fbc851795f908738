package us.renbenix.edit.sdk.base.utils;

import java.io.IOException;

import us.renbenix.edit.sdk.core.exif.EyeLandmarkExif;

/**
 * Writes the JPEG at in to out with the given EXIF segment (FF E1 ...) in place of its own.
 */
public final class ExifWriter {

    private ExifWriter() {
    }

    public static void write(String in, String out, byte[] exif) throws IOException {
        EyeLandmarkExif.writeJpegWithExif(in, out, exif);
    }
}
