/*
 * Robolectric tests of the session page in MainActivity, driven through the real database and
 * views. Each test seeds groups and members through the database executor and launches the
 * activity. It then works the group spinner, member checkboxes, date and time pickers, the
 * scanner's decode callback and the save button, checking both the views and the database flows.
 * The until helper idles the main looper and polls, because database work finishes on other
 * threads. The db, controller and activity fields are shared by all helpers, and the database is
 * closed after every test.
 */
package app.session;

import static com.calnorex.quickattendance.data.Await.first;
import static com.calnorex.quickattendance.data.Await.onExecutor;
import static com.calnorex.quickattendance.data.Await.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import attendance.Attendance;
import attendance.AttendanceSummary;
import com.calnorex.quickattendance.MainActivity;
import com.calnorex.quickattendance.R;
import com.calnorex.quickattendance.data.AttendDatabase;
import com.calnorex.quickattendance.data.Await;
import com.google.android.material.card.MaterialCardView;
import com.google.zxing.Result;
import group.AttendGroup;
import member.MemberEntry;
import viewmodel.MainViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * All seeding and checks go through this instance's DAOs; tearDown closes it after each test.
     */
    private final AttendDatabase db = AttendDatabase.getDatabase(RuntimeEnvironment.getApplication());
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @After
    public void tearDown() {
        Await.closeDatabase();
    }

    /**
     * The id returned by the group insert becomes each member's group id, so members are only
     * inserted once their group exists.
     */
    long group(String name, String... members) throws Exception {
        long id = onExecutor(() -> db.groupDao().insert(new AttendGroup(0, name)));
        for (String member : members) onExecutor(() -> db.memberDao().insert(new MemberEntry(0, member, id, null)));
        return id;
    }

    /**
     * Tries up to 500 times, idling the main looper before each check and sleeping 10 ms after a
     * miss. That gives background work about five seconds before the test fails with an
     * AssertionError.
     */
    void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError();
    }

    void launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Later helpers call requireView on the session fragment, so launch waits until the
        // fragment exists and has a view.
        until(() -> session() != null && session().getView() != null);
    }

    // the pager's first page
    SessionFragment session() {
        return (SessionFragment) tagged("f0");
    }

    View view(int id) {
        return session().requireView().findViewById(id);
    }

    boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    // the id of the one panel shown (a sum of ids matches none)
    int panel() {
        int found = 0;
        // A result of 0 means no panel is visible.
        for (int id : new int[]{R.id.session_empty_state, R.id.session_no_members, R.id.session_layout}) if (shown(id)) found += id;
        return found;
    }

    String format(Date date) {
        // Uses the app's own time_format pattern, so the result can be compared with the date text
        // the page shows.
        return new SimpleDateFormat(activity.getString(R.string.time_format)).format(date);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void count(String text) throws Exception {
        until(() -> text(R.id.session_students_number).equals(text));
    }

    void click(int id) {
        click(view(id));
    }

    static void click(View view) {
        view.performClick();
        // Idling after the click runs any work the click handler posted to the main thread before
        // the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment tagged(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    void startSession() throws Exception {
        until(() -> shown(R.id.session_empty_state));
        click(R.id.session_new);
        // The new session counts as started only once its layout shows and the fragment holds a
        // selected id.
        until(() -> shown(R.id.session_layout) && session().selectedId != null);
    }

    // by the database; members by name
    boolean present(long group, int member) throws Exception {
        // Takes the first list the open-session flow emits, since the predicate accepts any list,
        // and reads the selected flag of the row at that index.
        return first(db.recordDao().openSessionFlow(group), l -> true).get(member).selected;
    }

    View checkbox(int position) throws Exception {
        RecyclerView list = (RecyclerView) view(R.id.session_recycler_view);
        // Rows are bound during layout passes, so this waits until a holder exists at the position
        // before reaching into it.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.member_list_checkbox);
    }

    @Test
    public void followsTheActiveGroup() throws Exception {
        // Group A has two members, B has none, and C has one member plus a stored attendance,
        // which gives three different panels.
        group("A", "Ann", "Bob");
        group("B");
        long c = group("C", "Cid");
        Date date = new Date(1700000000000L);
        onExecutor(() -> db.attendanceDao().insert(new Attendance(0, c, date, true)));
        launch();
        // The first group is active at launch: its two members are counted, and with no open
        // session the empty state shows.
        count("2 members");
        until(() -> panel() == R.id.session_empty_state);

        Spinner spinner = activity.findViewById(R.id.main_group_spinner);
        spinner.setSelection(1);
        until(() -> panel() == R.id.session_no_members);

        spinner.setSelection(2);
        until(() -> panel() == R.id.session_layout);
        assertEquals(format(date), text(R.id.session_date));
        // The checkbox's parent is the row, which also holds the member name view.
        View row = (View) checkbox(0).getParent();
        until(() -> ((TextView) row.findViewById(R.id.member_list_memberName)).getText().toString().equals("Cid"));
    }

    @Test
    public void startsASessionAndMarksByHand() throws Exception {
        long a = group("A", "Ann", "Bob");
        launch();
        startSession();
        // The session is read back through the fragment's view model, not the database.
        Attendance session = value(session().attendanceViewModel.openSessions, l -> true).get(0);
        assertEquals(a, session.groupId);
        // A fresh session is temporary and dated within the last minute.
        assertTrue(session.isTemp && session.date.getTime() > System.currentTimeMillis() - 60000);

        // Each click toggles the first member: the count goes 1 then back to 0, and the database
        // follows each time.
        click(checkbox(0));
        count("1 members");
        assertTrue(present(a, 0));
        assertFalse(present(a, 1));
        click(checkbox(0));
        count("0 members");
        assertFalse(present(a, 0));
    }

    @Test
    public void setsDateAndTime() throws Exception {
        group("A", "Ann");
        launch();
        startSession();
        click(R.id.session_date);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so this is January 15th.
        datePicker.updateDate(2024, 0, 15);
        click(datePicker.getButton(Dialog.BUTTON_POSITIVE));
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(14, 30);
        click(timePicker.getButton(Dialog.BUTTON_POSITIVE));
        // With the old Date constructor, the year is offset from 1900 and the month counts from 0,
        // so this is 15 January 2024, 14:30 local time.
        Date expected = new Date(124, 0, 15, 14, 30);
        until(() -> text(R.id.session_date).equals(format(expected)));
        // Dividing by 60000 drops seconds and milliseconds, so the stored date only has to match
        // to the minute.
        value(session().attendanceViewModel.openSessions, l -> l.get(0).date.getTime() / 60000 == expected.getTime() / 60000);

        // a later day than today cannot be picked
        click(R.id.session_date);
        DatePickerDialog later = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Today is the latest pickable day: the picker's maximum is within a minute of now.
        assertTrue(Math.abs(later.getDatePicker().getMaxDate() - System.currentTimeMillis()) < 60000);
    }

    void scan(String text) {
        // Feeds a decoded ZXing Result straight into the scanner callback, so no camera frame is
        // involved.
        session().codeScanner.getDecodeCallback().onDecoded(new Result(text, null, null, null));
    }

    // waits for every task queued on the database executor (4 threads)
    static void drain() throws Exception {
        // Each of the four tasks blocks on the barrier until all four run at once. On a pool of
        // four threads, that can only happen after every task queued ahead of them has finished.
        // The 5 s timeout makes get throw if the barrier never fills. The final idle then delivers
        // results posted back to the main thread.
        CyclicBarrier all = new CyclicBarrier(4);
        List<Future<?>> tasks = new ArrayList<>();
        for (int i = 0; i < 4; i++) tasks.add(AttendDatabase.executor.submit(() -> all.await(5, TimeUnit.SECONDS)));
        for (Future<?> task : tasks) task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void answer(int grant) {
        // Answers the last permission request with a single result code, as the system dialog
        // would.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant});
        shadowOf(Looper.getMainLooper()).idle();
    }

    int card() {
        // Reads the card's default colour, the value the scan result sets.
        return ((MaterialCardView) view(R.id.session_qr_card)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void scansQrCodes() throws Exception {
        long a = group("A", "Ann");
        launch();
        startSession();
        // The code scanned for Ann is her member id written as text.
        long ann = first(db.recordDao().openSessionFlow(a), l -> true).get(0).memberId;
        SessionFragment fragment = session();

        // the tip shows once; its button dismisses it
        click(R.id.session_open_qr);
        // The first press shows the tip; its OK button removes it from the fragment manager.
        click(((QrTipFragment) tagged("")).requireView().findViewById(R.id.qr_tip_ok));
        assertNull(tagged(""));

        // without the camera permission it is asked for; a refusal does not scan
        click(R.id.session_open_qr);
        assertNull(tagged(""));
        answer(PackageManager.PERMISSION_DENIED);
        assertFalse(shown(R.id.session_scanner));
        click(R.id.session_open_qr);
        // Granting in the shadow makes later permission checks pass, and the answer reports the
        // grant to the activity.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        answer(PackageManager.PERMISSION_GRANTED);
        assertTrue(shown(R.id.session_scanner) && shown(R.id.session_qr_btn_animated));
        assertFalse(shown(R.id.session_fab));
        assertTrue(fragment.codeScanner.isPreviewActive());

        int red = activity.getColor(R.color.red700);
        scan(String.valueOf(ann));
        // A known member's code colours the card with KNOWN_COLOR and marks that member present.
        until(() -> card() == MainViewModel.KNOWN_COLOR);
        assertTrue(present(a, 0));
        // a code of no member is unknown
        scan("x");
        until(() -> card() == red);
        // the same code twice in a row is handled once
        ((MaterialCardView) view(R.id.session_qr_card)).setCardBackgroundColor(0);
        scan("x");
        drain();
        assertEquals(0, card());

        // pause and resume stop and restart the preview while scanning
        controller.pause();
        assertFalse(fragment.codeScanner.isPreviewActive());
        controller.resume();
        assertTrue(fragment.codeScanner.isPreviewActive());

        // stop scanning
        click(R.id.session_qr_btn_animated);
        assertFalse(shown(R.id.session_scanner) || shown(R.id.session_qr_btn_animated));
        assertTrue(shown(R.id.session_fab));
        assertFalse(fragment.codeScanner.isPreviewActive());
        // Once scanning has stopped, a pause and resume does not restart the preview.
        controller.pause().resume();
        assertFalse(fragment.codeScanner.isPreviewActive());
    }

    void save() throws Exception {
        startSession();
        // The floating button saves the session just started.
        click(R.id.session_fab);
    }

    @Test
    public void savesAndAsksForARating() throws Exception {
        long a = group("A", "Ann", "Bob");
        launch();
        startSession();
        long id = session().selectedId;
        click(checkbox(0));
        count("1 members");
        click(R.id.session_fab);
        assertEquals("Attendance saved", ShadowToast.getTextOfLatestToast());
        until(() -> shown(R.id.session_empty_state));
        value(session().attendanceViewModel.openSessions, List::isEmpty);
        // Waits for the one saved sheet; it keeps the session's id and counts the single member
        // marked present.
        AttendanceSummary sheet = first(db.attendanceDao().observeSummaries(a), l -> l.size() == 1).get(0);
        assertEquals(id, sheet.attendanceId);
        assertEquals(1, sheet.presentCount);
        SharedPreferences prefs = activity.getSharedPreferences("rate_us", 0);
        long day = 86400000L, now = System.currentTimeMillis();
        // The first save starts the rating counters: a count of 1 and a start date within the last
        // day.
        assertEquals(1, prefs.getLong("launch_count", 0));
        assertTrue(prefs.getLong("first_launch_date", 0) > now - day);

        // 10 saves within 3 days do not ask, over 3 days they do; "later" restarts
        prefs.edit().putLong("launch_count", 9).apply();
        save();
        assertNull(tagged("RATE US"));
        // The same tenth save, with the start date moved four days back, brings up the prompt.
        prefs.edit().putLong("launch_count", 9).putLong("first_launch_date", now - 4 * day).apply();
        save();
        click(tagged("RATE US").requireView().findViewById(R.id.rate_us_later));
        assertNull(tagged("RATE US"));
        assertEquals(0, prefs.getLong("launch_count", -1));
        // "Later" resets the count to 0 and restarts the date from the moment of the click.
        assertTrue(prefs.getLong("first_launch_date", 0) >= now);

        // "rate" opens the store listing and, as "never", stops it for good
        prefs.edit().putLong("launch_count", 9).putLong("first_launch_date", 1).apply();
        save();
        click(tagged("RATE US").requireView().findViewById(R.id.rate_us_rate));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent views the app's market listing.
        assertEquals("market://details?id=com.calnorex.quickattendance", store.getDataString());
        assertNull(tagged("RATE US"));
        save();
        assertNull(tagged("RATE US"));

        // Clearing never_show_again along with the counters makes the prompt return on the next
        // save.
        prefs.edit().putBoolean("never_show_again", false).putLong("launch_count", 9).putLong("first_launch_date", 1).apply();
        save();
        click(tagged("RATE US").requireView().findViewById(R.id.rate_us_never));
        assertNull(tagged("RATE US"));
        save();
        assertNull(tagged("RATE US"));
        // Ten is the count the prompting save reached from 9; the save after "never" leaves it
        // there.
        assertEquals(10, prefs.getLong("launch_count", 0));
    }
}
