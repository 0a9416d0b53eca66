package app.session;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.attendance.ui.DialogActionClickListener;

import com.calnorex.quickattendance.R;

/**
 * The tip shown before the first QR scan. Once shown it is marked as seen, so the next tap on the
 * scan button goes on to scanning.
 */
public final class QrTipFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qr_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        requireContext().getSharedPreferences("First Update", Context.MODE_PRIVATE).edit().putBoolean("FirstTimeNewSheet", true).apply();
        view.findViewById(R.id.qr_tip_ok).setOnClickListener(new DialogActionClickListener(this));
    }
}
