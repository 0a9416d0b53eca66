package app.attendance.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import app.viewmodel.AdvancedViewModel;

import com.calnorex.quickattendance.EditSheet;
import com.calnorex.quickattendance.R;

import e4.op;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Applies a picked date to the sheet being edited, then asks for the time.
 */
public final class EditSheetDateListener implements DatePickerDialog.OnDateSetListener {
    public final EditSheet activity;
    public final SimpleDateFormat format;

    public EditSheetDateListener(EditSheet editSheet, SimpleDateFormat simpleDateFormat) {
        this.activity = editSheet;
        this.format = simpleDateFormat;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        EditSheet editSheet = this.activity;
        SimpleDateFormat simpleDateFormat = this.format;
        int defaultIndex = EditSheet.defaultIndex;
        op.f(editSheet, "this$0");
        op.f(simpleDateFormat, "$format");
        Calendar calendar = editSheet.mCalendar;
        if (calendar == null) {
            op.j("mCalendar");
            throw null;
        }
        // Only year, month and day change, and the calendar keeps its hour and minute. month is
        // zero-based, as DatePicker reports it.
        calendar.set(year, month, day);
        TextView preview = (TextView) editSheet.findViewById(R.id.new_sheet_time_preview);
        Calendar previewCalendar = editSheet.mCalendar;
        if (previewCalendar == null) {
            op.j("mCalendar");
            throw null;
        }
        preview.setText(simpleDateFormat.format(previewCalendar.getTime()).toString());
        AdvancedViewModel advancedViewModel = editSheet.mAdvancedViewModel;
        if (advancedViewModel == null) {
            op.j("mAdvancedViewModel");
            throw null;
        }
        Calendar timeCalendar = editSheet.mCalendar;
        if (timeCalendar == null) {
            op.j("mCalendar");
            throw null;
        }
        Date time = timeCalendar.getTime();
        op.e(time, "mCalendar.time");
        // The date is saved before the time dialog opens, so it stays saved even if that dialog is
        // cancelled. At this point the saved time of day is still the previous one.
        advancedViewModel.updateSheetDate(time, editSheet.sheetId);
        // After the date, the user also picks the time of the sheet.
        EditSheetTimeListener timeListener = new EditSheetTimeListener(editSheet, year, month, day, simpleDateFormat);
        Calendar hourCalendar = editSheet.mCalendar;
        if (hourCalendar == null) {
            op.j("mCalendar");
            throw null;
        }
        int hour = hourCalendar.get(11);
        Calendar minuteCalendar = editSheet.mCalendar;
        if (minuteCalendar == null) {
            op.j("mCalendar");
            throw null;
        }
        int minute = minuteCalendar.get(12);
        // The time picker starts at the calendar's current hour and minute and uses a 12-hour
        // display.
        new TimePickerDialog(editSheet, timeListener, hour, minute, false).show();
    }

}
