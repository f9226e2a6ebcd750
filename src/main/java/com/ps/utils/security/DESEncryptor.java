/*
 * Encrypts and decrypts with Triple DES (DESede), using the provider's default mode and padding
 * and a key built from ENCRYPTION_KEY. The instance methods share one Cipher and SecretKey made in
 * the constructor and re-initialize the cipher in the needed mode on every call, so calls on one
 * instance must not overlap across threads. The Base64 pair turns strings into Base64 ciphertext
 * and back, and that is how SecurityHelper uses this class. decryptString streams data with its
 * own cipher and a key from generateKey.
 */
package com.ps.utils.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DESEncryptor {

	private Cipher cipher;

	public static final String ENCRYPTION_KEY = "YOUR_24_BYTE_SECRET_KEY!";

	private static final String UNICODE_FORMAT = "UTF-8";
	private static final String DESEDE_ENCRYPTION_SCHEME = "DESede";

	private SecretKey key;

	/**
	 * REPLACE THE KEY WITH YOUR IMPLEMENTATION OR SOME OTHER RANDOM STRING
	 * @throws Exception
	 */
	public DESEncryptor() throws Exception {

		byte[] keyAsBytes = ENCRYPTION_KEY.getBytes();

		// DESedeKeySpec uses the first 24 bytes and throws InvalidKeyException if fewer are given;
		// getBytes here uses the platform default charset.
		KeySpec myKeySpec = new DESedeKeySpec(keyAsBytes);
		SecretKeyFactory mySecretKeyFactory = SecretKeyFactory.getInstance(DESEDE_ENCRYPTION_SCHEME);
		cipher = Cipher.getInstance(DESEDE_ENCRYPTION_SCHEME);
		key = mySecretKeyFactory.generateSecret(myKeySpec);
	}

	public byte[] encrypt(final String unencryptedString) throws Exception {
		byte[] encryptedText;

		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] plainText = unencryptedString.getBytes(UNICODE_FORMAT);
		encryptedText = cipher.doFinal(plainText);
		return encryptedText;
	}

	public byte[] decrypt(String encryptedString) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		// The ciphertext is taken as the string's default-charset bytes as they are, not
		// Base64-decoded, so output of encryptBase64 does not fit here.
		return decrypt(encryptedString.getBytes());
	}

	protected byte[] decrypt(byte[] encryptedBytes) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(encryptedBytes);
	}

	protected String encryptBase64(String unencryptedString) throws InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
		String encryptedString = null;
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] plainText = unencryptedString.getBytes(UNICODE_FORMAT);
		byte[] encryptedText = cipher.doFinal(plainText);
		encryptedString = Base64.encode(encryptedText);
		return encryptedString;
	}

	protected String decryptBase64(String encryptedString) throws UnsupportedEncodingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		String decryptedText = null;
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] encryptedText = Base64.decode(encryptedString);
		byte[] plainText = cipher.doFinal(encryptedText);
		decryptedText = new String(plainText,UNICODE_FORMAT);
		return decryptedText;
	}

	protected static OutputStream decryptString(InputStream in, OutputStream out) throws NoSuchAlgorithmException, InvalidKeyException, IOException, IllegalBlockSizeException,
	NoSuchPaddingException, BadPaddingException {
		SecretKey key = generateKey();
		Cipher cipher = Cipher.getInstance(DESEDE_ENCRYPTION_SCHEME);
		cipher.init(Cipher.DECRYPT_MODE, key);

		byte[] buffer = new byte[2048];
		int bytesRead;
		// Input is fed in chunks of up to 2048 bytes, and the doFinal call afterwards emits the
		// last block and checks the padding.
		while ((bytesRead = in.read(buffer)) != -1) {
			out.write(cipher.update(buffer, 0, bytesRead));
		}
		out.write(cipher.doFinal());
		out.flush();
		return out;
	}

	private static SecretKey generateKey() throws NoSuchAlgorithmException {

		String keyString = ENCRYPTION_KEY;
		byte[] keyB = new byte[24];

		// Each char keeps only its low 8 bits, and positions past the string's end stay zero, so
		// the key is always 24 bytes.
		for (int i = 0; i < keyString.length() && i < keyB.length; i++) {
			keyB[i] = (byte) keyString.charAt(i);
		}

		return new SecretKeySpec(keyB, DESEDE_ENCRYPTION_SCHEME);
	}
}
