/*
 * Mutable, all-public record of a purchase awaiting its session on corporate systems. equals and
 * hashCode use all five fields null-safely; since PaymentProduct and PaymentSession do not
 * override equals, those two fields compare by reference.
 */
package com.soldelin.core.frontend.payment.data;

import java.util.Arrays;
import java.util.Objects;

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

        return Objects.equals(productIdentifier, that.productIdentifier)
            && Objects.equals(Product, that.Product)
            && Objects.equals(Session, that.Session)
            && Objects.equals(ProviderReceipt, that.ProviderReceipt)
            && Objects.equals(ProviderPurchaseData, that.ProviderPurchaseData);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares; changing any of them after the object
        // is placed in a HashSet or used as a HashMap key makes it unfindable.
        return Arrays.hashCode(new Object[] {productIdentifier, Product, Session, ProviderReceipt, ProviderPurchaseData});
    }
}
