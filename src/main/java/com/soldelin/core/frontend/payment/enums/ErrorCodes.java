/*
 * One failure code for each of create session, receipt validation and get session.
 */
package com.soldelin.core.frontend.payment.enums;

public enum ErrorCodes {
    PaymentWalletCreateSessionError,
    PaymentWalletReceiptValidationError,
    PaymentWalletGetSessionError
}
