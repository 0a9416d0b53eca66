package app.session;

import androidx.fragment.app.DialogFragment;

/**
 * Offers premium, or a rewarded ad instead.
 */
public final class PremiumFragment extends DialogFragment {
    public static final int DEFAULT_TYPE = 0;

    public void showRewardedAd() {
    }
}
