/*
 * Shows the active group's saved sheets, computes attendance statistics over a date range and
 * opens the report dialog. onViewCreated registers two observers on the active group id. The
 * second cancels the previous sheets coroutine before launching a new one, so only the latest
 * group feeds SheetAdapter. startDate and endDate are shared by the chip handler, the picker
 * listeners, updateStatistics and the report button. records is read here but never assigned in
 * this class, and while it is null every range is empty.
 */
package app.attendance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calnorex.quickattendance.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import app.attendance.SheetAdapter;
import app.session.ReportFragment;
import attendance.AttendanceDraft;
import group.AttendGroup;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import viewmodel.AdvancedViewModel;
import viewmodel.MainViewModel;

/**
 * The active group's saved sheets, the statistics over a date range and the report.
 */
public final class BrowseAttendanceFragment extends Fragment {
    // 0 and 0: all dates
    public long startDate;
    /**
     * Inclusive upper bound, compared with record.date.getTime().
     */
    public long endDate;
    /**
     * Compared with each group's id when naming the report. While it is null no group matches, and
     * report.groupName keeps its default.
     */
    public Long groupId;
    public Job membersJob;
    public AdvancedViewModel viewModel;
    public List<AttendanceDraft> records;
    private MainViewModel mainViewModel;
    /**
     * Kept so the next group change can cancel the running collection.
     */
    private Job sheetsJob;
    /**
     * These two strings are set only by updateStatistics and are handed to the report, so they
     * stay null until it first runs.
     */
    private String attendancePercentage;
    private String averageAttendance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browse_attendance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(AdvancedViewModel.class);
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        SheetAdapter sheetAdapter = new SheetAdapter(requireActivity(), getViewLifecycleOwner());
        ((RecyclerView) view.findViewById(R.id.browse_sheets)).setAdapter(sheetAdapter);
        mainViewModel.activeGroupId.observe(getViewLifecycleOwner(), new MainObserver(this));
        mainViewModel.activeGroupId.observe(getViewLifecycleOwner(), groupId -> {
            if (sheetsJob != null) {
                sheetsJob.cancel(null);
            }
            // Launched in the view lifecycle's scope, so the collection also stops when the view
            // is destroyed. Each emission replaces the adapter's sheets.
            sheetsJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) ->
                            viewModel.observeSheets(groupId).collect((sheets, c) -> {
                                sheetAdapter.setSheets(sheets);
                                return Unit.INSTANCE;
                            }, continuation));
        });

        ((ChipGroup) view.findViewById(R.id.chipGroup)).setOnCheckedChangeListener((chipGroup, checkedId) -> {
            // Only the all-dates chip is handled here. The range chip opens the picker through its
            // own click listener.
            if (checkedId == R.id.chip_all) {
                startDate = 0;
                endDate = 0;
                updateStatistics();
            }
        });
        view.findViewById(R.id.chip_range).setOnClickListener(v -> {
            MaterialDatePicker<Pair<Long, Long>> picker = MaterialDatePicker.Builder.dateRangePicker().build();
            picker.addOnPositiveButtonClickListener(new DateRangeSelectedListener(this));
            // Cancelling the picker goes back to all dates
            picker.addOnNegativeButtonClickListener(new DialogActionClickListener(this));
            picker.show(getParentFragmentManager(), "date_range");
        });
        view.findViewById(R.id.browse_report).setOnClickListener(v -> {
            ReportFragment report = new ReportFragment();
            // groupId is a Long, so the comparison unboxes it, and the null check before it
            // prevents a NullPointerException.
            for (AttendGroup attendGroup : mainViewModel.groupLiveData.getValue()) {
                if (groupId != null && attendGroup.id == groupId) {
                    report.groupName = attendGroup.name;
                }
            }
            report.startDate = startDate;
            report.endDate = endDate;
            report.attendancePercentage = attendancePercentage;
            report.averageAttendance = averageAttendance;
            // The report gets a new filtered list built at click time.
            report.records = recordsInRange();
            report.show(getParentFragmentManager(), "report");
        });
    }

    /**
     * The percentage of present records and the mean number of present members per session, over
     * the records in the date range.
     */
    public void updateStatistics() {
        List<AttendanceDraft> range = recordsInRange();
        int present = 0;
        // Sessions are distinct Date values, so records with the same timestamp count as one
        // session.
        HashSet<Date> sessions = new HashSet<>();
        for (AttendanceDraft record : range) {
            if (record.attended) {
                present++;
            }
            sessions.add(record.date);
        }
        // Rounds to one decimal. Example: 7 present of 9 records gives 7000/9 = 777.8, rounded to
        // 778, then 77.8. An empty range gives 0.0 and avoids dividing by zero.
        attendancePercentage = String.valueOf(range.isEmpty() ? 0.0 : Math.round(present * 1000.0 / range.size()) / 10.0);
        // Example: 7 present over 3 distinct dates gives 70/3 = 23.3, rounded to 23, then 2.3.
        averageAttendance = String.valueOf(sessions.isEmpty() ? 0.0 : Math.round(present * 10.0 / sessions.size()) / 10.0);
        // getView is null before the view exists or after it is destroyed. The strings are still
        // updated for the report in that case.
        View view = getView();
        if (view != null) {
            ((TextView) view.findViewById(R.id.browse_percentage)).setText(attendancePercentage + "%");
            ((TextView) view.findViewById(R.id.browse_average)).setText(averageAttendance);
        }
    }

    private List<AttendanceDraft> recordsInRange() {
        List<AttendanceDraft> range = new ArrayList<>();
        if (records != null) {
            for (AttendanceDraft record : records) {
                long time = record.date.getTime();
                // && binds tighter than ||, so 0 and 0 accepts every record, and otherwise both
                // bounds are inclusive. A record exactly at endDate is kept.
                if (startDate == 0 && endDate == 0 || time >= startDate && time <= endDate) {
                    range.add(record);
                }
            }
        }
        return range;
    }
}
