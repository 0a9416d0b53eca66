/*
 * Wires the three answers: "later" is handed to DialogActionClickListener, while "never" and
 * "rate" share one listener that writes never_show_again as true to the "rate_us" preferences and
 * dismisses.
 */
package app.session;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.attendance.ui.DialogActionClickListener;

import com.calnorex.quickattendance.R;

/**
 * Asks for a rating after enough saved sessions: "rate" opens the store listing and, as "never",
 * stops asking; "later" starts the count again.
 */
public final class RateUsFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rate_us, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.rate_us_later).setOnClickListener(new DialogActionClickListener(this));
        View.OnClickListener never = v -> {
            requireContext().getSharedPreferences("rate_us", Context.MODE_PRIVATE).edit().putBoolean("never_show_again", true).apply();
            dismiss();
        };
        view.findViewById(R.id.rate_us_never).setOnClickListener(never);
        view.findViewById(R.id.rate_us_rate).setOnClickListener(v -> {
            // The market URI carries this app's own package name, so the store opens on this app's
            // listing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName())));
            // Reusing the "never" listener makes a rating stop all further prompts and close the
            // dialog.
            never.onClick(v);
        });
    }
}
