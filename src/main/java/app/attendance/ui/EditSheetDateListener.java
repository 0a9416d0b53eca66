/*
 * Handles the chosen date for a sheet being edited, then asks for its time. The date is written
 * into EditSheet's shared mCalendar, shown in the preview, and stored through updateSheetDate. A
 * TimePickerDialog then opens with the calendar's current hour and minute, and
 * EditSheetTimeListener gets the picked date and the same format. mCalendar and mAdvancedViewModel
 * must be set before this runs; each null check throws UninitializedPropertyAccessException.
 */
package app.attendance.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import viewmodel.AdvancedViewModel;

import com.calnorex.quickattendance.EditSheet;
import com.calnorex.quickattendance.R;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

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
        Intrinsics.checkNotNullParameter(editSheet, "this$0");
        Intrinsics.checkNotNullParameter(simpleDateFormat, "$format");
        Calendar calendar = editSheet.mCalendar;
        if (calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        // Only year, month and day change; hour and minute stay as they were. DatePicker and
        // Calendar both count months from 0, so month passes through unchanged.
        calendar.set(year, month, day);
        TextView preview = (TextView) editSheet.findViewById(R.id.new_sheet_time_preview);
        Calendar previewCalendar = editSheet.mCalendar;
        if (previewCalendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        preview.setText(simpleDateFormat.format(previewCalendar.getTime()).toString());
        AdvancedViewModel advancedViewModel = editSheet.mAdvancedViewModel;
        if (advancedViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdvancedViewModel");
            throw null;
        }
        Calendar timeCalendar = editSheet.mCalendar;
        if (timeCalendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        Date time = timeCalendar.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "mCalendar.time");
        // The date is stored before the time is picked, so if the time dialog is cancelled, the
        // new date stays with the old time.
        advancedViewModel.updateSheetDate(time, editSheet.sheetId);
        // After the date, the user also picks the time of the sheet.
        EditSheetTimeListener timeListener = new EditSheetTimeListener(editSheet, year, month, day, simpleDateFormat);
        Calendar hourCalendar = editSheet.mCalendar;
        if (hourCalendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        int hour = hourCalendar.get(Calendar.HOUR_OF_DAY);
        Calendar minuteCalendar = editSheet.mCalendar;
        if (minuteCalendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCalendar");
            throw null;
        }
        int minute = minuteCalendar.get(Calendar.MINUTE);
        // false asks for a 12-hour clock rather than 24-hour.
        new TimePickerDialog(editSheet, timeListener, hour, minute, false).show();
    }

}
