/*
 * Turns a confirmed date-range pick into whole local-day bounds on BrowseAttendanceFragment, then
 * refreshes its statistics. Both picker values are shifted to local midnight and their hour is set
 * to 0. The end is then moved one day forward, less one millisecond, so startDate..endDate covers
 * each picked day fully.
 */
package app.attendance.ui;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.TimeZone;

public final class DateRangeSelectedListener implements MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> {
    public final BrowseAttendanceFragment fragment;

    public DateRangeSelectedListener(BrowseAttendanceFragment browseAttendanceFragment) {
        this.fragment = browseAttendanceFragment;
    }

    @Override
    public final void onPositiveButtonClick(Pair<Long, Long> dateRange) {
        BrowseAttendanceFragment browseAttendanceFragment = this.fragment;
        Intrinsics.checkNotNullParameter(browseAttendanceFragment, "this$0");
        Intrinsics.checkNotNullParameter(dateRange, "selection");
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        // The picker gives each day as its UTC midnight; less the zone's offset it is the local midnight.
        TimeZone zone = TimeZone.getDefault();
        Long start = dateRange.first;
        // A null bound falls back to the current time; only HOUR_OF_DAY is reset later, so its
        // minutes, seconds and milliseconds stay.
        long startMillis = start == null ? System.currentTimeMillis() : start.longValue() - zone.getOffset(start);
        startCalendar.setTimeInMillis(startMillis);
        Long end = dateRange.second;
        endCalendar.setTimeInMillis(end == null ? System.currentTimeMillis() : end.longValue() - zone.getOffset(end));
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        // The range ends one millisecond before the day after the selected end.
        endCalendar.add(Calendar.DAY_OF_WEEK, 1);
        // Example: picking 3 March to 10 March gives startDate 3 March 00:00 local and endDate 10
        // March 23:59:59.999 local.
        browseAttendanceFragment.startDate = startCalendar.getTimeInMillis();
        browseAttendanceFragment.endDate = endCalendar.getTimeInMillis() - 1;
        // Runs after both fields are written, so the statistics read the new range.
        browseAttendanceFragment.updateStatistics();
    }

}
