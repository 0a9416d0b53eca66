/*
 * Opens with the sheet's stored time: the id and the time in millis come from the intent, the time
 * goes into mCalendar and the preview, and a date picker starts on that date. The fields are
 * public because the date and time listeners read and update them, and the same format instance is
 * passed on so every preview matches.
 */
package com.calnorex.quickattendance;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.attendance.ui.EditSheetDateListener;
import viewmodel.AdvancedViewModel;

/**
 * Changes a saved sheet's date, then its time.
 */
public class EditSheet extends AppCompatActivity {
    public Calendar mCalendar;
    public AdvancedViewModel mAdvancedViewModel;
    public long sheetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sheet);
        mAdvancedViewModel = new ViewModelProvider(this).get(AdvancedViewModel.class);
        sheetId = getIntent().getLongExtra("attendId", 0);
        mCalendar = Calendar.getInstance();
        // A missing "time" extra gives 0, the epoch start shown in local time.
        mCalendar.setTimeInMillis(getIntent().getLongExtra("time", 0));
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.time_format));
        ((TextView) findViewById(R.id.new_sheet_time_preview)).setText(sdf.format(mCalendar.getTime()));
        new DatePickerDialog(this, new EditSheetDateListener(this, sdf), mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
