package com.dalvivan.me.utils;

/**
 * Standard Base64 alphabet (A-Z, a-z, 0-9, '+', '/'), with '=' as padding.
 */
public class Base64Coder {

    // Line separator
    private static final String lineSeparator = System.getProperty("line.separator");
    // Mapping table from 6-bit nibbles to Base64 characters.
    private static char[] encodeTable = new char[64];
    // Mapping table from Base64 characters to 6-bit nibbles.
    private static byte[] decodeTable = new byte[128];

    static {
        // Populate the encode table.
        int destIdx = 0;
        {
            int sourceIdx = 'A';
            for (char ch = (char) sourceIdx; ch <= 'Z'; ch++)
                encodeTable[destIdx++] = ch;
        }
        {
            int sourceIdx = 'a';
            for (char ch = (char) sourceIdx; ch <= 'z'; ch++)
                encodeTable[destIdx++] = ch;
        }
        {
            int sourceIdx = '0';
            for (char ch = (char) sourceIdx; ch <= '9'; ch++)
                encodeTable[destIdx++] = ch;
        }

        encodeTable[destIdx++] = '+';
        encodeTable[destIdx++] = '/';

        // The decode table covers ASCII only. -1 marks every character outside the alphabet,
        // including '=' and line breaks. decodeRange checks for values above 127 before indexing.
        decodeTable = new byte[128];
        for (int i = 0; i < decodeTable.length; i++)
            decodeTable[i] = -1;
        for (int i = 0; i < 64; i++)
            decodeTable[encodeTable[i]] = (byte) i;

    }

    /**
     * Encodes a byte array into Base64 format, breaking the output into lines
     * of 76 characters separated by the system line separator.
     * 
     * @param in
     *            An array containing the data bytes to be encoded.
     * @return A String with the Base64 encoded data.
     */
    public static String encode(final byte[] in) {
        return encodeChunked(in, 0, in.length, 76, lineSeparator);
    }

    /**
     * Encodes maxOutChunkLength * 3 / 4 input bytes per line and appends the separator after every
     * line, the last one included. For example, 76 gives 57 bytes, which encode to 76 chars. A
     * maxOutChunkLength of 1 gives 0 and throws. Empty input returns "".
     */
    public static String encodeChunked(final byte[] in, final int offset, final int length, final int maxOutChunkLength, final String chunkSeperator) {
        final int crudeLength = maxOutChunkLength * 3 / 4;
        if (crudeLength <= 0)
            throw new IllegalArgumentException();

        final int chunkCounter = (length + crudeLength - 1) / crudeLength;
        final int rawBlocksLen = ((length + 2) / 3) * 4;
        final int totalChunkSeperatorLen = chunkCounter * chunkSeperator.length();

        // Pre-sizes the builder for 4 chars per 3-byte group plus one separator per chunk.
        final StringBuilder sb = new StringBuilder(rawBlocksLen + totalChunkSeperatorLen);

        for (int pos = 0; pos < length; pos += crudeLength) {
            final int l = Math.min(length - pos, crudeLength);
            sb.append(encodeRange(in, offset + pos, l));
            sb.append(chunkSeperator);
        }
        return sb.toString();
    }

    /**
     * Encodes a byte array into Base64 format. No blanks or line breaks are
     * inserted in the output.
     * 
     * @param in
     *            An array containing the data bytes to be encoded.
     * @return A character array with the Base64 encoded data.
     */
    public static char[] encodeToChars(final byte[] in) {
        return encodeRange(in, 0, in.length);
    }

