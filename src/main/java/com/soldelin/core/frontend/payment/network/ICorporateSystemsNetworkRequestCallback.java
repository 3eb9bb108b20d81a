package com.soldelin.core.frontend.payment.network;

/**
 * Outcome of one request to corporate systems.
 */
public interface ICorporateSystemsNetworkRequestCallback {

    // a 2xx response with its body
    void execute(String jsonStringResponse);

    // any other response code
    void onUnexpectedResponseCode(int responseCode, String message);

    void onIoException(String ioExceptionMessage);
}
