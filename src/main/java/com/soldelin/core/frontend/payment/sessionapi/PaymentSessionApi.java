package com.soldelin.core.frontend.payment.sessionapi;

import com.google.gson.Gson;
import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.PaymentSession;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.enums.ErrorCodes;
import com.soldelin.core.frontend.payment.log.Logger;
import com.soldelin.core.frontend.payment.log.LoggerTag;
import com.soldelin.core.frontend.payment.network.CorporateSystemsNetworkRequest;
import com.soldelin.core.frontend.payment.network.ICorporateSystemsNetworkRequest;
import com.soldelin.core.frontend.payment.network.ICorporateSystemsNetworkRequestCallback;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionCreationRequest;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionCreationResponse;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionGetResponse;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionUpdateRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * API to create a new payment session (corporate systems payment logic)
 */
public class PaymentSessionApi implements IPaymentSessionApi {

    /**
     * Every request body this class sends is JSON built with Gson, so all calls send this content
     * type.
     */
    private static final String CONTENT_TYPE = "application/json";

    // current api version of corporate systems
    private static final String API_VERSION = "6.0.0";

    // urls to the payment system
    private static final String STAGING_URL = "https://staging.shop-billing.example";
    /**
     * Only STAGING and PRODUCTION map to a base URL. Any other environment makes setConfig throw.
     */
    private static final String PRODUCTION_URL = "https://www.shop-billing.example";

    /**
     * This is used when config.TimeoutInMs is zero or negative. 60000 ms is one minute.
     */
    private static final int DEFAULT_TIMEOUT_IN_MS = 60000;

    // callbacks to application
    private IPaymentSessionApiCallbacks mCallbacks;

    // network instance to the payment system
    private ICorporateSystemsNetworkRequest mCorporateSystemsNetworkRequest;

    /**
     * @param callbacks callbacks to application
     */
    @Override
    public void setCallbacks(final IPaymentSessionApiCallbacks callbacks) {
        // createSession, sendProviderReceipt and getSession call these callbacks without a null
        // check, so they must be set before those calls.
        mCallbacks = callbacks;
    }

    /**
     * @param corporateSystemsNetworkRequest network request instance to corporate systems
     */
    void setCorporateSystemsNetworkRequest(final ICorporateSystemsNetworkRequest corporateSystemsNetworkRequest) {
        // This is package-private, so code in this package can supply its own request instance. A
        // later setConfig replaces it.
        mCorporateSystemsNetworkRequest = corporateSystemsNetworkRequest;
    }

    /**
     * @param config the payment config object
     * @return timeout based on config
     */
    private int getTimeout(PaymentConfig config) {
        // For example, TimeoutInMs of 0 or -5 gives 60000, and 30000 stays 30000.
        return config.TimeoutInMs > 0 ? config.TimeoutInMs : DEFAULT_TIMEOUT_IN_MS;
    }

    /**
     * Set config for payment api (environment & timeout)
     * @param config info about current user and app
     */
    @Override
    public void setConfig(final PaymentConfig config) throws IllegalArgumentException {
        // config and config.Environment must be non-null, because a switch on a null enum throws
        // NullPointerException.
        Logger.debug(LoggerTag.CorporateSystems, "PaymentSessionApi::setEnvironment - setting payment environment to " + config.Environment);

        int timeoutInMs = getTimeout(config);

        // Each call builds a new request instance. A later setConfig therefore changes environment
        // and timeout for every call that follows.
        switch (config.Environment) {
            case STAGING:
                mCorporateSystemsNetworkRequest = new CorporateSystemsNetworkRequest(STAGING_URL, timeoutInMs);
                break;
            case PRODUCTION:
                mCorporateSystemsNetworkRequest = new CorporateSystemsNetworkRequest(PRODUCTION_URL, timeoutInMs);
                break;
            // Throwing here leaves any earlier request instance in place.
            default:
                throw new IllegalArgumentException("Unknown environment " + config.Environment);
        }
    }


