/*
 * Initialize plus one tag per ISecurePreferences operation.
 */
package com.soldelin.core.frontend.securedata.log;

public enum LoggerTag {
	Initialize,
	Save,
	Load,
	Delete,
	Contains
}
