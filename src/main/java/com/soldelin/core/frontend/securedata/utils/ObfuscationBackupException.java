package com.soldelin.core.frontend.securedata.utils;

/**
 * Thrown when the preferences could not be committed, so that no backup is requested.
 */
public class ObfuscationBackupException extends Exception {

	public ObfuscationBackupException(String message) {
		super(message);
	}
}
