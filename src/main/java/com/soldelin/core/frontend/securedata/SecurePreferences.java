package com.soldelin.core.frontend.securedata;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.soldelin.core.frontend.securedata.log.Logger;
import com.soldelin.core.frontend.securedata.log.LoggerTag;
import com.soldelin.core.frontend.securedata.utils.ObfuscationBackupException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * This class provides an interface for shared preferences usage.
 */
public class SecurePreferences implements ISecurePreferences {

	private final BackupManager backupManager;
	private final SharedPreferences preferences;
	private final ISecurePreferencesCrypto securePreferenceCrypto;

	public SecurePreferences(Context context, BackupManager backupManager, ISecurePreferencesCrypto securePreferenceCrypto) {
		this.securePreferenceCrypto = securePreferenceCrypto;
		this.backupManager = backupManager;
		String fileName = context.getString(R.string.file_name);
		Logger.debug(LoggerTag.Initialize, "SecurePreference - Loading SharedPreference file: " + fileName);
		preferences = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
	}


	/**
	 * This method encrypts the original String value and writes the encrypted Key-Value pair into the preferences.
	 *
	 * @param key
	 * 		The access key
	 * @param value
	 * 		The to be saved value
	 *
	 * @throws NoSuchPaddingException
	 * 		during encryption can happen
	 * @throws BadPaddingException
	 * 		during encryption can happen
	 * @throws NoSuchAlgorithmException
	 * 		during encryption can happen
	 * @throws IllegalBlockSizeException
	 * 		during encryption can happen
	 * @throws UnsupportedEncodingException
	 * 		during encryption of the key is thrown
	 * @throws InvalidKeyException
	 * 		during encryption of the key is thrown
	 * @throws InvalidKeySpecException
	 * 		during encryption of the key is thrown
	 * @throws ObfuscationBackupException
	 * 		if committing to the preferences failed
	 */
	@Override
	public void save(String key, String value)
			throws NoSuchPaddingException, BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException, ObfuscationBackupException {
		Logger.debug(LoggerTag.Save, "SecurePreferences::save");

		if (value == null) {
			value = "";
		}

		final String encryptedKey = securePreferenceCrypto.encrypt(key);
		final String encryptedValue = securePreferenceCrypto.encrypt(value);

		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(encryptedKey, encryptedValue);
		if (!editor.commit()) {
			Logger.error(LoggerTag.Save, "SecurePreference::save - Committing to preference failed");
			throw new ObfuscationBackupException("SecurePreference::save - Committing to preferences failed. Not backing up data.");
		} else {
			backupManager.dataChanged();
		}
	}

	/**
	 * Loads and decrypts the data.
	 * WIll return null if no value could be found
	 *
	 * @param key
	 * 		the access key
	 * @return if found, the decrypted value of the key, otherwise null
	 *
	 * @throws NoSuchPaddingException
	 * 		during decryption can happen
	 * @throws BadPaddingException
	 * 		during decryption can happen
	 * @throws NoSuchAlgorithmException
	 * 		during decryption can happen
	 * @throws IllegalBlockSizeException
	 * 		during decryption can happen
	 * @throws UnsupportedEncodingException
	 * 		during encryption of the key is thrown
	 * @throws InvalidKeyException
	 * 		during encryption of the key is thrown
	 * @throws InvalidKeySpecException
	 * 		during encryption of the key is thrown
	 */
	@Override
	public String load(String key)
			throws NoSuchPaddingException, BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException {
		Logger.debug(LoggerTag.Load, "SecurePreferences::load");

		final String encryptedKey = securePreferenceCrypto.encrypt(key);
		if (preferences.contains(encryptedKey)) {
			final String encryptedValue = preferences
					.getString(encryptedKey, null);
			if (encryptedValue != null) {
				return securePreferenceCrypto.decrypt(encryptedValue);
			}
		}
		Logger.verbose(LoggerTag.Load, "SecurePreference::load - Nothing found for: " + key);
		return null;
	}

	/**
	 * Deletes a key value pair from the shared preferences.
	 *
	 * @param key
	 * 		to be deleted
	 * @throws NoSuchPaddingException
	 * 		during deletion can happen
	 * @throws BadPaddingException
	 * 		during deletion can happen
	 * @throws NoSuchAlgorithmException
	 * 		during deletion can happen
	 * @throws IllegalBlockSizeException
	 * 		during deletion can happen
	 * @throws UnsupportedEncodingException
	 * 		during encryption of the key is thrown
	 * @throws InvalidKeyException
	 * 		during encryption of the key is thrown
	 * @throws InvalidKeySpecException
	 * 		during encryption of the key is thrown
	 * @throws ObfuscationBackupException
	 * 		if committing to the preferences failed
	 */
	@Override
	public void delete(String key)
			throws NoSuchPaddingException, BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException, ObfuscationBackupException {
		Logger.debug(LoggerTag.Delete, "SecurePreferences::delete");

		final SharedPreferences.Editor editor = preferences.edit();
		editor.remove(securePreferenceCrypto.encrypt(key));
		if (!editor.commit()) {
			Logger.error(LoggerTag.Delete, "SecurePreference::delete - Committing preferences failed.");
			throw new ObfuscationBackupException("SecurePreference::delete - Committing to preferences failed. Not backing up data.");
		} else {
			backupManager.dataChanged();
		}
	}

	/**
	 * This method checks if there is a value for the given key in the preferences.
	 *
	 * @param key
	 * 		to be checked
	 * @return whether a value is existing or not
	 * @throws NoSuchPaddingException
	 * 		can be thrown by the obfuscation
	 * @throws BadPaddingException
	 * 		can be thrown by the obfuscation
	 * @throws NoSuchAlgorithmException
	 * 		can be thrown by the obfuscation
	 * @throws IllegalBlockSizeException
	 * 		can be thrown by the obfuscation
	 * @throws UnsupportedEncodingException
	 * 		can be thrown by the obfuscation
	 * @throws InvalidKeyException
	 * 		can be thrown by the obfuscation
	 * @throws InvalidKeySpecException
	 * 		can be thrown by the obfuscation
	 */
	@Override
	public boolean contains(String key)
			throws NoSuchPaddingException, BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException {
		Logger.debug(LoggerTag.Contains, "SecurePreferences::contains");

		final String encryptedKey = securePreferenceCrypto.encrypt(key);
		return preferences.contains(encryptedKey);
	}
}
