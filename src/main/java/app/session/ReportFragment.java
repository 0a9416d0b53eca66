package app.session;

import androidx.fragment.app.DialogFragment;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.util.List;

import attendance.AttendanceDraft;

/**
 * Exports the statistics' records as an .xls report.
 */
public final class ReportFragment extends DialogFragment {
    public static final int DEFAULT_REQUEST = 100;
    public HSSFWorkbook workbook = new HSSFWorkbook();
    public Long startDate = 0L;
    public Long endDate = 0L;
    public String groupName;
    public String attendancePercentage;
    public String averageAttendance;
    public List<AttendanceDraft> records;
}
