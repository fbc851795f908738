/*
 * RSA helpers built on a public key that the native getRSAKey returns as Base64-encoded X.509
 * data. Each method decodes that key afresh. It then either encrypts in 117-byte blocks, decrypts
 * in 128-byte blocks, or checks a SHA1withRSA signature. Failures are printed and turned into an
 * empty string or false. Also converts 280 dp to pixels and formats customer details.
 */
package com.welsalia.plugin.util;

import android.content.Context;

import com.dalvivan.me.utils.Base64Coder;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CommUtils {
	static {
		// Loads the native library behind getRSAKey once, when the class is first initialized.
		System.loadLibrary("WelsaliaEntryKey");
	}

	public static int dp280ToPx(Context context) {
		final float scale = context
				.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; density 1.5 gives 420.5, so
		// 420.
		return (int) (280 * scale + 0.5f);
	}

	public static String rsaEncrypt(String str) {
		String secStr = "";
		try {
			byte[] inputByte = str.getBytes();
			byte[] keybyte = Base64Coder.decode(getRSAKey());

			X509EncodedKeySpec x509ks = new X509EncodedKeySpec(keybyte);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyFactory.generatePublic(x509ks);

			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);

			// PKCS#1 v1.5 padding takes 11 bytes, so 117 is the plaintext limit for a 128-byte,
			// 1024-bit key, and 128 is that key's ciphertext block used in rsaDecrypt.
			int blockLength = 117;
			byte[] x1 = RsaCipherUtils.processByBlock(inputByte, cipher, blockLength);
			secStr = Base64Coder.encode(x1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return secStr;

	}

	public static boolean verifySign(String notifyStr, String orgSignStr) {
		boolean b = false;
		try {
			byte[] inputByte = notifyStr.getBytes();
			byte[] keybyte = Base64Coder.decode(getRSAKey());

			X509EncodedKeySpec x509ks = new X509EncodedKeySpec(keybyte);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey;
			pubKey = keyFactory.generatePublic(x509ks);

			Signature signetcheck = java.security.Signature
					.getInstance("SHA1WithRSA");
			signetcheck.initVerify(pubKey);
			signetcheck.update(inputByte);
			// Returns false on a mismatched signature or on any exception, including bad Base64.
			boolean b2 = signetcheck.verify(Base64Coder.decode(orgSignStr));
			b = b2;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;

	}

	public native static String getRSAKey();

	public static String rsaDecrypt(String str) {
		String dinpaysecStr = "";
		try {
			byte[] orgSignByte = Base64Coder.decode(str);
			byte[] keybyte = Base64Coder.decode(getRSAKey());
			X509EncodedKeySpec x509ks = new X509EncodedKeySpec(keybyte);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyFactory.generatePublic(x509ks);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, pubKey);
			int blockLength2 = 128;
			byte[] x2 = RsaCipherUtils.processByBlock(orgSignByte, cipher, blockLength2);
			dinpaysecStr = new String(x2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dinpaysecStr;

	}

	/**
	 * Null arguments become the text null through string concatenation.
	 */
	public static String buildCustomerInfo(String customerName, String customerIdNumber) {
		return "" +
				"customer_name^" + customerName
				+ "|" +
				"customer_idNumber^" + customerIdNumber
				+ ""
		;
	}

}
