package app.session;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.attendance.ui.ActionClickListener2;

import com.calnorex.quickattendance.R;

/**
 * Asks for a rating after enough saved sessions: "later" starts the count again, "never" stops
 * asking.
 */
public final class RateUsFragment extends DialogFragment {
    public static final int DEFAULT_INDEX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rate_us, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.rate_us_later).setOnClickListener(new ActionClickListener2(this));
        view.findViewById(R.id.rate_us_never).setOnClickListener(v -> {
            requireContext().getSharedPreferences("rate_us", 0).edit().putBoolean("never_show_again", true).apply();
            dismiss();
        });
    }
}
