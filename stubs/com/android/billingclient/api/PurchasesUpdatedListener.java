package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's {@code PurchasesUpdatedListener} (not served by any reachable
 * registry). The list is null when no purchase was made.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
