package com.ps.utils.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 128-bit key made from any key text (the first 16 bytes of its SHA-256); the cipher
 * text is Base64.
 */
public class AESEncryptor {

	private static final String AES = "AES";

	public String encrypt(String key, String plainText) throws GeneralSecurityException {
		return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Throws IllegalStateException when the text is not what encrypt gave for this key.
	 */
	public String decrypt(String key, String cipherText) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private Cipher cipher(int mode, String key) throws GeneralSecurityException {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance(AES);
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), AES));
		return cipher;
	}
}
