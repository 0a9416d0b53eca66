package app.session;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.calnorex.quickattendance.R;
import com.calnorex.quickattendance.data.AttendDatabase;

import attendance.Attendance;

import compat.ThemeConstants;

import e4.op;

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
        boolean tipSeen;
        switch (this.action) {
            case 0:
                SessionFragment sessionFragment = this.fragment;
                int state_idle = SessionFragment.STATE_IDLE;
                op.f(sessionFragment, "");
                String timeFormat = sessionFragment.C(R.string.time_format);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormat);
                Calendar calendar = sessionFragment.calendar;
                if (calendar == null) {
                    op.j("mCalendar");
                    throw null;
                }
                calendar.setTimeInMillis(System.currentTimeMillis());
                View view2 = sessionFragment.T;
                TextView textView = (TextView) (view2 == null ? null : view2.findViewById(R.id.session_date));
                Calendar calendar2 = sessionFragment.calendar;
                if (calendar2 == null) {
                    op.j("mCalendar");
                    throw null;
                }
                textView.setText(simpleDateFormat.format(calendar2.getTime()).toString());
                AdvancedViewModel advancedViewModel = sessionFragment.attendanceViewModel;
                if (advancedViewModel != null) {
                    long longValue = sessionFragment.sessionId.longValue();
                    Calendar calendar3 = sessionFragment.calendar;
                    if (calendar3 != null) {
                        Date time = calendar3.getTime();
                        op.e(time, "mCalendar.time");
                        AttendDatabase.executor.execute(new InsertAttendanceTask(advancedViewModel, new Attendance(0, longValue, time, true)));
                        return;
                    }
                    op.j("mCalendar");
                    throw null;
                }
                return;
            default:
                SessionFragment hostFragment = this.fragment;
                int state_idle2 = SessionFragment.STATE_IDLE;
                op.f(hostFragment, "");
                Context context = hostFragment.e0();
                // The QR tip is shown once before scanning is allowed
                if (!context.getSharedPreferences("First Update", 0).getBoolean("FirstTimeNewSheet", false)) {
                    QrTipFragment qrTipFragment = new QrTipFragment();
                    qrTipFragment.t0(hostFragment.t(), "");
                    tipSeen = false;
                } else {
                    tipSeen = true;
                }
                if (tipSeen) {
                    if (Build.VERSION.SDK_INT >= 23 && ThemeConstants.checkPermission(hostFragment.e0(), "android.permission.CAMERA") != 0) {
                        hostFragment.permissionLauncher.a("android.permission.CAMERA", null);
                        return;
                    }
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
