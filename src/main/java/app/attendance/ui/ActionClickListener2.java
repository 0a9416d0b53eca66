package app.attendance.ui;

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

import e4.op;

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

import o9.q1_2;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Routes a click to one of eleven screens. Each constructor fixes kind (0 to 10) together with a
 * target of the matching type, and onClick casts target by kind, so the two must always be set as
 * a pair. A kind outside 0 to 10 makes a click do nothing.
 */
public final class ActionClickListener2 implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ActionClickListener2(ReportFragment target) { this.kind = 10; this.target = target; }

    public ActionClickListener2(RateUsFragment target) { this.kind = 9; this.target = target; }

    public ActionClickListener2(QrTipFragment target) { this.kind = 8; this.target = target; }

    public ActionClickListener2(PremiumFragment target) { this.kind = 7; this.target = target; }

    public ActionClickListener2(MemberQrFragment target) { this.kind = 6; this.target = target; }

    public ActionClickListener2(EditObjectFragment target) { this.kind = 5; this.target = target; }

    public ActionClickListener2(DeleteConfirmFragment target) { this.kind = 4; this.target = target; }

    public ActionClickListener2(BottomNoteFragment target) { this.kind = 3; this.target = target; }

    public ActionClickListener2(MemberDetails target) { this.kind = 2; this.target = target; }

    public ActionClickListener2(MainActivity target) { this.kind = 1; this.target = target; }

    public ActionClickListener2(BrowseAttendanceFragment target) { this.kind = 0; this.target = target; }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BrowseAttendanceFragment browseFragment = (BrowseAttendanceFragment) target;
                int none = BrowseAttendanceFragment.NONE;
                op.f(browseFragment, "this$0");
                // This needs the fragment's view. When T is null the chip group lookup gives null,
                // and the call on it throws NullPointerException.
                View chipGroupView = browseFragment.T;
                ((ChipGroup) (chipGroupView == null ? null : chipGroupView.findViewById(R.id.chipGroup))).c(R.id.chip_all);
                break;
            case 1:
                MainActivity mainActivity = (MainActivity) target;
                int defaultIndex = MainActivity.defaultIndex;
                op.f(mainActivity, "this$0");
                EditObjectFragment editObjectFragment = new EditObjectFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                editObjectFragment.j0(bundle);
                editObjectFragment.t0(mainActivity.q(), "edit_object_fragment");
                break;
            case 2:
                MemberDetails memberDetails = (MemberDetails) target;
                int defaultValue = MemberDetails.DEFAULT_VALUE;
                op.f(memberDetails, "this$0");
                // The note sheet starts from the member id and the note text currently shown on
                // the details screen. Case 3 later passes the edited text to the
                // MemberNameListener set here.
                long memberId = memberDetails.memberId;
                String shortNote = ((TextView) memberDetails.findViewById(R.id.member_short_note)).getText().toString();
                BottomNoteFragment bottomNoteFragment = new BottomNoteFragment();
                Bundle noteBundle = new Bundle();
                noteBundle.putLong("member_id", memberId);
                noteBundle.putString("short_note", shortNote);
                bottomNoteFragment.j0(noteBundle);
                bottomNoteFragment.noteListener = new MemberNameListener(memberDetails);
                bottomNoteFragment.t0(memberDetails.q(), "BottomNoteFragment");
                break;
            case 3:
                BottomNoteFragment noteFragment = (BottomNoteFragment) target;
                int noteStyle = BottomNoteFragment.DEFAULT_STYLE;
                op.f(noteFragment, "this$0");
                // The listener is optional. When none was set, the editor text is never read and
                // only u0 runs.
                BottomNoteFragment.NoteListener noteListener = noteFragment.noteListener;
                if (noteListener != null) {
                    View noteView = noteFragment.T;
                    noteListener.onNoteSaved(String.valueOf(((TextInputEditText) (noteView == null ? null
                            : noteView.findViewById(R.id.bottom_note_editor))).getText()));
                }

                noteFragment.u0();
                break;
            case 4:
                DeleteConfirmFragment deleteConfirmFragment = (DeleteConfirmFragment) target;
                int deleteStyle = DeleteConfirmFragment.DEFAULT_STYLE;
                op.f(deleteConfirmFragment, "this$0");
                deleteConfirmFragment.p0(false, false);
                break;
            case 5:
                EditObjectFragment groupFragment = (EditObjectFragment) target;
                int groupType = EditObjectFragment.GROUP_TYPE;
                op.f(groupFragment, "this$0");
                androidx.fragment.app.f0_2 childManager = groupFragment.j();
                op.e(childManager, "childFragmentManager");
                DeleteConfirmFragment deleteFragment = new DeleteConfirmFragment();
                Bundle deleteBundle = new Bundle();
                // The subtitle joins the group name with the warning text. DeleteGroupCallback
                // receives the group fragment, so the confirmation acts on that group.
                deleteBundle.putString("title", groupFragment.C(R.string.delete_this_group));
                deleteBundle.putString("subtitle", op.i(groupFragment.name, groupFragment.C(R.string.group_delete_warning)));
                deleteFragment.j0(deleteBundle);
                deleteFragment.deleteListener = new DeleteGroupCallback(groupFragment);
                deleteFragment.t0(childManager, "delete_fragment");
                break;
            case 6:
                MemberQrFragment qrFragment = (MemberQrFragment) target;
                int noId = MemberQrFragment.NO_ID;
                op.f(qrFragment, "this$0");
                PremiumFragment premiumFragment = new PremiumFragment();
                Bundle premiumBundle = new Bundle();
                premiumBundle.putInt("fragment_type", 3);
                premiumFragment.j0(premiumBundle);
                premiumFragment.t0(qrFragment.j(), "premium_fragment");
                break;
            case 7:
                PremiumFragment shownPremiumFragment = (PremiumFragment) target;
                int premiumType = PremiumFragment.DEFAULT_TYPE;
                op.f(shownPremiumFragment, "this$0");
                shownPremiumFragment.showRewardedAd();
                break;
            case 8:
                QrTipFragment qrTipFragment = (QrTipFragment) target;
                int defaultFlag = QrTipFragment.DEFAULT_FLAG;
                op.f(qrTipFragment, "this$0");
                qrTipFragment.p0(false, false);
                break;
            case 9:
                RateUsFragment rateUsFragment = (RateUsFragment) target;
                int rateIndex = RateUsFragment.DEFAULT_INDEX;
                op.f(rateUsFragment, "this$0");
                // Resets the rate-us counters: the launch count restarts at 0, counted from now.
                // apply() writes in the background, so the values take effect in memory at once
                // but may reach disk later. Mode 0 keeps the file private to the app.
                SharedPreferences.Editor edit = rateUsFragment.e0().getSharedPreferences("rate_us", 0).edit();
                edit.putLong("first_launch_date", System.currentTimeMillis());
                edit.putLong("launch_count", 0L);
                edit.apply();
                rateUsFragment.p0(false, false);
                break;
            case 10:
                ReportFragment reportFragment = (ReportFragment) target;
                int defaultRequest = ReportFragment.DEFAULT_REQUEST;
                op.f(reportFragment, "this$0");
                View nameView = reportFragment.T;
                // An empty report name stops here. The field shows an error, and no sheet or file
                // is created. Only the length is checked, so a name made of spaces passes.
                if (!(((EditText) (nameView == null ? null : nameView.findViewById(R.id.report_name_et))).getText()
                        .toString().length() == 0)) {
                    // Builds the report workbook, then asks the user where to save it.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(reportFragment.C(R.string.report_long_date));
                    SimpleDateFormat shortDateFormat = new SimpleDateFormat(reportFragment.C(R.string.report_short_date));
                    t9.h_2 reportWriter = reportFragment.workbook;
                    View sheetNameView = reportFragment.T;
                    String sheetName = ((EditText) (sheetNameView == null ? null
                            : sheetNameView.findViewById(R.id.report_name_et))).getText().toString();
                    Objects.requireNonNull(reportWriter);
                    if (sheetName == null) {
                        throw new IllegalArgumentException("sheetName must not be null");
                    } else {
                        n9.b_2 workbookRecord = reportWriter.u;
                        int size = reportWriter.v.size();
                        Objects.requireNonNull(workbookRecord);
                        // Names are cut to 31 characters, so two names that differ only after the
                        // 31st character count as the same.
                        String shortName = sheetName.length() > 31 ? sheetName.substring(0, 31) : sheetName;
                        boolean firstSheet = false;

                        // Sheet names are compared on their first 31 characters, ignoring case.
                        Iterator<o9.g_2> it = workbookRecord.d.iterator();
                        int sheetIndex = 0;
                        boolean nameTaken;
                        while (true) {
                            if (!it.hasNext()) {
                                nameTaken = false;
                                break;
                            } else {
                                o9.g_2 next = it.next();
                                int nextIndex = sheetIndex + 1;
                                // The entry at position size is skipped, where size is the number
                                // of sheets already in reportWriter.v. Example: "Week 1" against
                                // an existing "WEEK 1" counts as taken and throws below.
                                if (size != sheetIndex && shortName.equalsIgnoreCase(next.c_4.length() > 31 ? next.c_4.substring(0, 31) : next.c_4)) {
                                    nameTaken = true;
                                    break;
                                }
                                sheetIndex = nextIndex;
                            }
                        }

                        // The workbook is kept on the fragment, so every successful tap adds a
                        // sheet to it. Tapping again with an unchanged name throws here.
                        if (nameTaken) {
                            throw new IllegalArgumentException("The workbook already contains a sheet named '" + sheetName + "'");
                        } else {
                            t9.g_2 sheet = new t9.g_2(reportWriter);
                            n9.b_2 sheetRecords = reportWriter.u;
                            int size2 = reportWriter.v.size();
                            sheetRecords.b(size2);
                            // The stored name uses the same 31-character cut as the duplicate
                            // check, so later checks compare like with like.
                            String boundName = sheetName.length() > 31 ? sheetName.substring(0, 31) : sheetName;
                            sheetRecords.d.get(size2).j(boundName);
                            reportWriter.v.add(sheet);
                            // firstSheet is true only when this sheet is the only one in the
                            // workbook. Both updates of the window record below take that value.
                            if (reportWriter.v.size() == 1) {
                                firstSheet = true;
                            }

                            q1_2 windowRecord = sheet.p.c;
                            windowRecord.a = q1_2.q.e(windowRecord.a, firstSheet);
                            q1_2 windowRecord2 = sheet.p.c;
                            windowRecord2.a = q1_2.r.e(windowRecord2.a, firstSheet);
                            t9.b_2 headerStyle = reportFragment.workbook.W();
                            t9.d_2 headerFont = reportFragment.workbook.X();
                            headerFont.a.d = 700;
                            headerFont.a.c = u9.b_2.a_2.WHITE.b();
                            headerStyle.c(headerFont);
                            headerStyle.a.h = o9.w_2.N.g(headerStyle.a.h, oa.d_2.SOLID_FOREGROUND.p);
                            headerStyle.a.e = o9.w_2.y.e(headerStyle.a.e, true);
                            headerStyle.a.d = o9.w_2.n.f(headerStyle.a.d, (short) 2);
                            headerStyle.a.i = o9.w_2.O.f(headerStyle.a.i, oa.f_2.SKY_BLUE.p);
                            headerStyle.a();
                            t9.b_2 titleStyle = reportFragment.workbook.W();
                            t9.d_2 titleFont = reportFragment.workbook.X();
                            o9.a0_2 titleFontRecord = titleFont.a;
                            titleFontRecord.d = 700;
                            titleFontRecord.a = (short) 360;
                            titleStyle.c(titleFont);
                            // Rows 0 to 9 hold the title and the summary in columns 4 and 5. The
                            // array keeps them so the record loop can reuse rows 2 to 9 rather
                            // than create them again.
                            t9.f_2[] headerRows = new t9.f_2[10];
                            t9.f_2 titleRow = sheet.f(0);
                            t9.a_2 titleCell = titleRow.d(0);
                            titleCell.e(reportFragment.C(R.string.attendance_report));
                            titleCell.c(titleStyle);
                            headerRows[0] = titleRow;
                            t9.f_2 rangeRow = sheet.f(1);
                            t9.a_2 rangeCell = rangeRow.d(4);
                            rangeCell.c(headerStyle);
                            rangeCell.e(reportFragment.C(R.string.date_range));
                            headerRows[1] = rangeRow;
                            t9.f_2 boundsRow = sheet.f(2);
                            t9.a_2 startCell = boundsRow.d(4);
                            startCell.c(headerStyle);
                            startCell.e(reportFragment.C(R.string.start));
                            t9.a_2 endCell = boundsRow.d(5);
                            endCell.c(headerStyle);
                            endCell.e(reportFragment.C(R.string.end));
                            headerRows[2] = boundsRow;
                            t9.f_2 datesRow = sheet.f(3);
                            t9.a_2 startDateCell = datesRow.d(4);
                            Long startDate = reportFragment.startDate;
                            // A startDate of 0 means no range, and both the start and end cells
                            // then show "*". The end cell also tests startDate, so it follows the
                            // start's state.
                            startDateCell.e(startDate == null || startDate.longValue() != 0L ? shortDateFormat.format(reportFragment.startDate) : "*");
                            t9.a_2 endDateCell = datesRow.d(5);
                            Long rangeStart = reportFragment.startDate;
                            endDateCell.e(rangeStart == null || rangeStart.longValue() != 0L ? shortDateFormat.format(reportFragment.endDate) : "*");
                            headerRows[3] = datesRow;
                            t9.f_2 groupLabelRow = sheet.f(4);
                            t9.a_2 groupLabelCell = groupLabelRow.d(4);
                            groupLabelCell.e(reportFragment.C(R.string.group_name));
                            groupLabelCell.c(headerStyle);
                            headerRows[4] = groupLabelRow;
                            t9.f_2 groupRow = sheet.f(5);
                            groupRow.d(4).e(reportFragment.groupName);
                            headerRows[5] = groupRow;
                            t9.f_2 percentageLabelRow = sheet.f(6);
                            t9.a_2 percentageLabelCell = percentageLabelRow.d(4);
                            percentageLabelCell.e(reportFragment.C(R.string.attendance_percentage));
                            percentageLabelCell.c(headerStyle);
                            headerRows[6] = percentageLabelRow;
                            t9.f_2 percentageRow = sheet.f(7);
                            percentageRow.d(4).e(reportFragment.attendancePercentage + "%");
                            headerRows[7] = percentageRow;
                            t9.f_2 averageLabelRow = sheet.f(8);
                            t9.a_2 averageLabelCell = averageLabelRow.d(4);
                            averageLabelCell.e(reportFragment.C(R.string.average_attendance));
                            averageLabelCell.c(headerStyle);
                            headerRows[8] = averageLabelRow;
                            t9.f_2 averageRow = sheet.f(9);
                            averageRow.d(4).e(reportFragment.averageAttendance);
                            headerRows[9] = averageRow;
                            List rows = m8.a_2.b(headerRows);
                            g_merge:
                            {
                                // The title spans row 0 and the date-range label spans columns 4
                                // and 5 of row 1. Rows 2 and 3 stay unmerged so start and end sit
                                // in separate cells.
                                sheet.d(new pa.b_2(0, 0, 0, 5));
                                sheet.d(new pa.b_2(1, 1, 4, 5));
                            }

                            for (int mergeRow = 4; mergeRow <= 9; ++mergeRow) {
                                sheet.d(new pa.b_2(mergeRow, mergeRow, 4, 5));
                            }

                            // The table header shares row 1 with the date-range label. Name, date
                            // and attended go in columns 0 to 2, clear of the summary in columns 4
                            // and 5.
                            t9.f_2 tableHeader = (t9.f_2) rows.get(1);
                            t9.a_2 dateHeader = tableHeader.d(1);
                            dateHeader.e(reportFragment.C(R.string.date));
                            dateHeader.c(headerStyle);
                            t9.a_2 nameHeader = tableHeader.d(0);
                            nameHeader.e(reportFragment.C(R.string.name));
                            nameHeader.c(headerStyle);
                            t9.a_2 attendedHeader = tableHeader.d(2);
                            attendedHeader.e(reportFragment.C(R.string.attended));
                            attendedHeader.c(headerStyle);
                            List<AttendanceDraft> records = reportFragment.records;
                            op.d(records);
                            // index is pre-incremented, so the first record lands in row 2.
                            // Example: 12 records fill rows 2 to 13, reusing rows 2 to 9 and
                            // creating rows 10 to 13. Reusing the rows keeps the summary cells in
                            // the same row objects.
                            int index = 1;
                            Iterator<AttendanceDraft> recordIterator = records.iterator();

                            // Rows 2 to 9 already exist from the summary block; later rows are created.
                            while (recordIterator.hasNext()) {
                                AttendanceDraft attendanceDraft = recordIterator.next();
                                t9.f_2 row = 2 <= ++index && index <= 9 ? (t9.f_2) rows.get(index) : sheet.f(index);
                                row.d(1).e(simpleDateFormat.format(attendanceDraft.date));
                                row.d(0).e(attendanceDraft.name);
                                row.d(2).e(reportFragment.C(attendanceDraft.attended ? R.string.yes : R.string.no));
                            }

                            // The workbook is complete before the picker opens; the picker only
                            // chooses where it goes. The suggested file name is the report name
                            // plus ".xls".
                            Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                            intent.addCategory("android.intent.category.OPENABLE");
                            intent.setType("application/xls");
                            View titleView = reportFragment.T;
                            intent.putExtra("android.intent.extra.TITLE", ((EditText) (titleView == null ? null
                                    : titleView.findViewById(R.id.report_name_et))).getText() + ".xls");
                            if (reportFragment.H == null) {
                                throw new IllegalStateException("Fragment " + reportFragment + " not attached to Activity");
                            } else {
                                // Starts the document picker with request code 100.
                                androidx.fragment.app.f0_2 parentManager = reportFragment.t();
                                if (parentManager.w == null) {
                                    Objects.requireNonNull(parentManager.q);
                                    throw new IllegalStateException("Starting activity with a requestCode requires a FragmentActivity host");
                                } else {
                                    // The entry pairing this fragment with request code 100 is
                                    // queued before the launch, so the returning result can be
                                    // matched to it.
                                    androidx.fragment.app.f0_2.l_2 launchLoader = new androidx.fragment.app.f0_2.l_2(reportFragment.t, 100);
                                    parentManager.z.addLast(launchLoader);
                                    parentManager.w.a(intent, null);
                                }
                            }
                        }
                    }
                } else {
                    View errorView = reportFragment.T;
                    ((EditText) (errorView == null ? null : errorView.findViewById(R.id.report_name_et)))
                            .setError(reportFragment.C(R.string.report_name_cannot_be_empty));
                }
                break;
        }
    }

}
