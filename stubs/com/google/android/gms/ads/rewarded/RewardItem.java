package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' {@code RewardItem} (not served by any reachable registry): the
 * granted reward; callers read nothing from it.
 */
public final class RewardItem {
    RewardItem() {
    }
}