    /**
     * Encodes a range of bytes from a byte array into Base64 format. No blanks
     * or line breaks are inserted in the output.
     * 
     * @param in
     *            An array containing the data bytes to be encoded.
     * @param iLen
     *            Number of bytes to process in <code>in</code>.
     * @param iOff
     *            Offset from beginning of the input array.
     * @return A character array with the Base64 encoded data.
     */
    public static char[] encodeRange(final byte[] in, final int iOff, final int iLen) {
        // oDataLen counts the chars that carry data. For example, 4 bytes give (16 + 2) / 3 = 6
        // data chars in an 8-char array, and the last two are '='.
        final int oDataLen = (iLen * 4 + 2) / 3; // output length without
                                                 // padding
        final char[] out = new char[(iLen + 2) / 3 * 4]; // output length
                                                         // including padding
        int ip = iOff;
        final int iEnd = iOff + iLen;
        int op = 0;
        while (ip < iEnd) {
            final int i0 = (in[ip++]) & 0xff;
            // Bytes missing from the last group are read as 0; the chars they would fill are
            // written as '=' by the oDataLen checks below.
            final int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
            final int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
            final int o0 = i0 >>> 2;
            final int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            final int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            final int o3 = i2 & 0x3F;
            out[op++] = encodeTable[o0];
            out[op++] = encodeTable[o1];
            out[op] = op < oDataLen ? encodeTable[o2] : '=';
            op++;
            out[op] = op < oDataLen ? encodeTable[o3] : '=';
            op++;
        }
        return out;
    }

    /**
     * Decodes a string from Base64 format.
     * 
     * @param s
     *            A Base64 String to be decoded.
     * @return A byte array containing the decoded data.
     * @throws IllegalArgumentException
     *             If the input is not valid Base64 encoded data.
     */
    public static byte[] decode(final String s) {
        return decode(s.toCharArray());
    }

    /**
     * Decodes a character array from Base64 format.
     * 
     * @param in
     *            A Base64 character array to be decoded.
     * @return A byte array containing the decoded data.
     * @throws IllegalArgumentException
     *             If the input is not valid Base64 encoded data.
     */
    public static byte[] decode(final char[] in) {
        return decodeRange(in, 0, in.length);
    }

    /**
     * Decodes a range of a character array from Base64 format.
     * 
     * @param in
     *            A Base64 array to be decoded.
     * @param iOff
     *            Offset of the first character in <code>in</code> to be decoded.
     * @param iLen
     *            Number of characters to decode.
     * @return A byte array containing the decoded data.
     * @throws IllegalArgumentException
     *             If the input is not valid Base64 encoded data.
     */
    public static byte[] decodeRange(final char[] in, final int iOff, int iLen) {
        // Padding counts toward the length, and whitespace is not skipped, so output of encode()
        // with line separators is rejected here.
        if (iLen % 4 != 0)
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        // Trailing '=' chars are dropped, however many there are.
        while (iLen > 0 && in[iOff + iLen - 1] == '=')
            iLen--;
        // For example, 8 chars ending in one '=' give iLen 7 and 7 * 3 / 4 = 5 bytes.
        final int oLen = (iLen * 3) / 4;
        final byte[] out = new byte[oLen];
        int ip = iOff;
        final int iEnd = iOff + iLen;
        int op = 0;
        while (ip < iEnd) {
            final int i0 = in[ip++];
            final int i1 = in[ip++];
            // Positions past the data read as 'A', which decodes to 0; their bits fall beyond oLen
            // and are never written.
            final int i2 = ip < iEnd ? in[ip++] : 'A';
            final int i3 = ip < iEnd ? in[ip++] : 'A';
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            final int b0 = decodeTable[i0];
            final int b1 = decodeTable[i1];
            final int b2 = decodeTable[i2];
            final int b3 = decodeTable[i3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            final int o0 = (b0 << 2) | (b1 >>> 4);
            final int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            final int o2 = ((b2 & 3) << 6) | b3;
            out[op++] = (byte) o0;
            // Stops at oLen, so a short final group yields only 1 or 2 bytes.
            if (op < oLen)
                out[op++] = (byte) o1;
            if (op < oLen)
                out[op++] = (byte) o2;
        }
        return out;
    }

} // end class Base64Coder