    /**
     * Implementation of creating new session on the payment system
     * @param config info about current user and app
     * @param purchase current purchase object
     * @param provider current market provider
     */
    @Override
    public void createSession(final PaymentConfig config, final PaymentPurchase purchase, final String provider) {

        // With no setConfig or setCorporateSystemsNetworkRequest beforehand there is nowhere to
        // send, so this is reported through the callback rather than thrown.
        if (mCorporateSystemsNetworkRequest == null) {
            mCallbacks.onSessionCreatedFailed(new PaymentError(ErrorCodes.PaymentWalletCreateSessionError,
                    "network request instance null; did you set the environment before?"), purchase);
            return;
        }

        // Creation sends API-VERSION but no TOKEN header. The other calls take their token from
        // the purchase's session.
        final Map<String, String> requestHeaderValues = new HashMap<>();

        requestHeaderValues.put("Content-Type", CONTENT_TYPE);
        requestHeaderValues.put("API-VERSION", API_VERSION);

        // get the request payload object
        SessionCreationRequest payload = new SessionCreationRequest(purchase, config, provider);


        Logger.debug(LoggerTag.CorporateSystems, "PaymentSessionApi::setEnvironment - create session with payload: " + payload.toString());

        // create the json out of the payload object
        String payloadJson;
        // If serialization fails, it is reported as a creation failure and no request is sent.
        try {
            payloadJson = new Gson().toJson(payload);

        } catch (Exception e) {
            mCallbacks.onSessionCreatedFailed(new PaymentError(ErrorCodes.PaymentWalletCreateSessionError,
                    e.getLocalizedMessage()), purchase);
            return;
        }

        // create session
        mCorporateSystemsNetworkRequest.createSession(payloadJson, requestHeaderValues, new ICorporateSystemsNetworkRequestCallback() {

            // request was successfull
            @Override
            public void execute(String jsonStringResponse) {

                try {
                    // A malformed body is reported as a creation failure. An exception thrown by
                    // onSessionCreatedSuccess is caught here as well and becomes
                    // onSessionCreatedFailed for the same purchase.
                    final SessionCreationResponse response = new Gson().fromJson(jsonStringResponse, SessionCreationResponse.class);

                    mCallbacks.onSessionCreatedSuccess(response, purchase);

                } catch (Exception e) {
                    mCallbacks.onSessionCreatedFailed(new PaymentError(ErrorCodes.PaymentWalletCreateSessionError,
                            e.getLocalizedMessage()), purchase);
                }

            }

            // response code was not the expected one
            @Override
            public void onUnexpectedResponseCode(int responseCode, String message) {
                // All three outcomes use PaymentWalletCreateSessionError, so callers can tell them
                // apart only by the message.
                mCallbacks.onSessionCreatedFailed(new PaymentError(ErrorCodes.PaymentWalletCreateSessionError,
                        "session creation failed with http response code " + responseCode + " message: " + message), purchase);
            }

            // an io exception occured during the request
            @Override
            public void onIoException(String ioExceptionMessage) {
                mCallbacks.onSessionCreatedFailed(new PaymentError(ErrorCodes.PaymentWalletCreateSessionError,
                        "session creation failed with io exception and message: " + ioExceptionMessage), purchase);
            }
        });
    }


