package app.session;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.calnorex.quickattendance.R;

import app.attendance.ui.TimeSetHandler;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class SessionDateListener implements DatePickerDialog.OnDateSetListener {

    public final SessionFragment fragment;

    public final SimpleDateFormat dateFormat;

    public SessionDateListener(SessionFragment sessionFragment, SimpleDateFormat simpleDateFormat) {
        this.fragment = sessionFragment;
        this.dateFormat = simpleDateFormat;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        SessionFragment sessionFragment = this.fragment;
        SimpleDateFormat simpleDateFormat = this.dateFormat;
        Intrinsics.checkNotNullParameter(sessionFragment, "");
        Intrinsics.checkNotNullParameter(simpleDateFormat, "$format");
        Calendar calendar = sessionFragment.calendar;
        if (calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        calendar.set(year, month, dayOfMonth);
        View view = sessionFragment.getView();
        TextView textView = (TextView) (view == null ? null : view.findViewById(R.id.session_date));
        Calendar calendar2 = sessionFragment.calendar;
        if (calendar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        textView.setText(simpleDateFormat.format(calendar2.getTime()).toString());
        Calendar calendar3 = sessionFragment.calendar;
        if (calendar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        Date time = calendar3.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "mCalendar.time");
        sessionFragment.updateSessionDate(time);
        Context context = sessionFragment.requireContext();
        TimeSetHandler timeSetHandler = new TimeSetHandler(sessionFragment, year, month, dayOfMonth, simpleDateFormat);
        Calendar calendar4 = sessionFragment.calendar;
        if (calendar4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        int hour = calendar4.get(11);
        Calendar calendar5 = sessionFragment.calendar;
        if (calendar5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        int minute = calendar5.get(12);
        new TimePickerDialog(context, timeSetHandler, hour, minute, false).show();
    }
}
