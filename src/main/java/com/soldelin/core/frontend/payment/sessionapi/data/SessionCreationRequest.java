/*
 * Holds the JSON body that PaymentSessionApi.createSession sends to create a payment session: it
 * builds one with the purchase-and-config constructor, logs it through toString, and serializes it
 * with a default Gson instance. Both constructors apply the same rules to optional values. Empty
 * strings and bonus numbers of zero or below become null, and the four subscription fields are
 * kept only when isSubscription is true. Because a default Gson skips null fields, these rules
 * decide which keys appear in the request at all. SessionCreationResponse extends this class, so
 * the same fields are also read back from the server reply.
 */
package com.soldelin.core.frontend.payment.sessionapi.data;

import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

public class SessionCreationRequest {

    public final String featureMainType;

    public final String featureSubType;

    public final boolean isSubscription;

    public final String game;

    public final String market;

    public final String worldId;

    /**
     * Primitive int, so it is always serialized; an unset config player id goes out as 0 rather
     * than being omitted.
     */
    public final int playerId;

    /**
     * Filled from the product's PriceInCents in the purchase constructor, so the value is in
     * cents.
     */
    public final int price;

    public final String productId;

    public final String marketingReferrer;

    /**
     * Boxed so that a missing or non-positive bonus can be null and left out of the JSON.
     */
    public final Integer marketingBonusPercental;

    public final Integer marketingBonusAbsolute;

    public final String crmTargetId;

    public final String userAgent;

    public final String signature;

    public final String locale;

    public final String paymentSessionTrackingId;

    public final String payload;

    public final Boolean oneTimeBonusApplicable;

    public final String currency;

    public final String provider;

    /**
     * Primitive, so unlike bonusPremiumAmount it is always sent, even when it is 0.
     */
    public final int premiumAmount;

    public final Integer bonusPremiumAmount;

    public final String bonusExpiresAt;

    public final String subscriptionRuntimeType;

    public final Integer subscriptionRuntimeValue;

    public final Integer subscriptionPayoutIntervalInMinutes;

    public final Integer subscriptionIntervalPremiumAmount;

    public final String device;

    /**
     * Takes raw values and applies the same normalization as the purchase constructor;
     * SessionCreationResponse calls it through super.
     */
    public SessionCreationRequest(String featureMainType, String featureSubType, int premiumAmount, boolean isSubscription, String game, String market, String worldId, int playerId, int price, String productId, String marketingReferrer, Integer marketingBonusPercental, Integer marketingBonusAbsolute, String crmTargetId, String userAgent, String signature, String locale, String paymentSessionTrackingId, String payload, Boolean oneTimeBonusApplicable, String currency, String provider, Integer bonusPremiumAmount, String bonusExpiresAt, String subscriptionRuntimeType, Integer subscriptionRuntimeValue, Integer subscriptionPayoutIntervalInMinutes, Integer subscriptionIntervalPremiumAmount, String device) {
        this.featureMainType = featureMainType;
        this.featureSubType = featureSubType;
        this.premiumAmount = premiumAmount;
        this.isSubscription = isSubscription;
        this.game = game;
        this.market = market;
        this.worldId = worldId;
        this.playerId = playerId;
        this.price = price;
        // An empty productId becomes null, so "" is sent as no key at all, while "gold_pack" is
        // kept.
        this.productId = productId != null && productId.length() != 0  ? productId: null;
        this.marketingReferrer = marketingReferrer;
        // Only positive bonuses are kept: null stays null, 0 or -3 becomes null, and 15 stays 15.
        this.marketingBonusPercental = marketingBonusPercental != null && marketingBonusPercental > 0 ? marketingBonusPercental: null;
        this.marketingBonusAbsolute = marketingBonusAbsolute != null && marketingBonusAbsolute > 0 ? marketingBonusAbsolute: null;
        this.crmTargetId = crmTargetId != null && crmTargetId.length() != 0 ? crmTargetId: null;
        this.userAgent = userAgent;
        this.signature = signature != null && signature.length() != 0 ? signature : null;
        this.locale = locale != null && locale.length() != 0 ? locale: null;
        this.paymentSessionTrackingId = paymentSessionTrackingId;
        this.payload = payload != null && payload.length() != 0 ? payload: null;
        this.oneTimeBonusApplicable = oneTimeBonusApplicable;
        this.currency = currency;
        this.provider = provider;
        this.bonusPremiumAmount = bonusPremiumAmount != null && bonusPremiumAmount > 0 ? bonusPremiumAmount : null;
        this.bonusExpiresAt = bonusExpiresAt != null && bonusExpiresAt.length() != 0 ? bonusExpiresAt : null;
        // For a non-subscription, these four values are dropped even if the caller passed them.
        // For example, isSubscription false with a runtime value of 30 stores null.
        this.subscriptionRuntimeType = isSubscription ? subscriptionRuntimeType : null;
        this.subscriptionRuntimeValue = isSubscription ? subscriptionRuntimeValue : null;
        this.subscriptionPayoutIntervalInMinutes = isSubscription ? subscriptionPayoutIntervalInMinutes : null;
        this.subscriptionIntervalPremiumAmount = isSubscription ? subscriptionIntervalPremiumAmount : null;
        this.device = device;
    }