    /**
     * Implementation of updating session on the payment system with data of player & purchase
     * @param purchase current purchase object
     * @param playerAddress player address for the update request
     */
    @Override
    public void updateSession(final PaymentPurchase purchase, final String playerAddress) {

        // if purchase is null, we cannot do anything here.
        if (purchase == null) {
            // updateSession has no callback, so every outcome, including these early exits, is
            // only logged.
            Logger.warning(LoggerTag.CorporateSystems, "PaymentSessionApi::updateSession - FAILED - purchase cannot be found.");
            return;
        }

        if (mCorporateSystemsNetworkRequest == null) {
            Logger.warning(LoggerTag.CorporateSystems, "PaymentSessionApi::updateSession - FAILED - network request instance null; did you set the environment before for purchase: " + purchase);
            return;
        }

        // if session or token info is null
        if(!PaymentSession.isValid(purchase.Session)) {
            // A valid session supplies both the TOKEN header and the session id passed to the
            // request.
            Logger.warning(LoggerTag.CorporateSystems, "PaymentSessionApi::updateSession - FAILED - invalid session for purchase: " + purchase);
            return;
        }

        final Map<String, String> requestHeaderValues = new HashMap<>();

        requestHeaderValues.put("Content-Type", CONTENT_TYPE);
        // Update sends TOKEN but not API-VERSION.
        requestHeaderValues.put("TOKEN", purchase.Session.Token);

        SessionUpdateRequest payload = new SessionUpdateRequest(playerAddress);

        // create the json out of the payload object
        String payloadJson;
        try {
            // If serialization fails, it is only logged and no request is sent.
            payloadJson = new Gson().toJson(payload);

        } catch (Exception e) {
            Logger.error(LoggerTag.CorporateSystems, "PaymentSessionApi::updateSession - FAILED - json exception " + e.getLocalizedMessage() + " for purchase: " + purchase);
            return;
        }

        Logger.debug(LoggerTag.CorporateSystems, "PaymentSessionApi::updateSession - update session with payload: " + payload.toString());

        // set session on api
        mCorporateSystemsNetworkRequest.updateSession(payloadJson, requestHeaderValues, purchase.Session.SessionId, new ICorporateSystemsNetworkRequestCallback() {
            // The response body is ignored, so success here means only that the network layer
            // called execute.
            @Override
            public void execute(String jsonStringResponse) {

                Logger.debug(LoggerTag.CorporateSystems, "PaymentSessionApi::updateSession - SUCCESS - on session updated for purchase: " + purchase);
            }

            @Override
            public void onUnexpectedResponseCode(int responseCode, String message) {
                Logger.error(LoggerTag.CorporateSystems, "PaymentSessionApi::updateSession - FAILED - on session not updated with http response code " + responseCode + " message: " + message + " purchase: " + purchase);
            }

            @Override
            public void onIoException(String ioExceptionMessage) {
                Logger.error(LoggerTag.CorporateSystems, "PaymentSessionApi::updateSession - FAILED - on session not updated with error " + ioExceptionMessage + " purchase: " + purchase);
            }
        });
    }


    /**
     * Implementation of sending provider purchase receipt on the payment system
     * @param purchase current purchase object
     * @param provider current market provider
     * @param receipt the receipt object
     */
    @Override
    public void sendProviderReceipt(final PaymentPurchase purchase, final String provider, final String receipt) {

        // check if network request instance was already set
        if (mCorporateSystemsNetworkRequest == null) {
            mCallbacks.onProviderReceiptSentFailed(new PaymentError(ErrorCodes.PaymentWalletReceiptValidationError,
                    "network request instance null; did you set the environment before?"), purchase);
            return;
        }

        final Map<String, String> requestHeaderValues = new HashMap<>();

        // set request header
        requestHeaderValues.put("Content-Type", CONTENT_TYPE);
        requestHeaderValues.put("API-VERSION", API_VERSION);
        // TOKEN is optional here. A receipt is still sent without the header when the purchase has
        // no valid session.
        if(PaymentSession.isValid(purchase.Session)) {
            requestHeaderValues.put("TOKEN", purchase.Session.Token);
        }

        // The receipt string is passed on as given; this method does not serialize or parse it.
        Logger.debug(LoggerTag.CorporateSystems, "PaymentSessionApi::sendProviderReceipt - prepare sending of provider receipt for provider " + provider + " and purchase " + purchase.toString() + " payload is " + receipt);

        // send the provider receipt to the payment system
        mCorporateSystemsNetworkRequest.sendProviderReceipt(receipt, requestHeaderValues, provider, new ICorporateSystemsNetworkRequestCallback() {

            @Override
            public void execute(String jsonStringResponse) {
                // now the provider receipt was successfully send to corporate systems

                // notify subscriber that the receipt was successfully sent
                Logger.debug(LoggerTag.CorporateSystems, "PaymentSessionApi::sendProviderReceipt::execute - provider receipt send response: " + jsonStringResponse);
                // The response body is only logged, not parsed.
                mCallbacks.onProviderReceiptSentSuccess(purchase);
            }

            @Override
            public void onUnexpectedResponseCode(int responseCode, String message) {
                Logger.debug(LoggerTag.CorporateSystems, "PaymentSessionApi::sendProviderReceipt::onUnexpectedResponseCode - unexpected response on sending provider receipt");
                mCallbacks.onProviderReceiptSentFailed(new PaymentError(ErrorCodes.PaymentWalletReceiptValidationError,
                        "sending provider receipt failed with response code " + responseCode + " message: " + message), purchase);
            }

            @Override
            public void onIoException(String ioExceptionMessage) {
                Logger.debug(LoggerTag.CorporateSystems, "PaymentSessionApi::sendProviderReceipt::onIoException - exception: " + ioExceptionMessage);
                mCallbacks.onProviderReceiptSentFailed(new PaymentError(ErrorCodes.PaymentWalletReceiptValidationError,
                        "sending provider receipt failed with io exception and message: " + ioExceptionMessage), purchase);
            }
        });
    }


