package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' {@code AdRequest} (not served by any reachable registry).
 */
public final class AdRequest {
    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