    /**
     * Reads purchase and config directly, so purchase, purchase.Product and config must be
     * non-null or this throws NullPointerException.
     */
    public SessionCreationRequest(PaymentPurchase purchase, PaymentConfig config, String provider) {
        this.featureMainType = purchase.FeatureMainType;
        this.featureSubType = purchase.FeatureSubType;
        this.premiumAmount = purchase.PremiumAmount;
        // Must stay above the subscription assignments below, which read this.isSubscription; Java
        // rejects reading a blank final before it is assigned.
        this.isSubscription = purchase.isSubscription();
        this.game = config.GameName;
        this.market = config.Market;
        this.worldId = config.WorldId;
        this.playerId = config.PlayerId;
        this.price = purchase.Product.PriceInCents;
        // Calls getProductIdentifier up to three times; an empty or null identifier ends up as
        // null.
        this.productId = purchase.getProductIdentifier() != null && purchase.getProductIdentifier().length() != 0 ? purchase.getProductIdentifier() : null;
        this.marketingReferrer = config.MarketReferrer;
        // Same rule as the raw constructor, written inverted: null stays null, 0 or -5 becomes
        // null, and 20 is kept.
        this.marketingBonusPercental = purchase.MarketBonusPercental != null && purchase.MarketBonusPercental <= 0 ? null : purchase.MarketBonusPercental;
        this.marketingBonusAbsolute = purchase.MarketBonusAbsolute != null && purchase.MarketBonusAbsolute <= 0 ? null : purchase.MarketBonusAbsolute;
        // Maps the purchase's CrmTrackingId onto the crmTargetId field, blanking empty strings.
        this.crmTargetId = purchase.CrmTrackingId != null && purchase.CrmTrackingId.length() != 0 ? purchase.CrmTrackingId : null;
        this.userAgent = config.UserAgent;
        this.signature = purchase.Signature != null && purchase.Signature.length() != 0 ? purchase.Signature : null;
        this.locale = purchase.Locale != null && purchase.Locale.length() != 0 ? purchase.Locale : null;
        // Taken from a config getter rather than a field, unlike the other config values.
        this.paymentSessionTrackingId = config.getPaymentSessionTrackingId();
        this.payload = purchase.DeveloperPayload != null && purchase.DeveloperPayload.length() != 0 ? purchase.DeveloperPayload : null;
        this.oneTimeBonusApplicable = purchase.OneTimeBonusApplicable;
        this.currency = purchase.Product.CurrencyCode;
        this.provider = provider;
        this.bonusPremiumAmount = purchase.BonusPremiumAmount != null && purchase.BonusPremiumAmount <= 0 ? null : purchase.BonusPremiumAmount;
        this.bonusExpiresAt = purchase.BonusExpiresAt != null && purchase.BonusExpiresAt.length() != 0 ? purchase.BonusExpiresAt : null;
        // Subscription details come from the purchase only when purchase.isSubscription() returned
        // true above.
        this.subscriptionRuntimeType = this.isSubscription ? purchase.SubscriptionRuntimeType : null;
        this.subscriptionRuntimeValue = this.isSubscription ? purchase.SubscriptionRuntimeValue : null;
        this.subscriptionPayoutIntervalInMinutes = this.isSubscription ? purchase.SubscriptionPayoutIntervalInMinutes : null;
        this.subscriptionIntervalPremiumAmount = this.isSubscription ? purchase.SubscriptionIntervalPremiumAmount : null;
        this.device = config.Device;
    }


    /**
     * Used for the debug log in createSession. Strings are quoted and null values print as null,
     * which shows which keys Gson will skip.
     */
    @Override
    public String toString() {
        return "SessionCreationRequest{" +
                "featureMainType='" + featureMainType + '\'' +
                ", featureSubType='" + featureSubType + '\'' +
                ", isSubscription=" + isSubscription +
                ", game='" + game + '\'' +
                ", market='" + market + '\'' +
                ", worldId='" + worldId + '\'' +
                ", playerId=" + playerId +
                ", price=" + price +
                ", productId='" + productId + '\'' +
                ", marketingReferrer='" + marketingReferrer + '\'' +
                ", marketingBonusPercental=" + marketingBonusPercental +
                ", marketingBonusAbsolute=" + marketingBonusAbsolute +
                ", crmTargetId='" + crmTargetId + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", signature='" + signature + '\'' +
                ", locale='" + locale + '\'' +
                ", paymentSessionTrackingId='" + paymentSessionTrackingId + '\'' +
                ", payload='" + payload + '\'' +
                ", oneTimeBonusApplicable=" + oneTimeBonusApplicable +
                ", currency='" + currency + '\'' +
                ", provider='" + provider + '\'' +
                ", premiumAmount=" + premiumAmount +
                ", bonusPremiumAmount='" + bonusPremiumAmount + '\'' +
                ", bonusExpiresAt='" + bonusExpiresAt + '\'' +
                ", subscriptionRuntimeType='" + subscriptionRuntimeType + '\'' +
                ", subscriptionRuntimeValue='" + subscriptionRuntimeValue + '\'' +
                ", subscriptionPayoutIntervalInMinutes='" + subscriptionPayoutIntervalInMinutes + '\'' +
                ", subscriptionIntervalPremiumAmount='" + subscriptionIntervalPremiumAmount + '\'' +
                ", device='" + device + '\'' +
                '}';
    }
}
