/*
 * Target environment; the tests expect setConfig to reject NONE with IllegalArgumentException.
 */
package com.soldelin.core.frontend.payment.enums;

public enum PaymentEnvironment {
    NONE,
    STAGING,
    PRODUCTION
}
