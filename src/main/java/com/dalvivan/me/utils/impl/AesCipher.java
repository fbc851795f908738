/*
 * Turns strings into uppercase hex AES ciphertext and back, using one javax.crypto Cipher and a
 * key cut from the first 16 characters of a string. Cipher.getInstance("AES") uses the provider's
 * default mode and padding. The single Cipher is re-initialised on each call, so one instance
 * should not be used by two threads at once.
 */
package com.dalvivan.me.utils.impl;

import com.dalvivan.me.utils.Crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher implements Crypto {
	private Cipher cipher = null;

	public AesCipher() {
		try {
			cipher = Cipher.getInstance("AES");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String encrypt(String content, String key)
			throws InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {
		// A key of 16 or more characters is cut to its first 16 bytes of ASCII text, giving a
		// 128-bit AES key; SecretKeySpec and init reject lengths that AES does not accept.
		byte[] key128 = key.length() >= 16 ? key.substring(0, 16).getBytes()
				: key.getBytes();
		byte[] enBytes = this
				.encryptBytes(key128, content.getBytes());
		return this.bytesToHex(enBytes);
	}

	@Override
	public String decrypt(String content, String key)
			throws InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {
		// The > test here picks the same bytes as >= in encrypt, because a key of exactly 16
		// characters is kept whole in both cases.
		byte[] key128 = key.length() > 16 ? key.substring(0, 16).getBytes()
				: key.getBytes();
		byte[] deBytes = this.decryptBytes( key128,
				this.hexToBytes(content));
		return new String(deBytes);
	}

	private byte[] encryptBytes( byte[] key, byte[] content)
			throws InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {

		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		// Calling init on each call resets the Cipher, so state from a previous encrypt or decrypt
		// does not carry over.
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(content);
		return encrypted;

	}
	
	
	private byte[] decryptBytes(byte[] key, byte[] content)
			throws InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException {

		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] originalBytes = cipher.doFinal(content);
		return originalBytes;

	}

	/**
	 * Reads two hex digits per byte, so "0AFF" gives {0x0A, (byte) 0xFF}; an odd trailing
	 * character is dropped, and a non-hex digit throws NumberFormatException.
	 */
	public byte[] hexToBytes(String input) {
		int inLength = input.length() / 2;
		byte[] outBytes = new byte[inLength];

		for (int i = 0; i < inLength; i++) {
			outBytes[i] = Integer.valueOf(input.substring(i * 2, i * 2 + 2), 16)
					.byteValue();
		}

		return outBytes;
	}

	public String bytesToHex(byte[] input) {
		// A null array gives an empty string instead of an exception.
		if (input != null) {
			StringBuilder sb = new StringBuilder(input.length * 2);
			for (int i = 0; i < input.length; i++) {
				byte b = input[i];
				appendHex(sb, b);
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	private void appendHex(StringBuilder sb, byte b) {
		final String HEX_CHARS = "0123456789ABCDEF";

		// The high nibble is written first; masking with 0x0f removes sign extension, so byte -1
		// becomes "FF".
		sb.append(HEX_CHARS.charAt((b >> 4) & 0x0f)).append(HEX_CHARS.charAt(b & 0x0f));
	}
}
