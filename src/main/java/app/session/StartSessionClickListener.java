/*
 * Handles two click actions for a session fragment, chosen by the action code. Action 0 starts a
 * session: it sets the shared calendar to now, shows it in session_date and queues insertion of a
 * new Attendance for the fragment's group on the database executor. Any other code turns scanning
 * on, but only once the QR tip flag is set and, on Android 6.0 and later, camera permission is
 * held.
 */
package app.session;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.calnorex.quickattendance.R;
import com.calnorex.quickattendance.data.AttendDatabase;

import attendance.Attendance;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import tasks.InsertAttendanceTask;

import viewmodel.AdvancedViewModel;
import viewmodel.MainViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class StartSessionClickListener implements View.OnClickListener {

    public final SessionFragment fragment;

    public final int action;

    public StartSessionClickListener(SessionFragment sessionFragment, int action) {
        this.action = action;
        this.fragment = sessionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Stays false when the tip dialog is shown, which ends this click without asking for the
        // camera or starting a scan.
        boolean tipSeen;
        switch (this.action) {
            case 0:
                SessionFragment sessionFragment = this.fragment;
                Intrinsics.checkNotNullParameter(sessionFragment, "");
                String timeFormat = sessionFragment.getString(R.string.time_format);
                // Built from the time_format string resource on each click, using the default
                // locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormat);
                Calendar calendar = sessionFragment.calendar;
                if (calendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
                    throw null;
                }
                calendar.setTimeInMillis(System.currentTimeMillis());
                View root = sessionFragment.getView();
                TextView textView = (TextView) (root == null ? null : root.findViewById(R.id.session_date));
                Calendar shownCalendar = sessionFragment.calendar;
                if (shownCalendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
                    throw null;
                }
                textView.setText(simpleDateFormat.format(shownCalendar.getTime()).toString());
                AdvancedViewModel advancedViewModel = sessionFragment.attendanceViewModel;
                if (advancedViewModel != null) {
                    // groupId is unboxed here, so it must be set before this action runs.
                    long groupId = sessionFragment.groupId.longValue();
                    Calendar startCalendar = sessionFragment.calendar;
                    if (startCalendar != null) {
                        Date time = startCalendar.getTime();
                        Intrinsics.checkNotNullExpressionValue(time, "mCalendar.time");
                        // The insert runs on the database executor, so the click returns before
                        // the row is stored.
                        AttendDatabase.executor.execute(new InsertAttendanceTask(advancedViewModel, new Attendance(0, groupId, time, true)));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
                    throw null;
                }
                return;
            default:
                SessionFragment hostFragment = this.fragment;
                Intrinsics.checkNotNullParameter(hostFragment, "");
                Context context = hostFragment.requireContext();
                // The QR tip is shown once before scanning is allowed
                if (!context.getSharedPreferences("First Update", Context.MODE_PRIVATE).getBoolean("FirstTimeNewSheet", false)) {
                    // The tip dialog opens while FirstTimeNewSheet is false or missing; this
                    // listener never sets that flag.
                    QrTipFragment qrTipFragment = new QrTipFragment();
                    qrTipFragment.show(hostFragment.getParentFragmentManager(), "");
                    tipSeen = false;
                } else {
                    tipSeen = true;
                }
                if (tipSeen) {
                    // Without camera permission, the launcher asks for it and this click ends
                    // without calling setScanning.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(hostFragment.requireContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        hostFragment.permissionLauncher.launch("android.permission.CAMERA");
                        return;
                    }
                    // With the tip seen and permission held, scanning is switched on through the
                    // view model; a null view model leaves it unchanged.
                    MainViewModel mainViewModel = hostFragment.sessionViewModel;
                    if (mainViewModel != null) {
                        mainViewModel.setScanning(true);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
