package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's {@code BillingClientStateListener} (not served by any reachable
 * registry).
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
