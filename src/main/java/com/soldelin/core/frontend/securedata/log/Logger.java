/*
 * Passes every log call on to one shared ILogger, and creates an AndroidLogger on first use when
 * none has been set.
 */
package com.soldelin.core.frontend.securedata.log;

public class Logger {

	private static ILogger _logger;

	public static ILogger getLogger() {
		if (_logger != null) {
			return _logger;
		}

		return _logger = new AndroidLogger();
	}

	/**
	 * The new logger serves all later calls; passing null makes the next call create a fresh
	 * AndroidLogger.
	 */
	public static void SetLogger(ILogger logger) {
		_logger = logger;
	}

	public static void verbose(LoggerTag logTag, String message) {
		getLogger().verbose(logTag, message);
	}

	public static void debug(LoggerTag logTag, String message) {
		getLogger().debug(logTag, message);
	}

	public static void error(LoggerTag logTag, String message) {
		getLogger().error(logTag, message);
	}

	public static void warning(LoggerTag logTag, String message) {
		getLogger().warning(logTag, message);
	}
}
