/*
 * Handles two click actions for a session fragment, chosen by the action code given at
 * construction. Action 0 saves a session: it cancels the fragment's job, queues a sheet deletion,
 * shows a toast and updates rate-us counters that may open a rating dialog. Any other code turns
 * scanning off through the session view model.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.calnorex.quickattendance.R;
import com.calnorex.quickattendance.data.AttendDatabase;

import kotlinx.coroutines.Job;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.AdvancedViewModel;
import viewmodel.DeleteSheetTask;
import viewmodel.MainViewModel;

public final class SaveSessionClickListener implements View.OnClickListener {

    public final SessionFragment fragment;

    /**
     * Selects the branch in onClick: 0 saves the session, and any other value stops scanning.
     */
    public final int action;

    public SaveSessionClickListener(SessionFragment sessionFragment, int action) {
        this.action = action;
        this.fragment = sessionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SessionFragment sessionFragment = this.fragment;
                Intrinsics.checkNotNullParameter(sessionFragment, "");
                Job sessionJob = sessionFragment.sessionJob;
                if (sessionJob != null) {
                    sessionJob.cancel(null);
                }
                // The deletion is queued only when both a selected id and the attendance view
                // model exist, and it runs on the database executor rather than the click thread.
                Long selectedId = sessionFragment.selectedId;
                if (selectedId != null) {
                    AdvancedViewModel advancedViewModel = sessionFragment.attendanceViewModel;
                    if (advancedViewModel != null) {
                        AttendDatabase.executor.execute(new DeleteSheetTask(advancedViewModel, selectedId.longValue(), 1));
                    }
                }
                Toast.makeText(sessionFragment.requireContext(), sessionFragment.getString(R.string.session_saved_successfully), Toast.LENGTH_SHORT).show();
                SharedPreferences sharedPreferences = sessionFragment.requireActivity().getSharedPreferences("rate_us", Context.MODE_PRIVATE);
                // Counters change only while never_show_again is false; nothing here resets
                // launch_count, so once both conditions below hold, the dialog opens on every
                // later save.
                if (!sharedPreferences.getBoolean("never_show_again", false)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    long launchCount = sharedPreferences.getLong("launch_count", 0L) + 1;
                    editor.putLong("launch_count", launchCount);
                    long firstLaunchDate = sharedPreferences.getLong("first_launch_date", 0L);
                    if (firstLaunchDate == 0) {
                        firstLaunchDate = System.currentTimeMillis();
                        editor.putLong("first_launch_date", firstLaunchDate);
                    }
                    // Ask for a rating after 10 saves and at least three days since the first one
                    if (launchCount >= 10 && System.currentTimeMillis() >= firstLaunchDate + 259200000) {
                        // Example: a stored count of 9 becomes 10, and with first_launch_date at
                        // 1,000,000 ms the dialog opens once the clock reaches 260,200,000 ms.
                        RateUsFragment rateUsFragment = new RateUsFragment();
                        rateUsFragment.show(sessionFragment.getParentFragmentManager(), "RATE US");
                    }
                    // Edits are applied after the dialog is shown, and the new count is kept
                    // whether or not the dialog opened.
                    editor.apply();
                    return;
                }
                return;
            default:
                SessionFragment hostFragment = this.fragment;
                Intrinsics.checkNotNullParameter(hostFragment, "");
                MainViewModel mainViewModel = hostFragment.sessionViewModel;
                if (mainViewModel != null) {
                    mainViewModel.setScanning(false);
                    return;
                }
                return;
        }
    }
}
