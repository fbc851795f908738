package com.dalvivan.me.utils;

import java.security.MessageDigest;

/**
 * MD5 of the UTF-8 text as 32 upper-case hex digits (HomePageActivity lower-cases it for the Wi-Fi
 * key; AesCipher keys take its first 16 chars). Request signing (ApiRequest, HttpPostTask, LoginTask
 * ...) and the login key derivation call it under several names; they are one function.
 */
public class HashUtil {

	public static String hash(String text) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : md5) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String digest(String text) {
		return hash(text);
	}

	public static String hashKey(String text) {
		return hash(text);
	}

	public static String aesKey(String text) {
		return hash(text);
	}

	public static String deriveKey(String text) {
		return hash(text);
	}

	public static String digestSalted(String text) {
		return hash(text);
	}

	public static String digestKey(String text) {
		return hash(text);
	}

	public static String sign(String text) {
		return hash(text);
	}
}
