/*
 * A purchase record that adds signature, feature types, premium amount, bonus details and
 * subscription details to the inherited PendingPurchase state. The shorter constructors fill
 * defaults through the seventeen-argument one. The PendingPurchase constructor copies the product
 * identifier and four inherited fields. equals checks super.equals first, then compares every
 * added field null-safely. hashCode adds super.hashCode to an array hash that also includes the
 * inherited Product, ProviderReceipt and Session.
 */
package com.soldelin.core.frontend.payment.data;

import java.util.Arrays;

public class PaymentPurchase extends PendingPurchase {

    public final String Signature;
    public final String FeatureMainType;
    public final String FeatureSubType;
    public final int PremiumAmount;
    public final String DeveloperPayload;
    public final String Locale;
    public final String CrmTrackingId;
    public final Integer MarketBonusAbsolute;
    public final Integer MarketBonusPercental;
    public final Boolean OneTimeBonusApplicable;
    public final Integer BonusPremiumAmount;
    public final String BonusExpiresAt;
    public final String SubscriptionRuntimeType;
    public final Integer SubscriptionRuntimeValue;
    public final Integer SubscriptionPayoutIntervalInMinutes;
    public final Integer SubscriptionIntervalPremiumAmount;

    /**
     * Every string is empty and the premium amount is 0; the longer constructor chain sets the
     * remaining defaults.
     */
    public PaymentPurchase() {
        this("", "", "", "", 0);
    }

    /**
     * Copies only productIdentifier, Product, Session, ProviderReceipt and ProviderPurchaseData
     * from the argument. If the argument is itself a PaymentPurchase, its Signature, bonus and
     * subscription values are not carried over: they become "", 0 or false.
     */
    public PaymentPurchase(PendingPurchase pendingPurchase) {
        this(pendingPurchase.productIdentifier, "", "", "", 0);
        this.Product = pendingPurchase.Product;
        this.Session = pendingPurchase.Session;
        this.ProviderReceipt = pendingPurchase.ProviderReceipt;
        this.ProviderPurchaseData = pendingPurchase.ProviderPurchaseData;
    }

    public PaymentPurchase(
        String productIdentifier, String signature, String featureMainType, String featureSubType,
        int premiumAmount) {
        // Default extras: empty payload, locale, tracking id, expiry and runtime type; 0 for the
        // bonus and subscription numbers; false for the one-time bonus. The boxed fields are
        // therefore never null after this constructor.
        this(productIdentifier, signature, featureMainType, featureSubType, premiumAmount, "", "", "", 0, 0, false, 0, "",
            "", 0, 0, 0);
    }

    public PaymentPurchase(
        String productIdentifier, String signature, String featureMainType, String featureSubType, int premiumAmount,
        String developerPayload, String locale, String crmTrackingId, Integer marketBonusAbsolute,
        Integer marketBonusPercental, Boolean oneTimeBonusApplicable, Integer bonusPremiumAmount,
        String bonusExpiresAt, String subscriptionRuntimeType, Integer subscriptionRuntimeValue,
        Integer subscriptionPayoutIntervalInMinutes, Integer subscriptionIntervalPremiumAmount
    ) {
        // The implicit super() call runs before this line, so every inherited field not set here
        // keeps the value PendingPurchase's no-argument constructor gives it.
        this.productIdentifier = productIdentifier;
        this.Signature = signature;
        this.FeatureMainType = featureMainType;
        this.FeatureSubType = featureSubType;
        this.PremiumAmount = premiumAmount;
        this.DeveloperPayload = developerPayload;
        this.Locale = locale;
        this.CrmTrackingId = crmTrackingId;
        this.MarketBonusAbsolute = marketBonusAbsolute;
        this.MarketBonusPercental = marketBonusPercental;
        this.OneTimeBonusApplicable = oneTimeBonusApplicable;
        this.BonusPremiumAmount = bonusPremiumAmount;
        this.BonusExpiresAt = bonusExpiresAt;
        this.SubscriptionRuntimeType = subscriptionRuntimeType;
        this.SubscriptionRuntimeValue = subscriptionRuntimeValue;
        this.SubscriptionPayoutIntervalInMinutes = subscriptionPayoutIntervalInMinutes;
        this.SubscriptionIntervalPremiumAmount = subscriptionIntervalPremiumAmount;
    }

