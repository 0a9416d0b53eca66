/*
 * Routes clicks from several dialogs, fragments and activities through one listener, picking the
 * action by the kind code each constructor sets. Each case casts target back to the type its
 * constructor took, so kind and target must always agree. Most cases dismiss a dialog or open
 * another one with a Bundle of arguments. The report case (kind 10) builds an Excel sheet in the
 * fragment's workbook, then starts the system create-document picker. The workbook is only built
 * in memory here; this method never writes it out.
 */
package app.attendance.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.calnorex.quickattendance.MainActivity;
import com.calnorex.quickattendance.MemberDetails;
import com.calnorex.quickattendance.R;

import kotlin.jvm.internal.Intrinsics;

import app.session.BottomNoteFragment;
import app.session.DeleteConfirmFragment;
import app.session.DeleteGroupCallback;
import app.session.EditObjectFragment;
import app.session.MemberQrFragment;
import app.session.PremiumFragment;
import app.session.QrTipFragment;
import app.session.RateUsFragment;
import app.session.ReportFragment;

import attendance.AttendanceDraft;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class DialogActionClickListener implements View.OnClickListener {

    /**
     * Holds the screen that the click acts on; its real type is fixed by kind.
     */
    public final Object target;
    /**
     * Action code from 0 to 10, one per constructor; onClick switches on it.
     */
    public final int kind;

    public DialogActionClickListener(ReportFragment target) { this.kind = 10; this.target = target; }

    public DialogActionClickListener(RateUsFragment target) { this.kind = 9; this.target = target; }

    public DialogActionClickListener(QrTipFragment target) { this.kind = 8; this.target = target; }

    public DialogActionClickListener(PremiumFragment target) { this.kind = 7; this.target = target; }

    public DialogActionClickListener(MemberQrFragment target) { this.kind = 6; this.target = target; }

    public DialogActionClickListener(EditObjectFragment target) { this.kind = 5; this.target = target; }

    public DialogActionClickListener(DeleteConfirmFragment target) { this.kind = 4; this.target = target; }

    public DialogActionClickListener(BottomNoteFragment target) { this.kind = 3; this.target = target; }

    public DialogActionClickListener(MemberDetails target) { this.kind = 2; this.target = target; }

    public DialogActionClickListener(MainActivity target) { this.kind = 1; this.target = target; }

    public DialogActionClickListener(BrowseAttendanceFragment target) { this.kind = 0; this.target = target; }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Resets the attendance filter to the "all" chip.
                BrowseAttendanceFragment browseFragment = (BrowseAttendanceFragment) target;
                Intrinsics.checkNotNullParameter(browseFragment, "this$0");
                // This needs the fragment's view. When getView() is null the chip group lookup gives null,
                // and the call on it throws NullPointerException.
                View chipGroupView = browseFragment.getView();
                ((ChipGroup) (chipGroupView == null ? null : chipGroupView.findViewById(R.id.chipGroup))).check(R.id.chip_all);
                break;
            case 1:
                MainActivity mainActivity = (MainActivity) target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Opens the object editor with type 1 in its arguments, shown through the
                // activity's fragment manager.
                EditObjectFragment editObjectFragment = new EditObjectFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                editObjectFragment.setArguments(bundle);
                editObjectFragment.show(mainActivity.getSupportFragmentManager(), "edit_object_fragment");
                break;
            case 2:
                MemberDetails memberDetails = (MemberDetails) target;
                Intrinsics.checkNotNullParameter(memberDetails, "this$0");
                long memberId = memberDetails.memberId;
                // Passes the note currently shown on screen, so the editor opens with it;
                // MemberNameListener gets the saved result back.
                String shortNote = ((TextView) memberDetails.findViewById(R.id.member_short_note)).getText().toString();
                BottomNoteFragment bottomNoteFragment = new BottomNoteFragment();
                Bundle noteBundle = new Bundle();
                noteBundle.putLong("member_id", memberId);
                noteBundle.putString("short_note", shortNote);
                bottomNoteFragment.setArguments(noteBundle);
                bottomNoteFragment.noteListener = new MemberNameListener(memberDetails);
                bottomNoteFragment.show(memberDetails.getSupportFragmentManager(), "BottomNoteFragment");
                break;
            case 3:
                BottomNoteFragment noteFragment = (BottomNoteFragment) target;
                Intrinsics.checkNotNullParameter(noteFragment, "this$0");
                // The listener is optional. When none was set, the editor text is never read and
                // only dismiss runs.
                BottomNoteFragment.OnNoteSavedListener noteListener = noteFragment.noteListener;
                if (noteListener != null) {
                    View noteView = noteFragment.getView();
                    noteListener.onNoteSaved(String.valueOf(((TextInputEditText) (noteView == null ? null
                            : noteView.findViewById(R.id.bottom_note_editor))).getText()));
                }

                noteFragment.dismiss();
                break;
            case 4:
                DeleteConfirmFragment deleteConfirmFragment = (DeleteConfirmFragment) target;
                Intrinsics.checkNotNullParameter(deleteConfirmFragment, "this$0");
                deleteConfirmFragment.dismiss();
                break;
            case 5:
                EditObjectFragment groupFragment = (EditObjectFragment) target;
                Intrinsics.checkNotNullParameter(groupFragment, "this$0");
                // The confirm dialog is a child of the group editor, so DeleteGroupCallback acts
                // on that editor.
                androidx.fragment.app.FragmentManager childManager = groupFragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childManager, "childFragmentManager");
                DeleteConfirmFragment deleteFragment = new DeleteConfirmFragment();
                Bundle deleteBundle = new Bundle();
                deleteBundle.putString("title", groupFragment.getString(R.string.delete_this_group));
                // The subtitle is the group name followed at once by the warning text.
                deleteBundle.putString("subtitle", Intrinsics.stringPlus(groupFragment.name, groupFragment.getString(R.string.group_delete_warning)));
                deleteFragment.setArguments(deleteBundle);
                deleteFragment.deleteListener = new DeleteGroupCallback(groupFragment);
                deleteFragment.show(childManager, "delete_fragment");
                break;
            case 6:
                MemberQrFragment qrFragment = (MemberQrFragment) target;
                Intrinsics.checkNotNullParameter(qrFragment, "this$0");
                PremiumFragment premiumFragment = new PremiumFragment();
                Bundle premiumBundle = new Bundle();
                // Opens the premium dialog with fragment_type 3, as a child of the QR fragment.
                premiumBundle.putInt("fragment_type", 3);
                premiumFragment.setArguments(premiumBundle);
                premiumFragment.show(qrFragment.getChildFragmentManager(), "premium_fragment");
                break;
            case 7:
                PremiumFragment shownPremiumFragment = (PremiumFragment) target;
                int premiumType = PremiumFragment.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(shownPremiumFragment, "this$0");
                shownPremiumFragment.showRewardedAd();
                break;
            case 8:
                QrTipFragment qrTipFragment = (QrTipFragment) target;
                Intrinsics.checkNotNullParameter(qrTipFragment, "this$0");
                qrTipFragment.dismiss();
                break;
            case 9:
                RateUsFragment rateUsFragment = (RateUsFragment) target;
                Intrinsics.checkNotNullParameter(rateUsFragment, "this$0");
                // Resets the rate-us counters: the launch count restarts at 0, counted from now.
                // apply() writes in the background, so the values take effect in memory at once
                // but may reach disk later. MODE_PRIVATE keeps the file private to the app.
                SharedPreferences.Editor editor = rateUsFragment.requireContext().getSharedPreferences("rate_us", Context.MODE_PRIVATE).edit();
                editor.putLong("first_launch_date", System.currentTimeMillis());
                editor.putLong("launch_count", 0L);
                editor.apply();
                rateUsFragment.dismiss();
                break;
            case 10:
                ReportFragment reportFragment = (ReportFragment) target;
                Intrinsics.checkNotNullParameter(reportFragment, "this$0");
                View nameView = reportFragment.getView();
                // Only an empty name is refused; a name of spaces passes this length test.
                if (!(((EditText) (nameView == null ? null : nameView.findViewById(R.id.report_name_et))).getText()
                        .toString().length() == 0)) {
                    // Builds the report workbook, then asks the user where to save it.
                    SimpleDateFormat longDateFormat = new SimpleDateFormat(reportFragment.getString(R.string.report_long_date));
                    SimpleDateFormat shortDateFormat = new SimpleDateFormat(reportFragment.getString(R.string.report_short_date));
                    HSSFWorkbook workbook = reportFragment.workbook;
                    View sheetNameView = reportFragment.getView();
                    String sheetName = ((EditText) (sheetNameView == null ? null
                            : sheetNameView.findViewById(R.id.report_name_et))).getText().toString();
                            // POI throws IllegalArgumentException for a sheet name already in the
                            // workbook, so each report name must be new to
                            // reportFragment.workbook.
                            HSSFSheet sheet = workbook.createSheet(sheetName);
                            // Header cells get bold white text, centred on a solid sky-blue fill.
                            HSSFCellStyle headerStyle = reportFragment.workbook.createCellStyle();
                            HSSFFont headerFont = reportFragment.workbook.createFont();
                            headerFont.setBold(true);
                            headerFont.setColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
                            headerStyle.setFont(headerFont);
                            headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
                            headerStyle.setAlignment(HorizontalAlignment.CENTER);
                            headerStyle.setFillForegroundColor(IndexedColors.SKY_BLUE.getIndex());
                            HSSFCellStyle titleStyle = reportFragment.workbook.createCellStyle();
                            HSSFFont titleFont = reportFragment.workbook.createFont();
                            titleFont.setBold(true);
                            // POI font height is in twentieths of a point, so 360 gives an
                            // 18-point title.
                            titleFont.setFontHeight((short) 360);
                            titleStyle.setFont(titleFont);
                            // Holds rows 0 to 9 so the record loop can write into the rows that
                            // already exist instead of creating them again.
                            HSSFRow[] headerRows = new HSSFRow[10];
                            HSSFRow titleRow = sheet.createRow(0);
                            HSSFCell titleCell = titleRow.createCell(0);
                            titleCell.setCellValue(reportFragment.getString(R.string.attendance_report));
                            titleCell.setCellStyle(titleStyle);
                            headerRows[0] = titleRow;
                            // Columns 4 and 5 of rows 1 to 9 form the summary block beside the
                            // records table.
                            HSSFRow rangeRow = sheet.createRow(1);
                            HSSFCell rangeCell = rangeRow.createCell(4);
                            rangeCell.setCellStyle(headerStyle);
                            rangeCell.setCellValue(reportFragment.getString(R.string.date_range));
                            headerRows[1] = rangeRow;
                            HSSFRow boundsRow = sheet.createRow(2);
                            HSSFCell startCell = boundsRow.createCell(4);
                            startCell.setCellStyle(headerStyle);
                            startCell.setCellValue(reportFragment.getString(R.string.start));
                            HSSFCell endCell = boundsRow.createCell(5);
                            endCell.setCellStyle(headerStyle);
                            endCell.setCellValue(reportFragment.getString(R.string.end));
                            headerRows[2] = boundsRow;
                            HSSFRow datesRow = sheet.createRow(3);
                            HSSFCell startDateCell = datesRow.createCell(4);
                            Long startDate = reportFragment.startDate;
                            // A startDate of exactly 0 writes "*" in both bound cells; the end
                            // cell also tests startDate, not endDate.
                            startDateCell.setCellValue(startDate == null || startDate.longValue() != 0L ? shortDateFormat.format(reportFragment.startDate) : "*");
                            HSSFCell endDateCell = datesRow.createCell(5);
                            Long rangeStart = reportFragment.startDate;
                            endDateCell.setCellValue(rangeStart == null || rangeStart.longValue() != 0L ? shortDateFormat.format(reportFragment.endDate) : "*");
                            headerRows[3] = datesRow;
                            HSSFRow groupLabelRow = sheet.createRow(4);
                            HSSFCell groupLabelCell = groupLabelRow.createCell(4);
                            groupLabelCell.setCellValue(reportFragment.getString(R.string.group_name));
                            groupLabelCell.setCellStyle(headerStyle);
                            headerRows[4] = groupLabelRow;
                            HSSFRow groupRow = sheet.createRow(5);
                            groupRow.createCell(4).setCellValue(reportFragment.groupName);
                            headerRows[5] = groupRow;
                            HSSFRow percentageLabelRow = sheet.createRow(6);
                            HSSFCell percentageLabelCell = percentageLabelRow.createCell(4);
                            percentageLabelCell.setCellValue(reportFragment.getString(R.string.attendance_percentage));
                            percentageLabelCell.setCellStyle(headerStyle);
                            headerRows[6] = percentageLabelRow;
                            HSSFRow percentageRow = sheet.createRow(7);
                            // The percentage is written as text with a "%" suffix, for example 85
                            // gives "85%".
                            percentageRow.createCell(4).setCellValue(reportFragment.attendancePercentage + "%");
                            headerRows[7] = percentageRow;
                            HSSFRow averageLabelRow = sheet.createRow(8);
                            HSSFCell averageLabelCell = averageLabelRow.createCell(4);
                            averageLabelCell.setCellValue(reportFragment.getString(R.string.average_attendance));
                            averageLabelCell.setCellStyle(headerStyle);
                            headerRows[8] = averageLabelRow;
                            HSSFRow averageRow = sheet.createRow(9);
                            averageRow.createCell(4).setCellValue(reportFragment.averageAttendance);
                            headerRows[9] = averageRow;
                            List rows = Arrays.asList(headerRows);
                            // The title spans columns 0 to 5 of row 0.
                            sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 5));
                            sheet.addMergedRegion(new CellRangeAddress(1, 1, 4, 5));

                            // Rows 2 and 3 stay unmerged because their columns 4 and 5 hold
                            // separate start and end values.
                            for (int mergeRow = 4; mergeRow <= 9; ++mergeRow) {
                                sheet.addMergedRegion(new CellRangeAddress(mergeRow, mergeRow, 4, 5));
                            }

                            // Row 1 holds both the "date range" header and the table headers: name
                            // in column 0, date in 1, attended in 2.
                            HSSFRow tableHeader = (HSSFRow) rows.get(1);
                            HSSFCell dateHeader = tableHeader.createCell(1);
                            dateHeader.setCellValue(reportFragment.getString(R.string.date));
                            dateHeader.setCellStyle(headerStyle);
                            HSSFCell nameHeader = tableHeader.createCell(0);
                            nameHeader.setCellValue(reportFragment.getString(R.string.name));
                            nameHeader.setCellStyle(headerStyle);
                            HSSFCell attendedHeader = tableHeader.createCell(2);
                            attendedHeader.setCellValue(reportFragment.getString(R.string.attended));
                            attendedHeader.setCellStyle(headerStyle);
                            List<AttendanceDraft> records = reportFragment.records;
                            // Throws when the fragment has no records list.
                            Intrinsics.checkNotNull(records);
                            // index is pre-incremented, so the first record lands on row 2, under
                            // the table headers.
                            int index = 1;
                            Iterator<AttendanceDraft> recordIterator = records.iterator();

                            // Rows 2 to 9 already exist from the summary block; later rows are created.
                            while (recordIterator.hasNext()) {
                                AttendanceDraft attendanceDraft = recordIterator.next();
                                // Example: with 10 records, rows 2 to 9 are reused and rows 10 and
                                // 11 are created.
                                HSSFRow row = 2 <= ++index && index <= 9 ? (HSSFRow) rows.get(index) : sheet.createRow(index);
                                row.createCell(1).setCellValue(longDateFormat.format(attendanceDraft.date));
                                row.createCell(0).setCellValue(attendanceDraft.name);
                                row.createCell(2).setCellValue(reportFragment.getString(attendanceDraft.attended ? R.string.yes : R.string.no));
                            }

                            // Asks the system for an openable file to create, named after the
                            // report with ".xls" added.
                            Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                            intent.addCategory("android.intent.category.OPENABLE");
                            intent.setType("application/xls");
                            View titleView = reportFragment.getView();
                            intent.putExtra("android.intent.extra.TITLE", ((EditText) (titleView == null ? null
                                    : titleView.findViewById(R.id.report_name_et))).getText() + ".xls");
                            // Starts the document picker with request code 100.
                            reportFragment.startActivityForResult(intent, ReportFragment.DEFAULT_REQUEST);
                } else {
                    // With an empty name, no sheet is built; the error is shown on the name field.
                    View errorView = reportFragment.getView();
                    ((EditText) (errorView == null ? null : errorView.findViewById(R.id.report_name_et)))
                            .setError(reportFragment.getString(R.string.report_name_cannot_be_empty));
                }
                break;
        }
    }

}
