/*
 * Contract of the encrypted key-value store. Every method can fail with the checked exceptions of
 * Java cipher, key-spec and string-encoding calls, so callers must handle or declare them all;
 * save and delete, the two that change the store, also declare the exception thrown when
 * committing the preferences fails.
 */
package com.soldelin.core.frontend.securedata;

import com.soldelin.core.frontend.securedata.utils.ObfuscationBackupException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Encrypted key-value storage.
 */
public interface ISecurePreferences {

	void save(String key, String value)
			throws NoSuchPaddingException, BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException, ObfuscationBackupException;

	String load(String key)
			throws NoSuchPaddingException, BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException;

	void delete(String key)
			throws NoSuchPaddingException, BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException, ObfuscationBackupException;

	boolean contains(String key)
			throws NoSuchPaddingException, BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException;
}
