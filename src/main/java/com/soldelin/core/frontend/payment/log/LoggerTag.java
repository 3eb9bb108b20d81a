/*
 * Log areas for payment code; each constant's name is the Android log tag.
 */
package com.soldelin.core.frontend.payment.log;

public enum LoggerTag {
    CorporateSystems,
    Tracking
}
