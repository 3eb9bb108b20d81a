/*
 * Implements IBase64Wrapper with the standard alphabet and padding; decode throws
 * IllegalArgumentException on malformed input, as android.util.Base64 does.
 */
package com.soldelin.core.frontend.securedata.utils;

import android.util.Base64;

/**
 * Base64 over android.util.Base64, without line breaks.
 */
public class Base64Wrapper implements IBase64Wrapper {

	@Override
	public String encodeToString(byte[] input) {
		return Base64.encodeToString(input, Base64.NO_WRAP);
	}

	@Override
	public byte[] decode(String input) {
		return Base64.decode(input, Base64.NO_WRAP);
	}
}
