/*
 * Parses the TIFF body of a given APP1 segment into sorted tag maps, lets make, model and
 * orientation be overwritten, and then writes the maps back into a new segment. The byte order
 * found while parsing is reused for writing. The pointer tags 0x8769, 0x8825 and 0xA005 become
 * nested maps whose offsets are recomputed on write. Input that cannot be parsed gives an empty
 * big-endian IFD0, so build still produces a segment.
 */
package us.renbenix.edit.sdk.core.exif;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Rebuilds an EXIF APP1 segment (FF E1, length, "Exif\0\0", TIFF) from an existing one: IFD0 and
 * its Exif, GPS and interoperability IFDs are kept in their byte order, the thumbnail IFD is
 * dropped, and make, model and orientation are replaced.
 */
final class ExifBuilder {
    private static final int TAG_MAKE = 0x010F;
    private static final int TAG_MODEL = 0x0110;
    private static final int TAG_ORIENTATION = 0x0112;
    /**
     * The TIFF header starts after FF E1, the two length bytes and the six bytes Exif\0\0: 2 + 2 +
     * 6 = 10.
     */
    private static final int TIFF_START = 10;
    /**
     * Largest TIFF body that fits in one segment. The 16-bit length counts itself (2 bytes), the
     * 6-byte Exif header and the TIFF body, so the body can be at most 0xFFFF - 8 = 65527 bytes.
     */
    private static final int MAX_TIFF = 0xFFFF - 8;
    /** bytes per component of TIFF types 1..12 */
    private static final int[] TYPE_SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};

    private static final class Entry {
        int type;
        int count;
        byte[] data;
        TreeMap<Integer, Entry> sub;
    }

    private boolean little;
    private TreeMap<Integer, Entry> ifd0;

    ExifBuilder(byte[] staticExif) {
        // Needs more than the 18 bytes of APP1 header plus TIFF header; shorter or null input
        // starts with an empty IFD0.
        if (staticExif != null && staticExif.length > TIFF_START + 8) {
            try {
                // "II" marks little-endian and anything else is read as big-endian; the offset of
                // IFD0 sits 4 bytes into the TIFF header.
                little = staticExif[TIFF_START] == 'I';
                ifd0 = readIfd(staticExif, read(staticExif, TIFF_START + 4, 4), 0);
            } catch (RuntimeException e) {
                // broken segment: start afresh
                ifd0 = null;
            }
        }
        if (ifd0 == null) {
            little = false;
            ifd0 = new TreeMap<Integer, Entry>();
        }
    }

    private int read(byte[] b, int pos, int len) {
        return EyeLandmarkExif.readIntBytes(b, pos, len, little);
    }

    private static boolean isPointer(int tag) {
        return tag == 0x8769 || tag == 0x8825 || tag == 0xA005;
    }

    private TreeMap<Integer, Entry> readIfd(byte[] b, int offset, int depth) {
        TreeMap<Integer, Entry> ifd = new TreeMap<Integer, Entry>();
        int pos = TIFF_START + offset;
        int n = read(b, pos, 2);
        for (int i = 0; i < n; i++) {
            int e = pos + 2 + 12 * i;
            int tag = read(b, e, 2);
            int type = read(b, e + 2, 2);
            int count = read(b, e + 4, 4);
            // Entries with an unknown type or a negative count are skipped, so TYPE_SIZES is only
            // indexed with 1 to 12.
            if (type < 1 || type > 12 || count < 0) {
                continue;
            }
            Entry entry = new Entry();
            entry.type = type;
            entry.count = count;
            if (isPointer(tag)) {
                // Nested IFDs go at most two levels below IFD0, which also stops a pointer that
                // refers back to an outer IFD from recursing without end.
                if (depth > 1) {
                    continue;
                }
                entry.sub = readIfd(b, read(b, e + 8, 4), depth + 1);
            } else {
                // For example, type 3 (2 bytes) with count 3 needs 6 bytes, which is more than 4,
                // so the value is read at TIFF_START plus the stored offset instead of inline.
                long len = (long) TYPE_SIZES[type] * count;
                int from = len <= 4 ? e + 8 : TIFF_START + read(b, e + 8, 4);
                // Values larger than one segment or lying outside the buffer are dropped;
                // computing the length as a long keeps size times count from overflowing.
                if (len > MAX_TIFF || from < 0 || from + len > b.length) {
                    continue;
                }
                entry.data = Arrays.copyOfRange(b, from, from + (int) len);
            }
            ifd.put(tag, entry);
        }
        return ifd;
    }

    private void putAscii(int tag, String value) {
        if (value == null) {
            return;
        }
        Entry entry = new Entry();
        entry.type = 2;
        // Appends the NUL terminator that EXIF ASCII values need, so count includes it: "ab" gives
        // 3 bytes.
        entry.data = Arrays.copyOf(value.getBytes(), value.getBytes().length + 1);
        entry.count = entry.data.length;
        ifd0.put(tag, entry);
    }

    final void setBrand(String brand) {
        putAscii(TAG_MAKE, brand);
    }

    final void setModel(String model) {
        putAscii(TAG_MODEL, model);
    }

    /**
     * Takes degrees (0, 90, 180, 270) and stores the matching EXIF orientation code.
     */
    final void setOrientation(int degrees) {
        // 90 gives 6, 180 gives 3 and 270 gives 8; any other value, such as -90 or 360, falls back
        // to 1.
        int code = degrees == 90 ? 6 : degrees == 180 ? 3 : degrees == 270 ? 8 : 1;
        Entry entry = new Entry();
        entry.type = 3;
        entry.count = 1;
        entry.data = new byte[2];
        EyeLandmarkExif.writeIntBytes(entry.data, code, 2, 0, little);
        ifd0.put(TAG_ORIENTATION, entry);
    }

    private int writeIfd(TreeMap<Integer, Entry> ifd, byte[] t, int[] end) {
        int start = end[0];
        int n = ifd.size();
        // end[0] is the next free byte. The entry table of 2 + 12n + 4 bytes is reserved first,
        // and values and nested IFDs are placed after it.
        end[0] = start + 2 + 12 * n + 4;
        EyeLandmarkExif.writeIntBytes(t, n, 2, start, little);
        EyeLandmarkExif.writeIntBytes(t, 0, 4, start + 2 + 12 * n, little);
        int i = 0;
        for (Map.Entry<Integer, Entry> item : ifd.entrySet()) {
            int e = start + 2 + 12 * i++;
            Entry entry = item.getValue();
            EyeLandmarkExif.writeIntBytes(t, item.getKey(), 2, e, little);
            if (entry.sub != null) {
                // A pointer entry is written as type 4 with count 1, and its offset is that of the
                // nested IFD, which is written recursively at the current end.
                EyeLandmarkExif.writeIntBytes(t, 4, 2, e + 2, little);
                EyeLandmarkExif.writeIntBytes(t, 1, 4, e + 4, little);
                EyeLandmarkExif.writeIntBytes(t, writeIfd(entry.sub, t, end), 4, e + 8, little);
                continue;
            }
            EyeLandmarkExif.writeIntBytes(t, entry.type, 2, e + 2, little);
            EyeLandmarkExif.writeIntBytes(t, entry.count, 4, e + 4, little);
            int len = entry.data.length;
            if (len <= 4) {
                System.arraycopy(entry.data, 0, t, e + 8, len);
            } else {
                int off = end[0];
                System.arraycopy(entry.data, 0, t, off, len);
                // Values stored out of line start on even offsets: a 5-byte value moves end
                // forward by 6.
                end[0] = off + len + (len & 1);
                EyeLandmarkExif.writeIntBytes(t, off, 4, e + 8, little);
            }
        }
        return start;
    }

    final byte[] build() {
        // Fixed-size buffer; writing past it throws IndexOutOfBoundsException, which the catch
        // handles by writing only make, model and orientation.
        byte[] tiff = new byte[MAX_TIFF];
        int[] end = {8};
        try {
            writeIfd(ifd0, tiff, end);
        } catch (IndexOutOfBoundsException e) {
            // too large for one segment: keep only the replaced tags
            TreeMap<Integer, Entry> own = new TreeMap<Integer, Entry>();
            for (int tag : new int[]{TAG_MAKE, TAG_MODEL, TAG_ORIENTATION}) {
                if (ifd0.containsKey(tag)) {
                    own.put(tag, ifd0.get(tag));
                }
            }
            Arrays.fill(tiff, (byte) 0);
            end[0] = 8;
            writeIfd(own, tiff, end);
        }
        tiff[0] = tiff[1] = (byte) (little ? 'I' : 'M');
        EyeLandmarkExif.writeIntBytes(tiff, 42, 2, 2, little);
        EyeLandmarkExif.writeIntBytes(tiff, 8, 4, 4, little);
        byte[] segment = new byte[TIFF_START + end[0]];
        segment[0] = (byte) 0xFF;
        segment[1] = (byte) 0xE1;
        // The segment length is always written big-endian and counts its own two bytes but not the
        // FF E1 marker.
        EyeLandmarkExif.writeIntBytes(segment, segment.length - 2, 2, 2, false);
        System.arraycopy("Exif\0\0".getBytes(), 0, segment, 4, 6);
        System.arraycopy(tiff, 0, segment, TIFF_START, end[0]);
        return segment;
    }
}
