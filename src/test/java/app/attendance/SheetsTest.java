/*
 * Robolectric UI tests of the attendance tab's sheet list, statistics and report export, run
 * against the app's database. setUp adds group G with Ann and Bob through the DAOs, each test adds
 * sessions with sheet(), then open() starts MainActivity, selects the tab and polls until the list
 * shows the expected rows. Interactions go through views, popup listeners and fragments found by
 * tag, with idle() or until() letting main-looper and executor work finish; tearDown restores the
 * default time zone and closes the database.
 */
package app.attendance;

import static com.calnorex.quickattendance.data.Await.onExecutor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.session.ReportFragment;
import attendance.Attendance;
import com.calnorex.quickattendance.EditSheet;
import com.calnorex.quickattendance.MainActivity;
import com.calnorex.quickattendance.R;
import com.calnorex.quickattendance.data.AttendDatabase;
import com.calnorex.quickattendance.data.Await;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.ChipGroup;
import group.AttendGroup;
import member.MemberEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SheetsTest {
    /**
     * Fetched once per test instance from the Robolectric application; tearDown closes it through
     * Await.closeDatabase after each test.
     */
    private final AttendDatabase db = AttendDatabase.getDatabase(RuntimeEnvironment.getApplication());
    /**
     * Row ids from setUp; Bob's id is never stored and is used as ann + 1, which relies on his
     * insert directly following Ann's.
     */
    private long group, ann;
    private MainActivity activity;

    @After
    public void tearDown() {
        // Passing null resets the JVM default zone, undoing the statistics test's change.
        TimeZone.setDefault(null);
        Await.closeDatabase();
    }

    // Group G with Ann and Bob
    @Before
    public void setUp() throws Exception {
        // New rows pass id 0, and the insert's returned row id is what later calls refer to.
        group = onExecutor(() -> db.groupDao().insert(new AttendGroup(0, "G")));
        ann = onExecutor(() -> db.memberDao().insert(new MemberEntry(0, "Ann", group, null)));
        onExecutor(() -> db.memberDao().insert(new MemberEntry(0, "Bob", group, null)));
    }

    // A session of G on this month's day at noon, with Ann's and Bob's presence
    private long sheet(int day, boolean temp, boolean annPresent, boolean bobPresent) throws Exception {
        Calendar c = noon(day);
        return onExecutor(() -> {
            // The temp flag makes this an open session rather than a saved sheet; insertAbsent
            // gives both members an absent record before either is set present.
            long id = db.attendanceDao().insert(new Attendance(0, group, c.getTime(), temp));
            db.recordDao().insertAbsent(id, group);
            db.recordDao().setPresent(id, ann, annPresent);
            db.recordDao().setPresent(id, ann + 1, bobPresent);
            return id;
        });
    }

    /**
     * Uses the current month and default time zone; seconds and milliseconds keep their values
     * from the moment of the call.
     */
    private static Calendar noon(int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        return c;
    }

    private void open(int sheets) throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_attendance);
        // With zero sheets only the empty list is awaited; otherwise the last row must also have a
        // bound holder, so the rows are laid out before the test reads them.
        until(() -> activity.findViewById(R.id.browse_sheets) != null && list().getAdapter().getItemCount() == sheets
                && (sheets == 0 || row(sheets - 1) != null));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void until(BooleanSupplier ok) throws InterruptedException {
        // Polls up to 300 times, each advancing the main looper's clock 20 ms and sleeping 10 ms
        // of real time so executor threads can post their results; fail() ends the test once every
        // try is spent.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (ok.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.browse_sheets);
    }

    private View row(int position) {
        // Null when the position has no bound holder, for instance before layout.
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String date(int pattern, Calendar c) {
        return new SimpleDateFormat(activity.getString(pattern)).format(c.getTime());
    }

    // Long-press on the sheet row, then the popup's item
    private void menu(int position, int item) {
        // The listener is taken from the shadow and called directly with the chosen item instead
        // of clicking a displayed menu.
        row(position).findViewById(R.id.sheet_list_root).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    @SuppressWarnings("unchecked")
    private <T> T dialog(String tag) {
        // Idling first lets pending fragment transactions commit, so a just-shown dialog is found
        // and a dismissed one gives null.
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void click(DialogFragment f, int id) {
        f.requireView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void listsSavedSheetsNewestFirst() throws Exception {
        // Days 5 and 20 are saved and day 25 is an open session, so two rows are expected, newest
        // first: day 20 with 0 of 2 present, then day 5 with 1 of 2.
        sheet(5, false, true, false);
        sheet(20, false, false, false);
        sheet(25, true, true, true);
        open(2);
        assertEquals(date(R.string.time_format, noon(20)), text(row(0), R.id.sheet_list_content));
        assertEquals("0 / 2", text(row(0), R.id.sheet_list_present));
        assertEquals("1 / 2", text(row(1), R.id.sheet_list_present));
        // The bar's maximum is the member count and its progress the present count.
        ProgressBar bar = row(1).findViewById(R.id.sheet_list_progressBar);
        assertEquals(2, bar.getMax());
        assertEquals(1, bar.getProgress());
    }

    @Test
    public void tapShowsWhoWasPresentAndTapAgainHidesIt() throws Exception {
        // Ann absent and Bob present, so the icons array lists the not-present icon first and the
        // present icon second, in member order.
        sheet(5, false, false, true);
        open(1);
        row(0).findViewById(R.id.sheet_list_root).performClick();
        until(() -> ((RecyclerView) row(0).findViewById(R.id.expandable_recyclerView)).getChildCount() == 2);
        RecyclerView members = row(0).findViewById(R.id.expandable_recyclerView);
        assertEquals("Details", text(row(0), R.id.sheet_list_title));
        assertEquals("Ann", text(members.getChildAt(0), R.id.member_list_memberName));
        int[] icons = {R.drawable.ic_not_present_red_24dp, R.drawable.ic_present_primary_24dp};
        for (int i = 0; i < 2; i++) {
            ImageView icon = members.getChildAt(i).findViewById(R.id.member_list_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        row(0).findViewById(R.id.sheet_list_root).performClick();
        until(() -> row(0).findViewById(R.id.expandable_recyclerView).getVisibility() == View.GONE);
        assertEquals("Overview", text(row(0), R.id.sheet_list_title));
    }

    @Test
    public void deletesASheetAndItsRecordsOnlyWhenConfirmed() throws Exception {
        sheet(20, false, true, true);
        // Added second but dated earlier, so it sits at position 1 in the newest-first list.
        long old = sheet(5, false, true, false);
        open(2);
        menu(1, R.id.act_delete_attend);
        // Cancelling must close the dialog and keep both sheets; only the second attempt confirms.
        click(dialog("delete_fragment"), R.id.delete_dialog_negative);
        assertNull(dialog("delete_fragment"));
        menu(1, R.id.act_delete_attend);
        click(dialog("delete_fragment"), R.id.delete_dialog_positive);
        until(() -> list().getAdapter().getItemCount() == 1);
        // Waits until the deleted attendance's record flow emits an empty list, showing its
        // records went with it.
        Await.first(db.recordDao().observeAttendance(old), List::isEmpty);
    }

    @Test
    public void editsASheetsDateThenTime() throws Exception {
        sheet(5, false, true, false);
        open(1);
        menu(0, R.id.act_edit_attend);
        // The edit item starts EditSheet; its intent is taken from the shadow and used to build
        // that activity.
        EditSheet edit = Robolectric.buildActivity(EditSheet.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(date(R.string.time_format, noon(5)), text(edit.getWindow().getDecorView(), R.id.new_sheet_time_preview));
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so 0 is January: 15 January 2023, then 08:05 on the time
        // picker, after which the editor finishes.
        datePicker.updateDate(2023, 0, 15);
        datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(8, 5);
        timePicker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(edit.isFinishing());
        Calendar c = noon(5);
        // Starts from noon(5), then takes the picked year, month, day, hour and minute.
        c.set(2023, 0, 15, 8, 5);
        until(() -> text(row(0), R.id.sheet_list_content).equals(date(R.string.time_format, c)));
    }

    // Taps the day (the picker keeps days at UTC midnight) in the calendar shown
    private static void pickDay(View view, int day) {
        // Boxing to Long lets equals match the grid's item values; the day is looked up in the
        // current month.
        Long utc = LocalDate.now().withDayOfMonth(day).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        for (int i = 0; view instanceof GridView && i < ((GridView) view).getCount(); i++) {
            if (utc.equals(((GridView) view).getItemAtPosition(i))) ((GridView) view).performItemClick(null, i, 0);
        }
        // Recurses into every child so the grid is found wherever the picker nests it; every
        // matching cell is clicked.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pickDay(((ViewGroup) view).getChildAt(i), day);
        }
    }

    private void assertStatistics(String percentage, String average) throws InterruptedException {
        // Waits for the percentage first so the average is read only after the statistics have
        // caught up.
        until(() -> text(activity.findViewById(android.R.id.content), R.id.browse_percentage).equals(percentage));
        assertEquals(average, text(activity.findViewById(android.R.id.content), R.id.browse_average));
    }

    @Test
    public void statisticsFollowTheRecordsAndTheDateRange() throws Exception {
        // picked days are local days, also where the offset is negative and not whole hours
        TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
        open(0);
        assertStatistics("0.0%", "0.0");
        // Saved sheets on days 5, 11 and 20 have 1, 2 and 0 of 2 present, and the day-25 open
        // session is left out: 3 of 6 records gives 50.0%, and 3 present over 3 sheets gives 1.0.
        sheet(5, false, true, false);
        sheet(11, false, true, true);
        sheet(20, false, false, false);
        sheet(25, true, true, true);
        assertStatistics("50.0%", "1.0");

        activity.findViewById(R.id.chip_range).performClick();
        DialogFragment picker = dialog("date_range");
        // Days 10 to 11 keep only the day-11 sheet, 2 of 2 present, hence 100.0% and 2.0.
        pickDay(picker.requireView(), 10);
        pickDay(picker.requireView(), 11);
        click(picker, R.id.confirm_button);
        assertStatistics("100.0%", "2.0");
        activity.findViewById(R.id.browse_report).performClick();
        ReportFragment report = dialog("report");
        assertEquals("G", report.groupName);
        // One row per member for the single sheet in range gives 2 records.
        assertEquals(2, report.records.size());
        assertTrue(report.startDate < noon(11).getTimeInMillis() && report.endDate > noon(11).getTimeInMillis());
        report.dismiss();

        // cancelling the picker goes back to all dates
        activity.findViewById(R.id.chip_range).performClick();
        click(dialog("date_range"), R.id.cancel_button);
        assertEquals(R.id.chip_all, ((ChipGroup) activity.findViewById(R.id.chipGroup)).getCheckedChipId());
        assertStatistics("50.0%", "1.0");
    }

    /**
     * Returns null when pressing export starts no activity for a result, as with an empty name.
     */
    private Intent export(ReportFragment report, String name) {
        ((EditText) report.requireView().findViewById(R.id.report_name_et)).setText(name);
        click(report, R.id.report_export);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        return request == null ? null : request.intent;
    }

    private void answer(Intent request, int result, Uri file) {
        // Hands the result code and the chosen file URI back to the activity as the answer to its
        // request.
        shadowOf(activity).receiveResult(request, result, new Intent().setData(file));
        idle();
    }

    @Test
    public void exportsTheReportToTheChosenFile() throws Exception {
        sheet(5, false, true, false);
        open(1);
        activity.findViewById(R.id.browse_report).performClick();
        ReportFragment report = dialog("report");
        assertNull(export(report, ""));
        EditText name = report.requireView().findViewById(R.id.report_name_et);
        assertEquals(activity.getString(R.string.report_name_cannot_be_empty), name.getError().toString());

        Intent request = export(report, "March");
        assertEquals("March.xls", request.getStringExtra(Intent.EXTRA_TITLE));
        // This URI has no registered output stream, and the expected outcome is the error toast.
        answer(request, Activity.RESULT_OK, Uri.parse("content://nowhere/report"));
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        Uri file = Uri.parse("content://documents/report.xls");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(file, written);
        // A cancelled result must leave the registered stream empty.
        answer(export(report, "April"), Activity.RESULT_CANCELED, file);
        assertEquals(0, written.size());
        answer(export(report, "May"), Activity.RESULT_OK, file);
        // A successful export dismisses the report dialog.
        assertNull(dialog("report"));

        // The workbook's sheet carries the report name given on export.
        HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(written.toByteArray())).getSheet("May");
        // Row and column pairs, read in order against the expected values below: the title, the
        // two "*" cells, the group name, 50.0% for 1 of 2 present, the average 1.0, the Name
        // header, then Ann's row with date and Yes and Bob's with No.
        int[][] cells = {{0, 0}, {3, 4}, {3, 5}, {5, 4}, {7, 4}, {9, 4}, {1, 0}, {2, 0}, {2, 1}, {2, 2}, {3, 0}, {3, 2}};
        List<String> values = new ArrayList<>();
        for (int[] cell : cells) values.add(sheet.getRow(cell[0]).getCell(cell[1]).getStringCellValue());
        assertEquals(Arrays.asList("Attendance report", "*", "*", "G", "50.0%", "1.0", "Name", "Ann",
                date(R.string.report_long_date, noon(5)), "Yes", "Bob", "No"), values);
        assertEquals(8, sheet.getNumMergedRegions());
    }
}
