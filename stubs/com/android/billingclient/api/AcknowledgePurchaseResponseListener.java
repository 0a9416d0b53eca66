package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's {@code AcknowledgePurchaseResponseListener} (not served by any
 * reachable registry).
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
