package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's {@code Purchase} (not served by any reachable registry): a
 * completed purchase, made only by {@link BillingClient} after a test approved it.
 */
public final class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
