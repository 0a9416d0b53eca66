package app.session;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

import viewmodel.AdvancedViewModel;

/**
 * Adds or edits a group (type 1) or a member (type 2).
 */
public final class EditObjectFragment extends DialogFragment {
    public static final int GROUP_TYPE = 1;
    public String name;
    public List groupList;
    public Long groupId;
    public Long objectId;
    public AdvancedViewModel advancedViewModel;
    public InterstitialAd interstitialAd;
}
