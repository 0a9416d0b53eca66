package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's {@code ProductDetails} (not served by any reachable registry):
 * a one-time product with a fixed title and price.
 */
public final class ProductDetails {

    ProductDetails() {
    }

    public String getTitle() {
        return "Premium";
    }

    public String getName() {
        return "Premium";
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return new OneTimePurchaseOfferDetails();
    }

    public static final class OneTimePurchaseOfferDetails {
        OneTimePurchaseOfferDetails() {
        }

        public String getFormattedPrice() {
            return "$1.00";
        }
    }
}
