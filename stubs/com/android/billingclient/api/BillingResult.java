package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's {@code BillingResult} (not served by any reachable registry).
 */
public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
