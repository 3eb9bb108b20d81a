/*
 * Prints each message as "[tag]message" with no space, sending verbose, debug and warning to
 * standard output and error to standard error, and never splits long messages.
 */
package com.soldelin.core.frontend.securedata.log;

public class SystemOutLogger implements ILogger {

	@Override
	public void verbose(LoggerTag tag, String message) {
		System.out.println("[" + tag + "]" + message);
	}

	@Override
	public void debug(LoggerTag tag, String message) {
		System.out.println("[" + tag + "]" + message);
	}

	@Override
	public void warning(LoggerTag tag, String message) {
		System.out.println("[" + tag + "]" + message);
	}

	@Override
	public void error(LoggerTag tag, String message) {
		System.err.println("[" + tag + "]" + message);
	}
}
