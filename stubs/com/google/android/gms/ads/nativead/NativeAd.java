package com.google.android.gms.ads.nativead;

/**
 * Stand-in for Google Mobile Ads' {@code NativeAd} (not served by any reachable registry): a plain
 * ad that has only a headline.
 */
public class NativeAd {
    private final String headline;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
