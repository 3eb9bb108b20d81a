/*
 * Levelled logging, each message tagged with the secure-data operation it belongs to.
 */
package com.soldelin.core.frontend.securedata.log;

public interface ILogger {

	void verbose(LoggerTag tag, String message);

	void debug(LoggerTag tag, String message);

	void warning(LoggerTag tag, String message);

	void error(LoggerTag tag, String message);
}
