/*
 * Payment session operations on corporate systems. setCallbacks and setConfig come first, and
 * setConfig may throw IllegalArgumentException, which the tests see for NONE. create, receipt and
 * get report through IPaymentSessionApiCallbacks, which has no method for updateSession.
 */
package com.soldelin.core.frontend.payment.sessionapi;

import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.PendingPurchase;

/**
 * API to the payment sessions of corporate systems
 */
public interface IPaymentSessionApi {

    void setCallbacks(IPaymentSessionApiCallbacks callbacks);

    void setConfig(PaymentConfig config) throws IllegalArgumentException;

    void createSession(PaymentConfig config, PaymentPurchase purchase, String provider);

    void updateSession(PaymentPurchase purchase, String playerAddress);

    void sendProviderReceipt(PaymentPurchase purchase, String provider, String receipt);

    void getSession(PendingPurchase purchase);
}
