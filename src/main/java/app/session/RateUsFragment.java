package app.session;

import androidx.fragment.app.DialogFragment;

/**
 * Asks for a rating after enough saved sessions.
 */
public final class RateUsFragment extends DialogFragment {
    public static final int DEFAULT_INDEX = 0;
}
