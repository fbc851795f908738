/*
 * Hex-encodes the MD5 digest of the bytes: 16 digest bytes at two lower-case digits each, so
 * always 32 characters.
 */
package com.welsalia.plugin.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 签名工具: the lower-case hex MD5 digest of the bytes.
 */
public class Md5Utils {
	public static String md5(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
