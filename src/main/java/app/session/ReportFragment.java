/*
 * Holds the report's inputs and one workbook created with the fragment; the export button goes
 * through DialogActionClickListener, and when the document picker answers under request code 100
 * with success, the workbook as it stands is written to the returned URI.
 */
package app.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.calnorex.quickattendance.R;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import app.attendance.ui.DialogActionClickListener;
import attendance.AttendanceDraft;

/**
 * Exports the statistics' records as an .xls report.
 */
public final class ReportFragment extends DialogFragment {
    public static final int DEFAULT_REQUEST = 100;
    /**
     * HSSFWorkbook writes the binary .xls format.
     */
    public HSSFWorkbook workbook = new HSSFWorkbook();
    // 0 and 0: all dates
    public Long startDate = 0L;
    public Long endDate = 0L;
    public String groupName;
    public String attendancePercentage;
    public String averageAttendance;
    public List<AttendanceDraft> records;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.report_export).setOnClickListener(new DialogActionClickListener(this));
    }

    /**
     * The document picker's answer: the workbook is written to the chosen file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DEFAULT_REQUEST && resultCode == Activity.RESULT_OK) {
            // Try-with-resources closes the stream even when writing fails; openOutputStream's
            // FileNotFoundException is an IOException, so it too ends in the toast.
            try (OutputStream out = requireContext().getContentResolver().openOutputStream(data.getData())) {
                workbook.write(out);
                // The dialog closes only after a successful write; on failure it stays open so the
                // export can be tried again.
                dismiss();
            } catch (IOException e) {
                Toast.makeText(requireContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
