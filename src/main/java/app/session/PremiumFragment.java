/*
 * Two routes close the offer: the premium screen is started for a result under request code 101
 * and onActivityResult dismisses on a reported purchase, and showRewardedAd loads a rewarded ad
 * whose reward callback dismisses. The watch-ad button goes through DialogActionClickListener.
 */
package app.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.attendance.ui.DialogActionClickListener;

import com.calnorex.quickattendance.PremiumActivity;
import com.calnorex.quickattendance.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Offers premium, or a rewarded ad instead.
 */
public final class PremiumFragment extends DialogFragment {
    public static final int DEFAULT_TYPE = 0;
    public static final String REWARDED_AD_UNIT = "premium-rewarded";
    public static final int PREMIUM_REQUEST = 101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_premium, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.premium_go).setOnClickListener(v -> startActivityForResult(new Intent(requireContext(), PremiumActivity.class), PREMIUM_REQUEST));
        view.findViewById(R.id.premium_watch_ad).setOnClickListener(new DialogActionClickListener(this));
    }

    /**
     * The premium screen's answer: a successful purchase closes the offer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold; a cancelled screen, another request code or a result without the
        // PURCHASE_SUCCESSFUL extra set to true leaves the offer open.
        if (requestCode == PREMIUM_REQUEST && resultCode == Activity.RESULT_OK && data.getBooleanExtra("PURCHASE_SUCCESSFUL", false)) {
            dismiss();
        }
    }

    public void showRewardedAd() {
        // A new ad is requested on every call; only onAdLoaded is overridden, so a failed load
        // does nothing.
        RewardedAd.load(requireContext(), REWARDED_AD_UNIT, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // The dialog closes only when the reward is earned, not when the ad merely closes.
                rewardedAd.show(requireActivity(), reward -> dismiss());
            }
        });
    }
}
