package com.soldelin.core.frontend.payment.data;

import java.util.Arrays;

/**
 * A purchase whose session is still open on corporate systems.
 */
public class PendingPurchase {
    public String productIdentifier;
    public PaymentProduct Product;
    public PaymentSession Session;
    public String ProviderReceipt;
    public String ProviderPurchaseData;

    public String getProductIdentifier() {
        return productIdentifier;
    }

    /**
     * A purchase without a product is no subscription.
     */
    public boolean isSubscription() {
        return Product != null && Product.IsSubscription;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PendingPurchase that = (PendingPurchase) o;

        return equals(productIdentifier, that.productIdentifier)
            && equals(Product, that.Product)
            && equals(Session, that.Session)
            && equals(ProviderReceipt, that.ProviderReceipt)
            && equals(ProviderPurchaseData, that.ProviderPurchaseData);
    }

    private static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {productIdentifier, Product, Session, ProviderReceipt, ProviderPurchaseData});
    }
}
