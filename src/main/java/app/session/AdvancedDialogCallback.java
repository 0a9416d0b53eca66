/*
 * Stores the outcome of an interstitial ad load on the EditObjectFragment: the loaded ad on
 * success and null on failure, so the fragment's interstitialAd field reflects the latest attempt.
 */
package app.session;

import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdvancedDialogCallback extends InterstitialAdLoadCallback {
    public final EditObjectFragment fragment;

    public AdvancedDialogCallback(EditObjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        fragment.interstitialAd = ad;

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadFailure) {
        fragment.interstitialAd = null;

    }
}
