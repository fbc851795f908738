package com.dalvivan.me.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 v1.5 padding) with the PEM keys shipped in the assets: rsa_public_key.pem (X.509)
 * and pkcs8_rsa_private_key.pem (PKCS#8). The login screens keep the phone and password encrypted
 * with the public key and read them back with the private key.
 */
public class RsaUtil {

	private static final String CIPHER = "RSA/ECB/PKCS1Padding";

	/** The Base64 body of a PEM stream, header and footer lines dropped. */
	private static byte[] readPem(InputStream in) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
		StringBuilder sb = new StringBuilder();
		for (String line; (line = reader.readLine()) != null;) {
			if (!line.startsWith("-----")) {
				sb.append(line.trim());
			}
		}
		reader.close();
		return Base64Coder.decode(sb.toString());
	}

	public static PublicKey loadPublicKey(InputStream in) throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(readPem(in)));
	}

	public static PrivateKey loadPrivateKey(InputStream in) throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(readPem(in)));
	}

	public static byte[] encrypt(byte[] data, PublicKey key) throws Exception {
		return run(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] decrypt(byte[] data, PrivateKey key) throws Exception {
		return run(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] run(int mode, byte[] data, Key key) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(mode, key);
		return cipher.doFinal(data);
	}
}
