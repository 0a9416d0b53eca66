package app.attendance.ui;

import androidx.fragment.app.Fragment;

import java.util.List;

import attendance.AttendanceDraft;
import kotlinx.coroutines.Job;
import viewmodel.AdvancedViewModel;

/**
 * The active group's saved sheets, the statistics over a date range and the report.
 */
public final class BrowseAttendanceFragment extends Fragment {
    public static final int NONE = 0;
    public long startDate;
    public long endDate;
    public Long group;
    public Job database;
    public AdvancedViewModel viewModel;
    public List<AttendanceDraft> records;

    public void updateStatistics() {
    }
}
