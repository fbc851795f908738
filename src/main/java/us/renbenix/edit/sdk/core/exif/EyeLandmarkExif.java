/*
 * Reads, builds and splices JPEG EXIF segments, and separately computes face-edge warp points from
 * eye and chin landmarks. On the EXIF side, extractExifSegment (from bytes) or readExifFromFile
 * (from a file) yields the first APP1 "Exif" segment as a complete marker-plus-body array, or an
 * empty array. buildExifSegment passes that segment to ExifBuilder with device brand, model and an
 * orientation, and writeJpegWithExif copies a JPEG while putting the built segment in place of the
 * old one. On the landmark side, the three-argument constructor stores the points and an
 * EyeAligner. describeLandmarks then fills the region and edge fields in a fixed order and returns
 * them as a key=value string.
 */
package us.renbenix.edit.sdk.core.exif;

import android.media.ExifInterface;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class EyeLandmarkExif {
	
	/**
	 * Square around the eyes; set by describeLandmarks only when both eyes differ from a freshly
	 * constructed FacePoint, and read back under the same test.
	 */
	EyeRegion region;
	FacePoint leftEye;
	FacePoint rightEye;
	FacePoint chin;
    /**
     * Created only by the three-argument constructor; with the no-argument constructor it stays
     * null and describeLandmarks skips the block that sets the edge source points.
     */
    EyeAligner tracker;
	/**
	 * Set to 80 by the three-argument constructor; scales the edge shift as strength * 0.01 *
	 * radius * 0.96, so 80 gives 0.768 of the edge radius.
	 */
	double strength;
	/**
	 * Edge source and destination points are written by describeLandmarks; each destination is its
	 * source moved inward and vertically.
	 */
	FacePoint leftEdgeSrc;
    FacePoint rightEdgeSrc;
	FacePoint leftEdgeDst;
	FacePoint rightEdgeDst;
	/**
	 * 1.5 times the mean distance of both eyes and the chin from the point halfway between the eye
	 * midpoint and the chin.
	 */
	double edgeRadius;

	public EyeLandmarkExif() {
	}
	
	/**
	 * Stores the given point references as they are; describeLandmarks needs all three to be
	 * non-null.
	 */
	public EyeLandmarkExif(FacePoint leftEye, FacePoint rightEye,
			FacePoint chin) {
		super();
		this.leftEye = leftEye;
		this.rightEye = rightEye;
		this.chin = chin;
		this.tracker = new EyeAligner();
		this.strength = 80;
	}

    /**
     * Converts an EXIF orientation code to degrees; any other code, mirrored ones and 0 included,
     * yields 0.
     */
    private static int orientationAngle(int orientationValue) {
        switch (orientationValue) {
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Reads {@code length} bytes as an unsigned integer; big-endian unless {@code littleEndian} is set.
     */
    public static int readIntBytes(byte[] stream, int startOffset, int length, boolean littleEndian){
        // Little-endian starts at the last byte and walks back, so in both modes the loop shifts
        // in the most significant byte first: bytes 0x12 0x34 give 0x1234 big-endian and 0x3412
        // little-endian. Only lengths up to 4 fit in the int result.
        int slot = startOffset, slotUpdate = 1;
        if (littleEndian){
            slot = startOffset + length - 1;
            slotUpdate = -1;
        }
        int data = 0;
        for (; length-- > 0; slot += slotUpdate) {
            data = data << 8 | (0xff & (int) stream[slot]);
        }
        return data;
    }

    /**
     * offset points at the 0xFF of the segment marker; length counts the two marker bytes plus the
     * segment's own length field value.
     */
    private static final class ExifSegmentRange {
        int offset;
        int length;

        private ExifSegmentRange() {}
    }
    /**
     * Data shorter than 1024 bytes is rejected even when it starts with SOI, which makes
     * extractExifSegment throw.
     */
    private static final int MIN_JPEG_LENGTH = 1024;
    private static boolean isJpeg(byte[] jpegData) {
        return (jpegData != null) && (jpegData.length >= MIN_JPEG_LENGTH)
                && (readJpegMarker(jpegData) == 0xFFD8);
    }
    /**
     * Reads the first two bytes big-endian; callers must supply at least two bytes.
     */
    private static int readJpegMarker(byte[] input) {
        return (input[0] & 0xFF) << 8 | (input[1] & 0xFF);
    }

    /**
     * Throws IllegalArgumentException for null, short or non-JPEG data, and returns an empty array
     * when no EXIF segment is found before the scan stops.
     */
    public static byte[] extractExifSegment(final byte[] jpegData) {
        if (!isJpeg(jpegData)) {
            throw new IllegalArgumentException("jpeg data 数据不正确");
        }
        ExifSegmentRange exifSegmentRange = null;
        // Skips the two SOI bytes.
        int offset = 2;
        // Walk through the JPEG to find the marker of the target object segment.
        while ((offset + 3 < jpegData.length)
                && (((int) jpegData[offset] & 0xFF) == 0xFF)) {
            // The loop test keeps offset+3 inside the data so the marker and both length bytes can
            // be read.
            int marker = (int) jpegData[offset + 1] & 0xFF;
            if (marker == 0xFF) {
                // Fill byte: the marker starts one byte later.
                ++offset;
                continue;
            }
            // SOI, EOI and markers below 0xC0 end the search instead of being skipped.
            if ((marker == 0xD8) || (marker == 0xD9) || (marker < 0xC0)) {
                break;
            }
            // offset now points at the big-endian length field, which counts itself but not the
            // marker.
            offset += 2;
            final int segmentLength = readIntBytes(jpegData, offset, 2, false);
            // A length below 2 or one running past the data means the structure cannot be followed
            // further.
            if (segmentLength < 2 || (offset + segmentLength) > jpegData.length) {
                break;
            }
            // For an APP1 whose marker is at offset 2 with length 0x0100, the range is offset 2
            // and length 258.
            if (checkExifSegment(marker, segmentLength, jpegData, offset)) {
                exifSegmentRange = new ExifSegmentRange();
                exifSegmentRange.offset = offset - 2;
                exifSegmentRange.length = 2 + segmentLength;
                break;
            }
            // Because offset sits on the length field and segmentLength includes those two bytes,
            // this lands on the next marker's 0xFF.
            offset += segmentLength;
        }

        byte[] segment;
        if (exifSegmentRange == null) {
            // No EXIF segment found.
            segment = new byte[0];
        } else {
            segment = new byte[exifSegmentRange.length];
            System.arraycopy(jpegData, exifSegmentRange.offset, segment, 0, segment.length);
        }
        return segment;
    }
    /**
     * offset is the segment's length field, so the identifier starts two bytes later and the two
     * zero bytes six bytes later.
     */
    private static boolean checkExifSegment(int marker,
                                            int segmentLength, final byte[] jpegData, int offset) {
        // APP1 segment starting with the "Exif" header followed by two zero bytes.
        return (marker == 0xE1) && (segmentLength >= 8)
                && (readIntBytes(jpegData, offset + 2, 4, false) == 0x45786966)
                && (readIntBytes(jpegData, offset + 6, 2, false) == 0);
    }

    /**
     * The result is written unchanged by copyWithExifSegment, which drops the old segment's marker
     * bytes, so the built array must carry its own FF E1 marker and length.
     */
    public static byte[] buildExifSegment(byte[] staticExif, int orientation){
        ExifBuilder requestExif = new ExifBuilder(staticExif);
        requestExif.setBrand(Build.BRAND);
        requestExif.setModel(Build.MODEL);
        requestExif.setOrientation(orientation);

        byte[] exif = requestExif.build();
        return exif;
    }

    /**
     * Both branches put the least significant byte in first, into slot 0 for little-endian or the
     * last slot for big-endian: 0x1234 with length 2 big-endian writes 0x12 then 0x34. Higher
     * bytes beyond length are dropped.
     */
    public static void writeIntBytes(byte[] data, int value, int length, int startSlot, boolean littleEndian){
        if (littleEndian) {
            for (int slot = 0, slotUpdate = 1, shiftBits = 8; slot < length; slot += slotUpdate, value = value >> shiftBits) {
                data[startSlot + slot] = (byte) (0xFF & value);
            }
        }else {
            for (int slot = length - 1, slotUpdate = -1, shiftBits = 8; slot >= 0; slot += slotUpdate, value = value >> shiftBits) {
                data[startSlot + slot]=(byte)(0xFF&value);
            }
        }
    }

    /**
     * InputStream.skip may skip fewer bytes than asked, so this loops until the count is reached
     * or skip returns 0 or less. It returns true only on an exact count; a count of 0 returns
     * false.
     */
    private static boolean skipFully(final InputStream in, final long count) throws IOException {
        if (count > 0) {
            long l = 0;
            do {
                final long remaining = count - l;
                final long skipped = in.skip(remaining);
                if (skipped <= 0) {
                    break;
                }
                l += skipped;
            } while (l < count);
            return l == count;
        }
        return false;
    }
    /**
     * Exact double comparison; callers compare against a freshly constructed FacePoint.
     */
    private static boolean samePoint(FacePoint p1, FacePoint p2){
        return p1.x == p2.x && p1.y == p2.y;
    }

	/**
	 * Returns the first APP1 segment with an EXIF header, or an empty array on missing SOI, end of
	 * stream, a non-APPn marker, a failed skip, or any exception, which is printed.
	 */
	public static byte[] readExifFromFile(String inJpegPath) {
		FileInputStream zeroIn = null;
        BufferedInputStream in = null;
		byte[] outMetaData = new byte[0];
		try {
			zeroIn = new FileInputStream(inJpegPath);
			in = new BufferedInputStream(zeroIn);
			// The first two bytes must be FF D8.
			int headFlag = in.read();
			if (headFlag != 0xff) {
				return outMetaData;
			}

			headFlag = in.read();
			if (headFlag != 0xd8) {
				return outMetaData;
			}

			// Each segment must start with 0xFF; any other byte ends the loop and gives the empty
			// result.
			while ((headFlag = in.read()) == 0xff) {
				headFlag = in.read();
				if (headFlag == -1) {
					return outMetaData;
				}
				int p0 = in.read();
				if (p0 == -1) {
					return outMetaData;
				}
				int p1 = in.read();
				if (p1 == -1) {
					return outMetaData;
				}

				// Big-endian length including its own two bytes: p0=0x01, p1=0x00 gives 256, a
				// 254-byte body.
				int metaDataLen = p0 << 8 | p1;
				if (headFlag == 0xe1) {
					byte[] exifData = readExifSegment(in, p0, p1, metaDataLen);
					// An APP1 segment without an EXIF header is passed over.
					if (exifData != null) {
						return exifData;
					}
				} else if( headFlag < 0xe0 || headFlag > 0xef ){
                    return outMetaData;
                }else {
					// The two length bytes were already read, hence metaDataLen - 2; a segment of
					// length 2 makes skipFully return false and ends the search.
					if (!skipFully(in, (long) metaDataLen - 2)) {
						return  outMetaData;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the buffered stream also closes the underlying FileInputStream.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return outMetaData;
	}
	/**
	 * Rebuilds the whole segment with its FF E1 marker and length bytes so callers can write it as
	 * is. It returns an empty array for a bad length or truncated body, and null when the APP1 is
	 * not EXIF so the caller keeps scanning.
	 */
	private static byte[] readExifSegment(InputStream in, int p0, int p1, int metaDataLen)
			throws IOException {
		if (metaDataLen < 2) {
			return new byte[0];
		}
		// A 16-bit length field cannot exceed 0xFFFF, so this capacity covers the largest segment.
		ByteArrayOutputStream bufExif = new ByteArrayOutputStream(0x10000);
		bufExif.write(0xff);
		bufExif.write(0xe1);
		bufExif.write(p0);
		bufExif.write(p1);

		byte[] bufTmp = new byte[0x2000];
		int numRead = 0;
		int totalNumRead = 0;
		metaDataLen = metaDataLen - 2;
		int bufSize = metaDataLen;
		// Reads never ask for more than the bytes left in the segment, so the next segment's bytes
		// stay in the stream.
		while ((bufSize - totalNumRead) > 0) {
			if((bufSize - totalNumRead) > bufTmp.length){
			    numRead = in.read(bufTmp);
			}
			else{
			    numRead = in.read(bufTmp,0,bufSize - totalNumRead);
			}
			if (numRead < 0)
				return  new byte[0];
			bufExif.write(bufTmp, 0, numRead);
			totalNumRead += numRead;
		}

		if (totalNumRead != metaDataLen) {
			return new byte[0];
		}

		byte[] outData = bufExif.toByteArray();
		if (outData.length > (0x10000 + 2)) {
			return new byte[0];
		}

		// Make sure APP1 segment is correct EXIF information.
		if (outData.length < 10
				|| readIntBytes(outData, 4, 4, false) != 0x45786966
				|| readIntBytes(outData, 8, 2, false) != 0){
			// null, unlike the empty array, tells readExifFromFile to move on to the next segment.
			return  null;
		}
		return  outData;
	}

	/**
	 * Failures while opening or copying are printed and thrown as IOException, so the caller can
	 * fall back or report them.
	 */
	public static void writeJpegWithExif(String srcJpegPath,
                                        String dstJpegPath, byte[] inMetaData) throws IOException {
        // Every failure, including the IllegalArgumentException for non-JPEG input, reaches the
        // caller as an IOException. The output stream is closed, and so flushed, before the input.
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(srcJpegPath),8192);
			try {
				out = new BufferedOutputStream(new FileOutputStream(dstJpegPath),8192);
				copyWithExifSegment(in, out, inMetaData);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e);
			} finally {
				if (out != null)
					out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		} finally {
			if (in != null)
				in.close();
		}
	}
	/**
	 * Scans only the first 8192 bytes. The first APP1 found among the leading APPn segments is
	 * replaced; otherwise the new segment is inserted after the last APP0 seen, or right after
	 * SOI. The rest of the stream is copied unchanged.
	 */
	private static void copyWithExifSegment(final InputStream in, final OutputStream out,
											final byte[] exifSegment) throws IOException {
		final byte[] buffer = new byte[8192]; // 8k buffer should work
		int length;
		length = in.read(buffer);

		if (length == -1) {
			// Empty Jpeg
			return;
		}

		// A single read may return less than asked; the marker scan needs as much of the head as
		// possible in the buffer.
		if (length < 8192) {
			// Fill the buffer as far as the stream allows.
			int totalRead = length;
			while ((totalRead < buffer.length)
					&& (length = in.read(buffer, totalRead, buffer.length - totalRead)) != -1) {
				totalRead += length;
			}
			length = totalRead;

		}

		if (readJpegMarker(buffer) != 0xFFD8) {
			throw new IllegalArgumentException("jpeg data 数据不正确");
		}

		int offset = 2;

		boolean found = false;
		int exifStart = 2;
		// offset++ consumes the 0xFF and the marker read advances again, so inside the loop offset
		// points at the length field.
		while ((offset + 4 <= length) && ((buffer[offset++] & 0xff) == 0xFF)) {
			// Check if there's an EXIF segment in the JPEG.
			final int marker = buffer[offset++] & 0xff;
			if (marker == 0xE1) {
				found = true;
				break;
			}
			// A non-APPn marker ends the scan; the new segment then goes at exifStart.
			if(marker < 0xE0 || marker > 0xEF ){
				break;
			}
			final int lengthLoc = offset;

			final int segmentLength = readIntBytes(buffer, lengthLoc, 2, false);
			// A segment running past the buffered bytes also ends the scan.
			if (segmentLength < 2 || offset + segmentLength > length) {
				break;
			}
			offset += segmentLength;
			// exifStart starts at 2 (after SOI). With SOI then an APP0 of length 16, offset goes
			// from 4 to 20, so the new segment is written at byte 20.
			if (marker == 0xE0) {
				exifStart = offset;
			}
		}

		long remaining = 0;
		if (found) {
			// offset points at the old APP1's length field, so offset - 2 is its FF E1 and
			// everything before the old segment is written first.
			final int segmentLength = readIntBytes(buffer, offset, 2, false);

			// Found EXIF. Omit current segment and append new one
			out.write(buffer, 0, offset - 2);

            out.write(exifSegment, 0 , exifSegment.length);

			// Check whether the old segment extends past the buffered data
			final int outside = offset + segmentLength - length;
			if (outside > 0) {
				remaining = outside;
			} else if (outside < 0) {
				out.write(buffer, offset + segmentLength, length - segmentLength - offset);
			}
		} else {
			// Did not find EXIF. Make a guess for EXIF location, past APP0
			if (exifStart > 0)
				out.write(buffer, 0, exifStart);

            out.write(exifSegment, 0 , exifSegment.length);
			// Copy the rest of the buffered data
			if (exifStart < length)
				out.write(buffer, exifStart, length - exifStart);
		}

		// remaining is only set when an old segment crosses the buffer end.
		if (remaining > 0) {

			// Discard the rest of EXIF segment
			skipFully(in, remaining);
		}

		// Write the rest of input stream
		while ((length = in.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
	}
 
 	/**
 	 * A missing tag defaults to ORIENTATION_NORMAL and an IOException leaves 0; both map to 0
 	 * degrees.
 	 */
 	public static int readOrientation(String inJpegPath) {
 		int orientationValue = 0;
        try {
            ExifInterface exif = new ExifInterface(inJpegPath);
            orientationValue = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.toString();
        }
        return orientationAngle(orientationValue);
	}
 
 	/**
 	 * The float is widened to double and only affects later describeLandmarks calls.
 	 */
 	public final  void setStrength(float strength) {
        this.strength = strength;
    }
 
 	/**
 	 * Radians in [-pi/2, pi/2], positive when rightEye.y exceeds leftEye.y: eyes at (0,0) and
 	 * (10,10) give pi/4. Coincident eyes give 0/0 and so NaN.
 	 */
 	private double eyeTiltAngle()
 	{
 		double deltaX = rightEye.x - leftEye.x;
 		double deltaY = rightEye.y - leftEye.y;
        double angle = Math.asin(deltaY / Math.sqrt(deltaX * deltaX + deltaY * deltaY));
 		return  angle;
 	}
 	
 	private static FacePoint makePoint(double rx, double ry){
 		FacePoint point = new FacePoint();
 		point.x = rx;
 		point.y = ry;
 		return point;
 	}
 	
 	private static double pointDistance(FacePoint p1, FacePoint p2){
 		double deltaX = p1.x - p2.x;
 		double deltaY = p1.y - p2.y;
 		
 		return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
 	}
 	
 	/**
 	 * Must run its steps in order: region, then tracker alignment and edge sources, then radius
 	 * and edge destinations, since each step reads fields set by the previous one.
 	 */
 	public final String describeLandmarks(){
 		FacePoint localLeftEye = this.leftEye;
		FacePoint localRightEye = this.rightEye;
		//计算瞳孔区域
		if( !samePoint(localLeftEye, new FacePoint())
				&& !samePoint( localRightEye,new FacePoint()) )
		{
			// Both offsets and the side use the horizontal eye distance: eyes at (100,200) and
			// (200,200) give origin (30,130) and side 240.
			double eyeRegionGap = 0.7;
			double eyeRegionRadius = (localRightEye.x - localLeftEye.x) * 2.4;
			double regionOriginRx = localLeftEye.x - eyeRegionGap * (localRightEye.x - localLeftEye.x);
			double regionOriginRy = localLeftEye.y - eyeRegionGap * (localRightEye.x - localLeftEye.x);

			//瞳孔范围区域
            EyeRegion eyeRegion = new EyeRegion();
			eyeRegion.origin.x = regionOriginRx;
			eyeRegion.origin.y = regionOriginRy;
			eyeRegion.size.x = eyeRegionRadius;
			eyeRegion.size.y = eyeRegionRadius;
            this.region = eyeRegion;
		}
		if (null != this.tracker) {
			// align runs before getLeftCorner and getRightCorner are read below.
			tracker.align(leftEye.x, leftEye.y,rightEye.x,rightEye.y,chin.x,chin.y);

			double chinPosRx = this.chin.x;
			double chinPosRy = this.chin.y;

			FacePoint leftChinCornerPos = new FacePoint();
			FacePoint rightChinCornerPos = new FacePoint();

			FacePoint leftCornerPos = new FacePoint();
			FacePoint rightCornerPos = new FacePoint();
			FacePoint leftEyeRegionCornerPos = new FacePoint();
			FacePoint rightEyeRegionCornerPos = new FacePoint();

			double eyeTiltAngle = eyeTiltAngle();

			FacePoint localLeChinEye = this.leftEye;
			FacePoint localRiChinEye = this.rightEye;

			// Each corner p becomes base + R(tilt)(p - base) with the left eye as base; only the
			// two bottom corners are used later. At tilt 0 with the example above they stay
			// (30,370) and (270,370).
			if (!samePoint(localLeChinEye, new FacePoint())
					&& !samePoint(localRiChinEye,new FacePoint()) )
			{
				// Rotate the corners of the eye region around the left eye by the tilt angle.
				EyeRegion localRegion = region;
				double localX = localRegion.origin.x;
				double localY = localRegion.origin.y;
				double width = localRegion.size.x;
				double height = localRegion.size.y;

				double eyeBaseRx = localLeChinEye.x;
				double eyeBaseRy = localLeChinEye.y;

				double lfTopX = eyeBaseRx + (localX - eyeBaseRx) * Math.cos(eyeTiltAngle) - (localY - eyeBaseRy)*Math.sin(eyeTiltAngle);
				double lfTopY = eyeBaseRy+ (localY - eyeBaseRy) * Math.cos(eyeTiltAngle) + (localX - eyeBaseRx) * Math.sin(eyeTiltAngle);

				double rfTopX = eyeBaseRx + (localX + width - eyeBaseRx) * Math.cos(eyeTiltAngle) - (localY - eyeBaseRy)*Math.sin(eyeTiltAngle);
				double rfTopY = eyeBaseRy + (localY - eyeBaseRy ) * Math.cos(eyeTiltAngle) + (localX + width - eyeBaseRx) * Math.sin(eyeTiltAngle);

				double lbBottomX = eyeBaseRx + (localX - eyeBaseRx ) * Math.cos(eyeTiltAngle) - (localY + height - eyeBaseRy)*Math.sin(eyeTiltAngle);
				double lbBottomY = eyeBaseRy + (localY + height - eyeBaseRy) * Math.cos(eyeTiltAngle) + (localX - eyeBaseRx) * Math.sin(eyeTiltAngle);

				double rbBottomX = eyeBaseRx + (localX + width - eyeBaseRx ) * Math.cos(eyeTiltAngle) - (localY + height - eyeBaseRy)*Math.sin(eyeTiltAngle);
				double rbBottomY = eyeBaseRy + (localY + height  - eyeBaseRy) * Math.cos(eyeTiltAngle) + (localX + width - eyeBaseRx) * Math.sin(eyeTiltAngle);

				leftCornerPos.x = lfTopX;
				leftCornerPos.y = lfTopY;

				rightCornerPos.x = rfTopX;
				rightCornerPos.y = rfTopY;

				leftEyeRegionCornerPos.x = lbBottomX;
				leftEyeRegionCornerPos.y = lbBottomY;

				rightEyeRegionCornerPos.x = rbBottomX;
				rightEyeRegionCornerPos.y = rbBottomY;
			}

			// The four lines make leftCorner and rightCorner the midpoints between the chin and
			// the rotated bottom corners: chin (150,400) and (30,370) give (90,385).
			double rdis3 = 0.5 * (chinPosRx - leftEyeRegionCornerPos.x);
			double deltaRy = 0.5 * (leftEyeRegionCornerPos.y - chinPosRy);
			double ldis5 = 0.5 * (rightEyeRegionCornerPos.x - chinPosRx);
			double ddy = 0.5 * (rightEyeRegionCornerPos.y - chinPosRy);

			FacePoint leftCorner = makePoint(chinPosRx - rdis3, deltaRy + chinPosRy);
			FacePoint rightCorner = makePoint(chinPosRx + ldis5, ddy + chinPosRy);

			FacePoint mLeftCornerOffset = new FacePoint();

			FacePoint mRIghtCornerOffset= new FacePoint();
			if(null != tracker){
				mLeftCornerOffset = makePoint(tracker.getLeftCorner().x,tracker.getLeftCorner().y);
			}

			if(null != tracker){
				mRIghtCornerOffset =  makePoint(tracker.getRightCorner().x,tracker.getRightCorner().y);
			}

			// The tracker's left corner is rotated by -45 degrees around leftCorner and its right
			// corner by +45 degrees around rightCorner; the results become the edge sources.
			double fLX = leftCorner.x + (mLeftCornerOffset.x - leftCorner.x)*Math.cos(-Math.PI/4.0) - (mLeftCornerOffset.y - leftCorner.y)*Math.sin(-Math.PI/4.0);
			double fLY = leftCorner.y + (mLeftCornerOffset.y - leftCorner.y)*Math.cos(-Math.PI/4.0) + (mLeftCornerOffset.x - leftCorner.x)*Math.sin(-Math.PI/4.0) ;

			double fRX = rightCorner.x + (mRIghtCornerOffset.x - rightCorner.x)*Math.cos(Math.PI/4.0) - (mRIghtCornerOffset.y - rightCorner.y)*Math.sin(Math.PI/4.0);
			double fRY = rightCorner.y + (mRIghtCornerOffset.y - rightCorner.y)*Math.cos(Math.PI/4.0) + (mRIghtCornerOffset.x - rightCorner.x)*Math.sin(Math.PI/4.0);


			this.leftEdgeSrc = makePoint(fLX,fLY);

			this.rightEdgeSrc = makePoint(fRX, fRY);

			System.out.println("fLX:"+ fLX + ", fLY:" + fLY + "fRX:" + fRX + "fRY:" + fRY);

        }
 		
 		localLeftEye = this.leftEye;
 		localRightEye = this.rightEye;
 		FacePoint localEyeBottom = this.chin;
 		FacePoint localLeftInnerCorner = this.leftEdgeSrc;
 		FacePoint localRightInnerCorner = this.rightEdgeSrc;
 		double radius;
 		// With eyes (100,200), (200,200) and chin (150,400), the centre is (150,300), distances
 		// are about 111.8, 111.8 and 100, and radius is about 161.8.
 		double deltaEyeX = localRightEye.x - localLeftEye.x;
 		double deltaEyeY = localRightEye.y - localLeftEye.y;
 		
 		FacePoint eyeCenter = makePoint(localLeftEye.x + deltaEyeX * 0.5, localLeftEye.y + deltaEyeY * 0.5);
 		double deltaChinX = localEyeBottom.x - eyeCenter.x;
 		double deltaChinY = localEyeBottom.y - eyeCenter.y;
 		FacePoint calcuCenter = makePoint(eyeCenter.x + deltaChinX * 0.5, eyeCenter.y + deltaChinY * 0.5);
 		
 		double localLdisc = pointDistance(localLeftEye, calcuCenter);
 		double localRdisc = pointDistance(localRightEye, calcuCenter);
        double localBottomDisc = pointDistance(localEyeBottom, calcuCenter);
 		double resultRadius = (localLdisc + localRdisc + localBottomDisc) / 3.0;
 		
 		// A quarter of the horizontal eye distance, 25 in the example; it is only reported.
 		double expEyeRadius = (localRightEye.x - localLeftEye.x) * 0.25;
 		radius = resultRadius * 1.5;

 		double eyeTiltAngle = eyeTiltAngle();
 		new FacePoint();
 		new FacePoint();

        //计算左脸颊变形目标位置
        // 0.17453292519943295 is 10 degrees in radians.
        double dX = strength * 0.01 * radius * 0.96;
        // At tilt 0 the else branch applies: with radius 161.8 and strength 80, dX is about 124.3
        // and dY = dX * tan(10 degrees) is about 21.9, so the left destination moves right 124.3
        // and up 21.9.
        if(eyeTiltAngle > 0){
            double dY = dX / Math.tan(Math.PI/2.0 - eyeTiltAngle + 0.17453292519943295);
            leftEdgeDst = makePoint(localLeftInnerCorner.x + dX, localLeftInnerCorner.y + dY);
        }else{
            double tilt = -eyeTiltAngle;
            double dY = dX * Math.tan(0.17453292519943295 + tilt);
            leftEdgeDst = makePoint(localLeftInnerCorner.x + dX, localLeftInnerCorner.y - dY);
        }

        // Same horizontal shift as the left side; at tilt 0 tan(100 degrees) is negative, so the
        // right destination moves left 124.3 and also up 21.9, mirroring the left.
        dX = strength * 0.01 * radius * 0.96;

        if(eyeTiltAngle > 0){
            double dY = dX * Math.tan(eyeTiltAngle + 0.17453292519943295);
            rightEdgeDst = makePoint(localRightInnerCorner.x - dX, localRightInnerCorner.y -dY);
        }else{
            double tilt = -eyeTiltAngle;
            double dY = dX / Math.tan(Math.PI/2.0 - tilt + 0.17453292519943295);
            rightEdgeDst = makePoint(localRightInnerCorner.x - dX,  localRightInnerCorner.y + dY);
        }

        edgeRadius = radius;
 		
 		// Points are written as x,y with Java's double formatting; eyeStrong is fixed at 0.0, the
 		// edge strengths at 0.1, and there is no trailing semicolon.
 		StringBuilder describeLandmarks = new StringBuilder();
 		describeLandmarks.append("leftEyePos=").append(localLeftEye.x).append(",").append(localLeftEye.y).append(";");
 		describeLandmarks.append("rightEyePos=").append(localRightEye.x).append(",").append(localRightEye.y).append(";");
 		describeLandmarks.append("eyeStrong=0.0;");
 		describeLandmarks.append("eyeRadius=").append(expEyeRadius).append(";");
 		describeLandmarks.append("leftEdgeSrcPos=").append(leftEdgeSrc.x).append(",").append(leftEdgeSrc.y).append(";");
 		describeLandmarks.append("leftEdgeDstPos=").append(leftEdgeDst.x).append(",").append(leftEdgeDst.y).append(";");
 		describeLandmarks.append("leftEdgeRadius=").append(edgeRadius).append(";");
 		describeLandmarks.append("leftEdgeStrong=").append(0.1).append(";");
 		describeLandmarks.append("rightEdgeSrcPos=").append(rightEdgeSrc.x).append(",").append(rightEdgeSrc.y).append(";");
 		describeLandmarks.append("rightEdgeDstPos=").append(rightEdgeDst.x).append(",").append(rightEdgeDst.y).append(";");
 		describeLandmarks.append("rightEdgeRadius=").append(edgeRadius).append(";");
 		describeLandmarks.append("rightEdgeStrong=").append(0.1);
 		return describeLandmarks.toString();
 	}
}