    /**
     * Implementation of getting session information from the payment system
     * @param purchase current pending purchase object
     */
    @Override
    public void getSession(final PendingPurchase purchase) {

        // check if network request instance was already set
        if (mCorporateSystemsNetworkRequest == null) {
            mCallbacks.onGetSessionFailed(new PaymentError(ErrorCodes.PaymentWalletGetSessionError,
                    "network request instance null; did you set the environment before?"), purchase);
            return;
        }

        // if session or token info is null
        if(!PaymentSession.isValid(purchase.Session)) {
            // Both the session and its token are required, because the request needs the TOKEN
            // header and the session id.
            mCallbacks.onGetSessionFailed(new PaymentError(ErrorCodes.PaymentWalletGetSessionError,
                    "Session is null, cannot close it on corporate systems"), purchase);
            return;
        }

        final Map<String, String> requestHeaderValues = new HashMap<>();

        // set request header
        requestHeaderValues.put("Content-Type", CONTENT_TYPE);
        requestHeaderValues.put("API-VERSION", API_VERSION);
        requestHeaderValues.put("TOKEN", purchase.Session.Token);

        mCorporateSystemsNetworkRequest.getSession(requestHeaderValues, purchase.Session.SessionId, new ICorporateSystemsNetworkRequestCallback() {

            @Override
            public void execute(String jsonStringResponse) {
                Logger.debug(LoggerTag.CorporateSystems, "PaymentSessionApi::getSession::execute - get session response " + jsonStringResponse);

                try {
                    // A malformed body, or an exception thrown by onGetSessionSuccess, ends in
                    // onGetSessionFailed for the same purchase.
                    final SessionGetResponse response = new Gson().fromJson(jsonStringResponse, SessionGetResponse.class);

                    // notify subscriber about the received session
                    mCallbacks.onGetSessionSuccess(response, purchase);

                } catch (Exception e) {
                    mCallbacks.onGetSessionFailed(new PaymentError(ErrorCodes.PaymentWalletGetSessionError,
                            e.getLocalizedMessage()), purchase);
                }

            }

            @Override
            public void onUnexpectedResponseCode(int responseCode, String message) {
                mCallbacks.onGetSessionFailed(new PaymentError(ErrorCodes.PaymentWalletGetSessionError,
                        "failed to get session with response code " + responseCode + " message: " + message), purchase);
            }

            @Override
            public void onIoException(String ioExceptionMessage) {
                mCallbacks.onGetSessionFailed(new PaymentError(ErrorCodes.PaymentWalletGetSessionError,
                        "failed to get session with io exception and message: " + ioExceptionMessage), purchase);
            }
        });
    }
}
