package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' {@code LoadAdError} (not served by any reachable registry). The
 * stand-in ads always load, so nothing here reports one.
 */
public class LoadAdError {
}
