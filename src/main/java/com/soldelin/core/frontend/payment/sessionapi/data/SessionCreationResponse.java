/*
 * Models the reply to session creation: PaymentSessionApi.createSession parses the response body
 * into it with Gson and hands it to onSessionCreatedSuccess together with the purchase. It
 * inherits every request field and adds the session data the server assigns, such as id, status,
 * timestamps and token. Since the class has no no-argument constructor, Gson builds instances
 * without running any constructor, so the parent's null normalization is not applied to parsed
 * replies.
 */
package com.soldelin.core.frontend.payment.sessionapi.data;

public class SessionCreationResponse extends SessionCreationRequest {
    /**
     * Primitive int, so a reply that has no sessionId key parses as 0.
     */
    public final int sessionId;

    public final String status;

    public final String country;

    public final String ipAddress;

    public final String created;

    public final String updated;

    public final String message;

    public final String token;

    /**
     * The two bonus parameters are primitive ints and oneTimeBonusApplicable is a primitive
     * boolean, autoboxed into the parent's Integer and Boolean. Through super, a bonus of 0 is
     * stored as null, while the boolean can never be null here.
     */
    public SessionCreationResponse(String featureMainType, String featureSubType, int premiumAmount, boolean isSubscription, String game, String market, String worldId, int playerId, int price, String productId, String marketingReferrer, int marketingBonusPercental, int marketingBonusAbsolute, String crmTargetId, String userAgent, String signature, String locale, String paymentSessionTrackingId, String payload, boolean oneTimeBonusApplicable, String currency, String provider, int sessionId, String status, String country, String ipAddress, String created, String updated, String message, String token, Integer bonusPremiumAmount, String bonusExpiresAt, String subscriptionRuntimeType, Integer subscriptionRuntimeValue, Integer subscriptionPayoutIntervalInMinutes, Integer subscriptionIntervalPremiumAmount, String device) {
        super(featureMainType, featureSubType, premiumAmount, isSubscription, game, market, worldId, playerId, price, productId, marketingReferrer,
                marketingBonusPercental, marketingBonusAbsolute, crmTargetId, userAgent, signature, locale, paymentSessionTrackingId, payload, oneTimeBonusApplicable,
                currency, provider, bonusPremiumAmount, bonusExpiresAt, subscriptionRuntimeType, subscriptionRuntimeValue, subscriptionPayoutIntervalInMinutes, subscriptionIntervalPremiumAmount, device);

        // Assigned after super has run, because Java requires the parent constructor call to come
        // first.
        this.sessionId = sessionId;
        this.status = status;
        this.country = country;
        this.ipAddress = ipAddress;
        this.created = created;
        this.updated = updated;
        this.message = message;
        this.token = token;
    }

    /**
     * Prints a subset of fields for logging; worldId, userAgent, both marketing bonuses,
     * oneTimeBonusApplicable and the subscription fields are not included.
     */
    @Override
    public String toString() {
        return "PaymentSessionCreateSessionResponsePayload{" +
                "sessionId=" + sessionId +
                ", status='" + status + '\'' +
                ", game='" + game + '\'' +
                ", market='" + market + '\'' +
                ", playerId=" + playerId +
                ", provider='" + provider + '\'' +
                ", premiumAmount=" + premiumAmount +
                ", country='" + country + '\'' +
                ", productId='" + productId + '\'' +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", payload='" + payload + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", marketingReferrer='" + marketingReferrer + '\'' +
                ", paymentSessionTrackingId='" + paymentSessionTrackingId + '\'' +
                ", crmTargetId='" + crmTargetId + '\'' +
                ", locale='" + locale + '\'' +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", message='" + message + '\'' +
                ", token='" + token + '\'' +
                ", featureMainType='" + featureMainType + '\'' +
                ", featureSubType='" + featureSubType + '\'' +
                ", signature='" + signature + '\'' +
                ", isSubscription='" + isSubscription + '\'' +
                ", premiumAmount=" + premiumAmount +
                ", bonusPremiumAmount='" + bonusPremiumAmount + '\'' +
                ", bonusExpiresAt='" + bonusExpiresAt + '\'' +
                ", device='" + device + '\'' +
                '}';
    }
}
