/*
 * Drives MainActivity through Robolectric for group and member work. Each test seeds rows directly
 * through the DAOs on the database executor and starts the activity. It then works the editor
 * dialog, group spinner, members list, search box, popup menu, details screen and QR dialog.
 * Results are checked by polling with until, which both advances the main looper and lets real
 * time pass so executor work can finish. The list helpers read either the normal row ids or the
 * member_ad_ ids, because a row may be built with the ad layout.
 */
package com.calnorex.quickattendance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.BottomNoteFragment;
import app.session.EditObjectFragment;
import attendance.Attendance;
import com.calnorex.quickattendance.data.AttendDatabase;
import com.calnorex.quickattendance.data.Await;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import group.AttendGroup;
import member.MemberEntry;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.StringJoiner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** Issue 5, run from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    /**
     * JUnit makes a new instance for each test, so each test asks getDatabase again after the
     * previous tearDown closed the database.
     */
    private final AttendDatabase db = AttendDatabase.getDatabase(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        Await.closeDatabase();
    }

    private static void idle() {
        // This advances the paused main looper's clock by 20 ms and runs everything due by then,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    // Waits for the database's executor
    private static void until(BooleanSupplier check) throws InterruptedException {
        // The loop runs at most 300 rounds, about 3 s of real sleep and 6 s of looper time. It
        // stops early as soon as the check holds.
        for (int i = 0; i < 300 && !check.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // Checking once more makes a timeout fail the test instead of returning quietly.
        assertTrue(check.getAsBoolean());
    }

    private long group(String name) throws Exception {
        // Returns the new group's row id, which the member and attendance inserts use.
        return Await.onExecutor(() -> db.groupDao().insert(new AttendGroup(0, name)));
    }

    private long member(String name, long groupId, String note) throws Exception {
        // note may be null, as most tests pass.
        return Await.onExecutor(() -> db.memberDao().insert(new MemberEntry(0, name, groupId, note)));
    }

    private List<MemberEntry> members(long groupId) throws Exception {
        // The predicate accepts anything, so this returns the first list the observed query
        // yields.
        return Await.value(db.memberDao().observeGroup(groupId), l -> true);
    }

    private static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the group LiveData means the spinner and pages have data before a test acts
        // on them.
        until(() -> activity.viewModel.groupLiveData.getValue() != null);
        return activity;
    }

    /**
     * The cast is unchecked and fits whatever type the caller assigns. Idling first runs any
     * just-committed fragment transaction. The result is null when no fragment has the tag, which
     * deletesAMemberOnlyWhenConfirmed relies on.
     */
    private static <T extends Fragment> T shown(FragmentManager manager, String tag) {
        idle();
        return (T) manager.findFragmentByTag(tag);
    }

    private static EditObjectFragment editor(MainActivity activity, int button) {
        // The add and edit buttons on the main screen all open the editor dialog under the tag
        // edit_object_fragment.
        activity.findViewById(button).performClick();
        return shown(activity.getSupportFragmentManager(), "edit_object_fragment");
    }

    private static <T extends View> T view(Fragment fragment, int id) {
        // requireView throws if the fragment has no view yet, so callers run after shown.
        return fragment.requireView().findViewById(id);
    }

    private static void click(Fragment fragment, int id) {
        view(fragment, id).performClick();
    }

    /**
     * This replaces the field's whole text; it does not append.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((TextView) view(fragment, id)).setText(text);
    }

    private static CharSequence error(Fragment fragment) {
        // The editor reports a rejected save as the name field's error, which is null while there
        // is none.
        return ((TextView) view(fragment, R.id.object_name_et)).getError();
    }

    /**
     * Selecting the members tab and idling once creates the page's views before the list is looked
     * up.
     */
    private static RecyclerView page(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_members);
        idle();
        return activity.findViewById(R.id.members_recycler_view);
    }

    // The native ad's row has the member_ad_ ids
    private static View cell(RecyclerView list, int row, int id, int adId) {
        // The normal row id is tried first, then the ad layout's id. If neither exists, the result
        // is null.
        View view = list.getChildAt(row).findViewById(id);
        return view != null ? view : list.getChildAt(row).findViewById(adId);
    }

    private static String rows(RecyclerView list) {
        StringJoiner rows = new StringJoiner(", ");
        // A hidden list yields an empty string. Otherwise each attached row gives its number and
        // name, e.g. "1 Ann, 2 Bob".
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            rows.add(((TextView) cell(list, i, R.id.member_list_num, R.id.member_ad_list_num)).getText() + " "
                    + ((TextView) cell(list, i, R.id.member_list_memberName, R.id.member_ad_list_memberName)).getText());
        }
        return rows.toString();
    }

    private static void menu(RecyclerView list, int item) {
        // A long-click on the first row opens a PopupMenu, and Robolectric keeps a handle on the
        // latest one so its item can be invoked with flags 0.
        cell(list, 0, R.id.member_list_item, R.id.member_ad_list_item).performLongClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void addsAGroupUnderANewName() throws Exception {
        // The editor both shows a success message and makes the new group active. A restarted
        // activity must then show A selected.
        MainActivity activity = start();
        EditObjectFragment editor = editor(activity, R.id.main_add_group);
        type(editor, R.id.object_name_et, "A");
        click(editor, R.id.object_save);
        until(() -> view(editor, R.id.object_added_successful).isShown());
        until(() -> activity.activeGroupId() != 0);
        // A is the only group in the database, so get(0) is its id.
        assertEquals(Await.value(db.groupDao().observeAll(), l -> true).get(0).id, activity.activeGroupId());

        // The field still holds A, so the second save is a duplicate.
        click(editor, R.id.object_save);
        until(() -> error(editor) != null);
        assertEquals(activity.getString(R.string.this_group_alrady_exist), error(editor).toString());
        Spinner restarted = start().findViewById(R.id.main_group_spinner);
        until(() -> "A".equals(restarted.getSelectedItem()));
    }

    @Test
    public void membersPageNumbersTheChosenGroupsRowsOrShowsItEmpty() throws Exception {
        // The activity opens on A, which has no members, so the empty layout shows until B is
        // selected.
        group("A");
        long b = group("B");
        // Bob is inserted before Ann, yet the rows read "1 Ann, 2 Bob", so the list is ordered by
        // name and numbered from 1.
        member("Bob", b, null);
        member("Ann", b, null);
        // false makes this a saved, non-temporary attendance, so it counts as the single sheet
        // expected on the attendance page.
        Await.onExecutor(() -> db.attendanceDao().insert(new Attendance(0, b, new Date(), false)));
        MainActivity activity = start();
        RecyclerView list = page(activity);
        View empty = activity.findViewById(R.id.empty_group_layout);
        until(empty::isShown);
        ((Spinner) activity.findViewById(R.id.main_group_spinner)).setSelection(1);
        until(() -> "1 Ann, 2 Bob".equals(rows(list)));
        assertFalse(empty.isShown());
        assertEquals(b, activity.activeGroupId());
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavigation);
        navigation.setSelectedItemId(R.id.nav_session);
        // The session page's view exists only after that tab is shown, hence the null check before
        // comparing with the members string for 2.
        until(() -> activity.findViewById(R.id.session_students_number) != null && activity.getString(R.string.members, 2)
                .contentEquals(((TextView) activity.findViewById(R.id.session_students_number)).getText()));
        navigation.setSelectedItemId(R.id.nav_attendance);
        // The sheet list's adapter must hold exactly the one saved attendance of group B.
        until(() -> activity.findViewById(R.id.browse_sheets) != null
                && ((RecyclerView) activity.findViewById(R.id.browse_sheets)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void renamesAGroupAndDeletesItWithItsMembersAndSessions() throws Exception {
        long a = group("A");
        group("B");
        member("Ann", a, null);
        Await.onExecutor(() -> db.attendanceDao().insert(new Attendance(0, a, new Date(), false)));
        MainActivity activity = start();
        // The edit button opens the editor on the active group, A.
        EditObjectFragment editor = editor(activity, R.id.main_edit_group);
        // B already exists, so this rename is rejected with an error before C is tried.
        type(editor, R.id.object_name_et, "B");
        click(editor, R.id.object_save);
        until(() -> error(editor) != null);
        type(editor, R.id.object_name_et, "C");
        click(editor, R.id.object_save);
        Spinner groups = activity.findViewById(R.id.main_group_spinner);
        // With groups B and C left, C is expected second.
        until(() -> "C".equals(groups.getItemAtPosition(1)));

        click(editor, R.id.object_delete);
        // The delete confirmation is a child of the editor, and its positive button confirms.
        click(shown(editor.getChildFragmentManager(), "delete_fragment"), R.id.delete_dialog_positive);
        // Only B remains, the editor has closed, and A's members and attendances are gone with it.
        until(() -> groups.getCount() == 1);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("edit_object_fragment"));
        assertTrue(members(a).isEmpty());
        assertTrue(Await.first(db.attendanceDao().observeSummaries(a), l -> true).isEmpty());
    }

    @Test
    public void addsAMemberOnceInEachGroup() throws Exception {
        long a = group("A");
        long b = group("B");
        MainActivity activity = start();
        // The new member goes into the active group, A.
        EditObjectFragment editor = editor(activity, R.id.main_add_member);
        type(editor, R.id.object_name_et, "Ann");
        type(editor, R.id.object_note_et, "note");
        click(editor, R.id.object_save);
        until(() -> view(editor, R.id.object_added_successful).isShown());
        // The same name in the same group is rejected with this_name_already_exist.
        click(editor, R.id.object_save);
        until(() -> error(editor) != null);
        assertEquals(activity.getString(R.string.this_name_already_exist), error(editor).toString());
        type(editor, R.id.object_note_et, "");
        ((Spinner) view(editor, R.id.object_group_spinner)).setSelection(1);
        click(editor, R.id.object_save);
        Await.value(db.memberDao().observeGroup(b), l -> l.size() == 1);

        // A fresh activity opens on A, which lists only its own Ann.
        RecyclerView list = page(start());
        until(() -> "1 Ann".equals(rows(list)));
        assertEquals("note", members(a).get(0).shortNote);
        // The note was cleared before the second save, and it is stored as an empty string rather
        // than null.
        assertEquals("", members(b).get(0).shortNote);
    }

    @Test
    public void searchFiltersTheRowsByCase() throws Exception {
        long a = group("A");
        // Searching "b" keeps Abe and Bob but not Ann, and "B" keeps only Bob, so matching follows
        // letter case. Numbering restarts at 1 over the filtered rows.
        for (String name : new String[] {"Abe", "Ann", "Bob"}) member(name, a, null);
        MainActivity activity = start();
        RecyclerView list = page(activity);
        TextView search = activity.findViewById(R.id.main_search);
        search.setText("b");
        until(() -> "1 Abe, 2 Bob".equals(rows(list)));
        search.setText("B");
        until(() -> "1 Bob".equals(rows(list)));
        search.setText("");
        until(() -> "1 Abe, 2 Ann, 3 Bob".equals(rows(list)));
    }

    @Test
    public void editsAMember() throws Exception {
        // Ann starts in A with note n1, and B already has a member named Bo.
        long ann = member("Ann", group("A"), "n1");
        long b = group("B");
        member("Bo", b, null);
        MainActivity activity = start();
        RecyclerView list = page(activity);
        until(() -> "1 Ann".equals(rows(list)));
        menu(list, R.id.act_edit_member);
        EditObjectFragment editor = shown(activity.getSupportFragmentManager(), "edit_object_fragment");
        // Moving Ann to B as Bo collides with B's Bo, so an error is shown before Anna is tried.
        type(editor, R.id.object_name_et, "Bo");
        ((Spinner) view(editor, R.id.object_group_spinner)).setSelection(1);
        click(editor, R.id.object_save);
        TextView name = (TextView) view(editor, R.id.object_name_et);
        until(() -> activity.getString(R.string.this_name_already_exist).equals(String.valueOf(name.getError())));
        type(editor, R.id.object_name_et, "Anna");
        click(editor, R.id.object_save);
        // This waits until Ann's row has moved to group B. Its note n1 survives the edit.
        MemberEntry moved = Await.value(db.memberDao().observe(ann), m -> m.groupId == b);
        assertEquals("Anna n1", moved.name + " " + moved.shortNote);
    }

    @Test
    public void deletesAMemberOnlyWhenConfirmed() throws Exception {
        long a = group("A");
        member("Ann", a, null);
        member("Bob", a, null);
        MainActivity activity = start();
        FragmentManager dialogs = activity.getSupportFragmentManager();
        RecyclerView list = page(activity);
        until(() -> "1 Ann, 2 Bob".equals(rows(list)));
        menu(list, R.id.act_delete_member);
        // The negative button only closes the dialog, so both members remain.
        click(shown(dialogs, "delete_fragment"), R.id.delete_dialog_negative);
        assertNull(shown(dialogs, "delete_fragment"));
        assertEquals(2, members(a).size());
        menu(list, R.id.act_delete_member);
        click(shown(dialogs, "delete_fragment"), R.id.delete_dialog_positive);
        // Confirming deletes Ann, the first row, and Bob is renumbered 1.
        until(() -> "1 Bob".equals(rows(list)));
    }

    @Test
    public void showsAMembersDetailsAndSavesTheNote() throws Exception {
        long a = group("A");
        long ann = member("Ann", a, "n1");
        member("Bob", a, null);
        // Ann gets two saved attendances: present at 2000 and absent at 1000. Bob gets no records.
        for (boolean present : new boolean[] {true, false}) {
            long id = Await.onExecutor(() -> db.attendanceDao().insert(new Attendance(0, a, new Date(present ? 2000 : 1000), false)));
            Await.run(() -> db.recordDao().setPresent(id, ann, present));
        }
        MainActivity activity = start();
        RecyclerView list = page(activity);
        until(() -> "1 Ann, 2 Bob".equals(rows(list)));
        list.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching the screen, so the test
        // builds MemberDetails from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MemberDetails details = Robolectric.buildActivity(MemberDetails.class, intent).setup().get();
        TextView note = details.findViewById(R.id.member_short_note);
        RecyclerView records = details.findViewById(R.id.member_records);
        until(() -> "n1".contentEquals(note.getText()) && records.getChildCount() == 2);
        assertEquals("Ann", details.getTitle().toString());
        ImageView icon = records.getChildAt(0).findViewById(R.id.member_list_icon);
        // getCreatedFromResId names the drawable resource. The first record row shows Ann as
        // present, which is the 2000 sheet.
        assertEquals(R.drawable.ic_present_primary_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());

        note.performClick();
        // Clicking the note opens a bottom sheet whose box must start fully expanded.
        BottomNoteFragment sheet = shown(details.getSupportFragmentManager(), "BottomNoteFragment");
        View box = sheet.requireDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(box).getState());
        type(sheet, R.id.bottom_note_editor, "n2");
        click(sheet, R.id.bottom_note_save);
        until(() -> "n2".contentEquals(note.getText()));
        // The saved note must reach the database as well as the screen.
        Await.value(db.memberDao().observe(ann), m -> "n2".equals(m.shortNote));
    }

    @Test
    public void showsTheMembersQrCodeForTheScanner() throws Exception {
        // The QR dialog must encode the member's row id as decimal text.
        long ann = member("Ann", group("A"), null);
        MainActivity activity = start();
        RecyclerView list = page(activity);
        until(() -> "1 Ann".equals(rows(list)));
        cell(list, 0, R.id.member_list_qr_btn, R.id.member_ad_list_qr_btn).performClick();
        Fragment qr = shown(activity.getSupportFragmentManager(), "QR");
        Bitmap code = ((BitmapDrawable) ((ImageView) view(qr, R.id.member_qr_image)).getDrawable()).getBitmap();
        int size = code.getWidth();
        // RGBLuminanceSource takes one ARGB int per pixel, row by row, width times height values
        // in all.
        int[] pixels = new int[size * size];
        code.getPixels(pixels, 0, size, 0, 0, size, size);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)));
        assertEquals(String.valueOf(ann), new QRCodeReader().decode(image).getText());

        // The premium button opens premium_fragment as a child of the QR dialog.
        click(qr, R.id.member_qr_premium);
        assertNotNull(shown(qr.getChildFragmentManager(), "premium_fragment"));
    }
}
