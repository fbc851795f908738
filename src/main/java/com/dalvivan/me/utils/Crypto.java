package com.dalvivan.me.utils;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * 加密解密编码接口
 */
public interface Crypto {
	/**
	 * 加密
	 * @param content 待加密字符串
	 * @param key 加密密钥
	 * @see #decrypt
	 * @return 加密后的字串
	 */
	String encrypt(String content, String key) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException;

	/**
	 * 解密
	 * @param content 待解密字符串
	 * @param key 解密密钥
	 * @see #encrypt
	 * @return 解密后的字串
	 */
	String decrypt(String content, String key) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException;
}
