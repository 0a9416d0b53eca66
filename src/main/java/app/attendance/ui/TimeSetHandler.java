/*
 * Applies a picked time to the session fragment: the date fixed at construction plus the picked
 * hour and minute are set on the fragment's own calendar, which is changed in place, then shown in
 * the date field and passed to the fragment's updateSessionDate.
 */
package app.attendance.ui;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calnorex.quickattendance.R;

import app.session.SessionFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The session's time: the chosen date and time become the session's date.
 */
public final class TimeSetHandler implements TimePickerDialog.OnTimeSetListener {
    public final SessionFragment owner;
    public final int year;
    public final int month;
    public final int day;
    public final SimpleDateFormat format;

    public TimeSetHandler(SessionFragment owner, int year, int month, int day, SimpleDateFormat format) {
        this.owner = owner;
        this.year = year;
        this.month = month;
        this.day = day;
        this.format = format;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar calendar = owner.calendar;
        calendar.set(year, month, day, hourOfDay, minute);
        ((TextView) owner.requireView().findViewById(R.id.session_date)).setText(format.format(calendar.getTime()));
        owner.updateSessionDate(calendar.getTime());
    }
}
