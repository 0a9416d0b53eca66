package app.session;

import androidx.fragment.app.DialogFragment;

/**
 * A member's QR code, and the premium offer.
 */
public final class MemberQrFragment extends DialogFragment {
    public static final int NO_ID = 0;
}
