package com.calnorex.quickattendance;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import viewmodel.AdvancedViewModel;

/**
 * Changes a saved sheet's date, then its time.
 */
public class EditSheet extends AppCompatActivity {
    public static final int defaultIndex = 0;
    public Calendar mCalendar;
    public AdvancedViewModel mAdvancedViewModel;
    public long sheetId;
}
