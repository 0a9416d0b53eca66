/*
 * Finishes the sheet editor once a time is picked: the date captured when the listener was built
 * and the picked hour and minute are written into the editor's shared calendar, shown in its
 * preview, saved for the sheet through the view model, and then the editor is closed.
 */
package app.attendance.ui;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calnorex.quickattendance.EditSheet;
import com.calnorex.quickattendance.R;

import java.text.SimpleDateFormat;

/**
 * The sheet editor's time: the chosen date and time become the sheet's date.
 */
public final class EditSheetTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final EditSheet owner;
    public final int year;
    public final int month;
    public final int day;
    public final SimpleDateFormat format;

    public EditSheetTimeListener(EditSheet owner, int year, int month, int day, SimpleDateFormat format) {
        this.owner = owner;
        this.year = year;
        this.month = month;
        this.day = day;
        this.format = format;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Calendar.set with these five fields leaves seconds and milliseconds as they were in the
        // original timestamp.
        owner.mCalendar.set(year, month, day, hourOfDay, minute);
        ((TextView) owner.findViewById(R.id.new_sheet_time_preview)).setText(format.format(owner.mCalendar.getTime()));
        owner.mAdvancedViewModel.updateSheetDate(owner.mCalendar.getTime(), owner.sheetId);
        owner.finish();
    }
}
