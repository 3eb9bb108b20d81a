/*
 * Converts bytes to Base64 text and back, implemented by Base64Wrapper.
 */
package com.soldelin.core.frontend.securedata.utils;

public interface IBase64Wrapper {

	String encodeToString(byte[] input);

	byte[] decode(String input);
}
