/*
 * Static wrappers that make a new AESEncryptor per call. encrypt turns the checked
 * GeneralSecurityException into an IllegalStateException, so both directions fail unchecked.
 */
package com.ps.utils.security;

import java.security.GeneralSecurityException;

/**
 * The preferences' string encryption: the AES of AESEncryptor.
 */
public class EncoderDecoder {

	public static String encrypt(String key, String value) {
		try {
			return new AESEncryptor().encrypt(key, value);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String key, String value) {
		return new AESEncryptor().decrypt(key, value);
	}
}
