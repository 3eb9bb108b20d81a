/*
 * Immutable failure report from the payment session API: an ErrorCodes value for the failed call
 * and a readable message, which the tests match by prefix, for example one carrying a response
 * code.
 */
package com.soldelin.core.frontend.payment.data;

import com.soldelin.core.frontend.payment.enums.ErrorCodes;

public class PaymentError {
    public final ErrorCodes Code;
    public final String Message;

    public PaymentError(ErrorCodes code, String message) {
        this.Code = code;
        this.Message = message;
    }

    @Override
    public String toString() {
        return "PaymentError{" +
            "Code=" + Code +
            ", Message='" + Message + '\'' +
            '}';
    }
}
