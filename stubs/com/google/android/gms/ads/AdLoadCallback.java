package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' {@code AdLoadCallback} (not served by any reachable registry).
 */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
