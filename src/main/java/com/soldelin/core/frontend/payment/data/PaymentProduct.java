package com.soldelin.core.frontend.payment.data;

/**
 * The market product of a purchase, with its price in cents. For example, 499 means 4.99 in the
 * currency CurrencyCode.
 */
public class PaymentProduct {
    public final int PriceInCents;
    public final String CurrencyCode;
    public final boolean IsSubscription;

    public PaymentProduct(int priceInCents, String currencyCode, boolean isSubscription) {
        this.PriceInCents = priceInCents;
        this.CurrencyCode = currencyCode;
        this.IsSubscription = isSubscription;
    }

    @Override
    public String toString() {
        return "PaymentProduct{" +
            "PriceInCents=" + PriceInCents +
            ", CurrencyCode='" + CurrencyCode + '\'' +
            ", IsSubscription=" + IsSubscription +
            '}';
    }
}
