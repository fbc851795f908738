package com.welsalia.plugin.util;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;

/**
 * RSA 分段加解密: RSA works on at most one key block at a time, so the input runs through the
 * cipher in blocks of blockLength bytes and the outputs are joined.
 */
public class RsaCipherUtils {
	public static byte[] processByBlock(byte[] input, Cipher cipher, int blockLength) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < input.length; offset += blockLength) {
			out.write(cipher.doFinal(input, offset, Math.min(blockLength, input.length - offset)));
		}
		return out.toByteArray();
	}
}
