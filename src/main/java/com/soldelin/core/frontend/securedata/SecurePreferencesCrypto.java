package com.soldelin.core.frontend.securedata;

import android.content.Context;

import com.soldelin.core.frontend.securedata.log.Logger;
import com.soldelin.core.frontend.securedata.log.LoggerTag;
import com.soldelin.core.frontend.securedata.utils.IBase64Wrapper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Provides the methods to encrypt and decrypt values.
 */
public class SecurePreferencesCrypto implements ISecurePreferencesCrypto {

	/**
	 * Charset of the bytes to encrypt
	 */
	private static final String BYTE_CHARSET = "UTF-8";
	/**
	 * Algorithm used for the key and the ciphers.
	 */
	private static final String ENCRYPT_ALGORITHM = "DES";
	/**
	 * Key material for the ciphers, read from the string resources.
	 */
	private final String obfuscator;
	/**
	 * Both ciphers stay null until tryInitialize succeeds, so no code may use them before that
	 * call.
	 */
	private Cipher cipherEncrypt;
	private Cipher cipherDecrypt;
	private boolean isInitialized;
	private final IBase64Wrapper base64Wrapper;

	/**
	 * Only the resource string is read here; key building waits for the first encrypt or decrypt,
	 * so bad key material only surfaces then.
	 */
	public SecurePreferencesCrypto(Context context, IBase64Wrapper base64Wrapper)
	{
		obfuscator = context.getString(R.string.obfuscator);
		this.base64Wrapper = base64Wrapper;
	}

	@Override
	public String encrypt(String original)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, InvalidKeyException, UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
		tryInitialize();

		// A null input throws NullPointerException here; SecurePreferences.save swaps a null value
		// for "" but does not guard the key.
		final byte[] originalBytes = original.getBytes(BYTE_CHARSET);
		// doFinal returns the cipher to its initialized state, which lets the same instance serve
		// every later call.
		final byte[] encryptedBytes = cipherEncrypt.doFinal(originalBytes);

		return base64Wrapper.encodeToString(encryptedBytes);
	}

	@Override
	public String decrypt(String encrypted)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, InvalidKeyException, UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
		tryInitialize();

		final byte[] encryptedBytes = base64Wrapper.decode(encrypted);

		final byte[] decryptedBytes = cipherDecrypt.doFinal(encryptedBytes);

		// The plaintext bytes are decoded with the platform default charset, not BYTE_CHARSET.
		return new String(decryptedBytes);
	}

	private void tryInitialize()
			throws InvalidKeySpecException, NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException, NoSuchPaddingException {

		// The flag is set only after key and both ciphers are built, so if any step throws, the
		// next call starts again from the key.
		if (isInitialized) {
			return;
		}

		Logger.debug(LoggerTag.Initialize, "SecurePreferenceCrypto::tryInitialize - Generating SecretKey");
		final SecretKey key = generateKey(obfuscator);
		cipherEncrypt = generateEncryptCipher(key);
		cipherDecrypt = generateDecryptCipher(key);
		isInitialized = true;
	}

	private SecretKey generateKey(String keyMaterial)
			throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {
		// DESKeySpec uses the first 8 bytes of the UTF-8 encoding and throws InvalidKeyException
		// when there are fewer than 8.
		final DESKeySpec keySpec = new DESKeySpec(keyMaterial.getBytes(BYTE_CHARSET));
		final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ENCRYPT_ALGORITHM);

		return keyFactory.generateSecret(keySpec);
	}

	private Cipher generateEncryptCipher(SecretKey key)
			throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
		final Cipher cipher = Cipher.getInstance(ENCRYPT_ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher;
	}

	private Cipher generateDecryptCipher(SecretKey key)
			throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
		final Cipher cipher = Cipher.getInstance(ENCRYPT_ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher;
	}
}
