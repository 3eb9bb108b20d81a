/*
 * String-to-string cipher pair. decrypt must restore the exact input of encrypt, because stored
 * data is read back through it; the declared exceptions cover cipher set-up, key creation from a
 * key spec, padding and block size errors, and text encoding.
 */
package com.soldelin.core.frontend.securedata;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Encrypts and decrypts the stored keys and values.
 */
public interface ISecurePreferencesCrypto {

	String encrypt(String original)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, InvalidKeyException, UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException;

	String decrypt(String encrypted)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, InvalidKeyException, UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException;
}
