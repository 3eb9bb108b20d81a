/*
 * Results of the session API as one success and one failure method per reporting call: create,
 * provider receipt and get. Each hands back the purchase the call was made with, so concurrent
 * calls can be matched; failures carry a PaymentError. get results carry a PendingPurchase, the
 * others a PaymentPurchase.
 */
package com.soldelin.core.frontend.payment.sessionapi;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionCreationResponse;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionGetResponse;

/**
 * Implemented by the application, which hands it in with setCallbacks.
 */
public interface IPaymentSessionApiCallbacks {

    void onSessionCreatedSuccess(SessionCreationResponse response, PaymentPurchase purchase);

    void onSessionCreatedFailed(PaymentError error, PaymentPurchase purchase);

    void onProviderReceiptSentSuccess(PaymentPurchase purchase);

    void onProviderReceiptSentFailed(PaymentError error, PaymentPurchase purchase);

    void onGetSessionSuccess(SessionGetResponse response, PendingPurchase purchase);

    void onGetSessionFailed(PaymentError error, PendingPurchase purchase);
}
