/*
 * The four session API calls; in the implementation shown each returns at once and later reports
 * through its callback. sessionId addresses an existing session for update and get, and provider
 * names the path segment for a receipt.
 */
package com.soldelin.core.frontend.payment.network;

import java.util.Map;

/**
 * Requests to the session api of corporate systems.
 */
public interface ICorporateSystemsNetworkRequest {

    void createSession(String payloadJson, Map<String, String> requestHeaderValues, ICorporateSystemsNetworkRequestCallback callback);

    void updateSession(String payloadJson, Map<String, String> requestHeaderValues, int sessionId, ICorporateSystemsNetworkRequestCallback callback);

    void sendProviderReceipt(String receipt, Map<String, String> requestHeaderValues, String provider, ICorporateSystemsNetworkRequestCallback callback);

    void getSession(Map<String, String> requestHeaderValues, int sessionId, ICorporateSystemsNetworkRequestCallback callback);
}
