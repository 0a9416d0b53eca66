package app.attendance.ui;

import e4.op;

import java.util.Calendar;

/**
 * Turns a picked date range into the fragment's startDate and endDate, then refreshes its
 * statistics. A missing start or end falls back to the current time.
 */
public final class DateRangeSelectedListener implements com.google.android.material.datepicker.s_2 {
    public final BrowseAttendanceFragment fragment;

    public DateRangeSelectedListener(BrowseAttendanceFragment browseAttendanceFragment) {
        this.fragment = browseAttendanceFragment;
    }

    @Override
    public final void a(Object obj) {
        BrowseAttendanceFragment browseAttendanceFragment = this.fragment;
        m0.b_2 dateRange = (m0.b_2) obj;
        int none = BrowseAttendanceFragment.NONE;
        op.f(browseAttendanceFragment, "this$0");
        op.f(dateRange, "selection");
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        Long start = (Long) dateRange.a;
        long startMillis = start == null ? System.currentTimeMillis() : start.longValue();
        startCalendar.setTimeInMillis(startMillis);
        Long end = (Long) dateRange.b;
        endCalendar.setTimeInMillis(end == null ? System.currentTimeMillis() : end.longValue());
        startCalendar.set(11, 0);
        endCalendar.set(11, 0);
        // The range ends one millisecond before the day after the selected end.
        endCalendar.add(7, 1);
        browseAttendanceFragment.startDate = startCalendar.getTimeInMillis();
        browseAttendanceFragment.endDate = endCalendar.getTimeInMillis() - 1;
        browseAttendanceFragment.updateStatistics();
    }

}
