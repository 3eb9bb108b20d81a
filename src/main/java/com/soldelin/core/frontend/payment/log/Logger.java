/*
 * Static Android log helpers at debug, warning and error level; the LoggerTag constant's name
 * becomes the tag, e.g. "CorporateSystems".
 */
package com.soldelin.core.frontend.payment.log;

import android.util.Log;

public class Logger {

    public static void debug(LoggerTag logTag, String message) {
        Log.d(logTag.name(), message);
    }

    public static void warning(LoggerTag logTag, String message) {
        Log.w(logTag.name(), message);
    }

    public static void error(LoggerTag logTag, String message) {
        Log.e(logTag.name(), message);
    }
}
