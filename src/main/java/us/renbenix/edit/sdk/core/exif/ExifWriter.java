package us.renbenix.edit.sdk.core.exif;

import java.io.File;
import java.io.IOException;

/**
 * Copies an intermediate JPEG to its final path with EXIF carried over from the input image.
 */
public final class ExifWriter {
    private static final String TAG = ExifWriter.class.getSimpleName();

    private ExifWriter(){}

    /**
     * Save intermediateImage to outImage,and write the exif saved in inImage with orientation 0;
     * @param inImage input image component.
     * @param outImage output image component.
     */
    public static boolean saveWithExif(Object inImage, String outImage, String intermediateOut){
        byte[] exifInfoBox = null;
        if (inImage instanceof String) {
            exifInfoBox = EyeLandmarkExif.readExifFromFile((String) inImage);
            EyeLandmarkExif.readOrientation((String) inImage);
        } else if (inImage instanceof byte[]) {
            exifInfoBox = EyeLandmarkExif.extractExifSegment((byte[]) inImage);
        }

        byte[] desiredExif = EyeLandmarkExif.buildExifSegment(exifInfoBox, 0);

        try{
            EyeLandmarkExif.writeJpegWithExif(intermediateOut,outImage, desiredExif);
        }
        catch (IOException ex){
            ex.getMessage();
            // Falls back to a plain copy without the new EXIF. A failure of that copy is reported
            // to the caller as false.
            try {
                FileCopier.copy(intermediateOut,outImage);
            }
            catch (IOException ex2){
                return false;
            }
        }
        finally {
            // The intermediate file is deleted on every path, including after a failed copy.
            File intermediate = new File(intermediateOut);
            if (intermediate.exists())
                intermediate.delete();
        }
        return true;
    }

    /**
     * Save intermediateImage to outImage,and write the exif saved in inImage;
     * @param inImage input image component.
     * @param outImage output image component.
     */
    public static boolean saveWithOrientation(Object inImage, String outImage, String intermediateOut){
        byte[] exifInfoBox = null;
        int orientationAngle = 0;
        if (inImage instanceof String) {
            exifInfoBox = EyeLandmarkExif.readExifFromFile((String) inImage);
            orientationAngle = EyeLandmarkExif.readOrientation((String) inImage);
        } else if (inImage instanceof byte[]) {
            exifInfoBox = EyeLandmarkExif.extractExifSegment((byte[]) inImage);
        }

        byte[] desiredExif = EyeLandmarkExif.buildExifSegment(exifInfoBox, orientationAngle);

        try{
            EyeLandmarkExif.writeJpegWithExif(intermediateOut,outImage, desiredExif);
        }
        catch (IOException ex){
            ex.getMessage();
            try {
                FileCopier.copy(intermediateOut,outImage);
            }
            catch (IOException ex2){
                return false;
            }
        }
        finally {
            File intermediate = new File(intermediateOut);
            if (intermediate.exists())
                intermediate.delete();
        }
        return true;
    }
}
