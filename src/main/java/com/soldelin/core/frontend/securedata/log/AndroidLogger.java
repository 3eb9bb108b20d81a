/*
 * Sends messages to logcat at four levels, using the enum constant name as the tag. A message
 * longer than 4000 characters is split: the first 4000 go out as one entry and the method calls
 * itself on the rest.
 */
package com.soldelin.core.frontend.securedata.log;

import android.util.Log;

public class AndroidLogger implements ILogger {

	/**
	 * For example, a 9000-character message is written as three entries of 4000, 4000 and 1000
	 * characters.
	 */
	private static final int MAX_LOGCAT_LINE_OUTPUT = 4000;

	@Override
	public void verbose(LoggerTag tag, String message) {
		// A null message throws NullPointerException here.
		if (message.length() > MAX_LOGCAT_LINE_OUTPUT) {
			Log.v(tag.name(), message.substring(0, MAX_LOGCAT_LINE_OUTPUT));
			verbose(tag, message.substring(MAX_LOGCAT_LINE_OUTPUT));
		} else {
			Log.v(tag.name(), message);
		}
	}

	@Override
	public void debug(LoggerTag tag, String message) {
		if (message.length() > MAX_LOGCAT_LINE_OUTPUT) {
			Log.d(tag.name(), message.substring(0, MAX_LOGCAT_LINE_OUTPUT));
			debug(tag, message.substring(MAX_LOGCAT_LINE_OUTPUT));
		} else {
			Log.d(tag.name(), message);
		}
	}

	@Override
	public void warning(LoggerTag tag, String message) {
		if (message.length() > MAX_LOGCAT_LINE_OUTPUT) {
			Log.w(tag.name(), message.substring(0, MAX_LOGCAT_LINE_OUTPUT));
			warning(tag, message.substring(MAX_LOGCAT_LINE_OUTPUT));
		} else {
			Log.w(tag.name(), message);
		}
	}

	@Override
	public void error(LoggerTag tag, String message) {
		if (message.length() > MAX_LOGCAT_LINE_OUTPUT) {
			Log.e(tag.name(), message.substring(0, MAX_LOGCAT_LINE_OUTPUT));
			error(tag, message.substring(MAX_LOGCAT_LINE_OUTPUT));
		} else {
			Log.e(tag.name(), message);
		}
	}

}
