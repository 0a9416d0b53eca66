/*
 * Receives the date chosen in a date picker, writes it into the fragment's shared calendar, shows
 * it in the session_date text view and passes it to updateSessionDate. It then opens a 12-hour
 * time picker, prefilled from the calendar's current hour and minute, whose TimeSetHandler gets
 * the chosen date and the same format.
 */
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

    /**
     * This format is used for the label here and is also handed on to the time handler.
     */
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
        // Each read of the calendar field is checked; if the field was never set, an
        // UninitializedPropertyAccessException naming mCalendar is thrown.
        if (calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        // Only year, month and day change, so the hour and minute already in the calendar survive
        // and later seed the time picker; month is zero-based, as DatePicker reports it.
        calendar.set(year, month, dayOfMonth);
        View view = sessionFragment.getView();
        TextView textView = (TextView) (view == null ? null : view.findViewById(R.id.session_date));
        Calendar shownCalendar = sessionFragment.calendar;
        if (shownCalendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        textView.setText(simpleDateFormat.format(shownCalendar.getTime()).toString());
        Calendar pickedCalendar = sessionFragment.calendar;
        if (pickedCalendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        Date time = pickedCalendar.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "mCalendar.time");
        // The fragment receives the date before a time is picked, so updateSessionDate sees the
        // calendar's earlier time of day.
        sessionFragment.updateSessionDate(time);
        Context context = sessionFragment.requireContext();
        TimeSetHandler timeSetHandler = new TimeSetHandler(sessionFragment, year, month, dayOfMonth, simpleDateFormat);
        Calendar hourCalendar = sessionFragment.calendar;
        if (hourCalendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        int hour = hourCalendar.get(Calendar.HOUR_OF_DAY);
        Calendar minuteCalendar = sessionFragment.calendar;
        if (minuteCalendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        int minute = minuteCalendar.get(Calendar.MINUTE);
        // The false argument turns off 24-hour view, giving a 12-hour picker.
        new TimePickerDialog(context, timeSetHandler, hour, minute, false).show();
    }
}
