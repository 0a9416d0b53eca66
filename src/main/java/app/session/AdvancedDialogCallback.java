package app.session;

import adcore.LoadError;

import ads.InterstitialAdHelper;
import ads.SheetCallback;

/**
 * Keeps the fragment's interstitialAd in step with the latest load attempt.
 */
public final class AdvancedDialogCallback extends SheetCallback {
    public final EditObjectFragment fragment;

    public AdvancedDialogCallback(EditObjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object ad) {
        InterstitialAdHelper loadedAd = (InterstitialAdHelper)ad;
        fragment.interstitialAd = loadedAd;

    }

    @Override
    public void onFailure(LoadError loadFailure) {
        // Clearing the field on failure keeps a previously loaded ad from being reused.
        fragment.interstitialAd = null;

    }
}