    @Override
    public String toString() {
        // Each field goes on its own line for readable logs. ProviderPurchaseData is not printed.
        return "PaymentPurchase{" +
            "\nProduct=" + Product +
            ",\nProductIdentifier=" + productIdentifier +
            ",\nDeveloperPayload='" + DeveloperPayload + '\'' +
            ",\nCrmTrackingId='" + CrmTrackingId + '\'' +
            ",\nOneTimeBonusApplicable=" + OneTimeBonusApplicable +
            ",\nMarketBonusPercental=" + MarketBonusPercental +
            ",\nMarketBonusAbsolute=" + MarketBonusAbsolute +
            ",\nLocale='" + Locale + '\'' +
            ",\nSession=" + Session +
            ",\nProviderReceipt=" + ProviderReceipt +
            ",\nSignature=" + Signature +
            ",\nFeatureMainType=" + FeatureMainType +
            ",\nFeatureSubType=" + FeatureSubType +
            ",\nPremiumAmount=" + PremiumAmount +
            ",\nBonusPremiumAmount=" + BonusPremiumAmount +
            ",\nBonusExpiresAt=" + BonusExpiresAt +
            ",\nSubscriptionRuntimeType=" + SubscriptionRuntimeType +
            ",\nSubscriptionRuntimeValue=" + SubscriptionRuntimeValue +
            ",\nSubscriptionPayoutIntervalInMinutes=" + SubscriptionPayoutIntervalInMinutes +
            ",\nSubscriptionIntervalPremiumAmount=" + SubscriptionIntervalPremiumAmount +
            '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, so a plain PendingPurchase never equals a PaymentPurchase, even
        // when the shared fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // PendingPurchase.equals compares the inherited state; the checks below cover only the
        // fields this class declares.
        if (!super.equals(o)) {
            return false;
        }

        PaymentPurchase purchase = (PaymentPurchase) o;

        if (!equals(MarketBonusAbsolute, purchase.MarketBonusAbsolute)) {
            return false;
        }
        if (!equals(MarketBonusPercental, purchase.MarketBonusPercental)) {
            return false;
        }
        if (!equals(OneTimeBonusApplicable, purchase.OneTimeBonusApplicable)) {
            return false;
        }
        if (!equals(Signature, purchase.Signature)) {
            return false;
        }
        if (!equals(FeatureMainType, purchase.FeatureMainType)) {
            return false;
        }
        if (!equals(FeatureSubType, purchase.FeatureSubType)) {
            return false;
        }
        // PremiumAmount is autoboxed for the helper, which compares by value. For example, 500 and
        // 500 box to separate Integer objects, which fails the == check, but Integer.equals then
        // returns true.
        if (!equals(PremiumAmount, purchase.PremiumAmount)) {
            return false;
        }
        if (!equals(DeveloperPayload, purchase.DeveloperPayload)) {
            return false;
        }
        if (!equals(Locale, purchase.Locale)) {
            return false;
        }
        if (!equals(CrmTrackingId, purchase.CrmTrackingId)) {
            return false;
        }
        if (!equals(BonusPremiumAmount, purchase.BonusPremiumAmount)) {
            return false;
        }
        if (!equals(BonusExpiresAt, purchase.BonusExpiresAt)) {
            return false;
        }
        if (!equals(SubscriptionRuntimeType, purchase.SubscriptionRuntimeType)) {
            return false;
        }
        if (!equals(SubscriptionRuntimeValue, purchase.SubscriptionRuntimeValue)) {
            return false;
        }
        if (!equals(SubscriptionPayoutIntervalInMinutes, purchase.SubscriptionPayoutIntervalInMinutes)) {
            return false;
        }
        return equals(SubscriptionIntervalPremiumAmount, purchase.SubscriptionIntervalPremiumAmount);
    }

    /**
     * Null-safe comparison: two nulls match through ==, and a null against a non-null value gives
     * false. This private two-argument overload does not override Object.equals(Object).
     */
    private boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        // The int sum may overflow and wrap, which does not affect hashing. The array also
        // includes the inherited Product, ProviderReceipt and Session, while equals leaves those
        // to super.equals.
        return super.hashCode() + Arrays
            .hashCode(new Object[] {OneTimeBonusApplicable, MarketBonusPercental, MarketBonusAbsolute, DeveloperPayload,
                CrmTrackingId, Locale, Signature, FeatureMainType, FeatureSubType, PremiumAmount,
                Product, ProviderReceipt, Session, BonusPremiumAmount, BonusExpiresAt,
                SubscriptionRuntimeType, SubscriptionRuntimeValue, SubscriptionPayoutIntervalInMinutes,
                SubscriptionIntervalPremiumAmount});
    }
}
