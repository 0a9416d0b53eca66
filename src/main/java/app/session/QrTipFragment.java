package app.session;

import androidx.fragment.app.DialogFragment;

/**
 * The tip shown before the first QR scan.
 */
public final class QrTipFragment extends DialogFragment {
    public static final int DEFAULT_FLAG = 0;
}
