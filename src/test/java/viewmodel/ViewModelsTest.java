/*
 * Drives MainViewModel and AdvancedViewModel under Robolectric against the app's database. Tasks
 * and DAO calls run on the database executor through Await, and results are read back by waiting
 * for a matching value on the view models' LiveData and Flows. The tests cover name checks,
 * marking a session by scan and by hand, saved sheets and the report, and deletion of a group with
 * everything under it. tearDown closes and clears the shared database instance after each test.
 */
package viewmodel;

import static com.calnorex.quickattendance.data.Await.first;
import static com.calnorex.quickattendance.data.Await.onExecutor;
import static com.calnorex.quickattendance.data.Await.run;
import static com.calnorex.quickattendance.data.Await.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.LiveData;

import attendance.Attendance;
import attendance.AttendanceDraft;
import attendance.AttendanceSummary;
import attendance.GroupItem;
import com.calnorex.quickattendance.data.AttendDatabase;
import com.calnorex.quickattendance.data.Await;
import com.google.zxing.Result;
import group.AttendGroup;
import member.MemberEntry;
import tasks.InsertAttendanceTask;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewModelsTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own pair of view
     * models.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MainViewModel main = new MainViewModel(app);
    private final AdvancedViewModel advanced = new AdvancedViewModel(app);

    @After
    public void tearDown() {
        Await.closeDatabase();
    }

    /**
     * Any value counts, false included, as soon as the check's LiveData has one.
     */
    private static boolean taken(LiveData<Boolean> check) throws InterruptedException {
        return value(check, v -> true);
    }

    @Test
    public void addsGroupsAndMembersUnderFreeNames() throws Exception {
        // Groups are inserted with id 0, and the database assigns their ids, read back below.
        assertFalse(taken(advanced.groupNameTaken("A")));
        run(new InsertTask(advanced, new AttendGroup(0, "A"), 1));
        run(new InsertTask(advanced, new AttendGroup(0, "B"), 1));
        assertTrue(taken(advanced.groupNameTaken("A")));
        // Waits until both inserts show up; here A is listed before B.
        List<AttendGroup> groups = value(main.groupLiveData, l -> l.size() == 2);
        long a = groups.get(0).id;
        long b = groups.get(1).id;
        // An InsertTask carrying B's existing id renames that group to C, and C stays in second
        // place.
        run(new InsertTask(advanced, new AttendGroup(b, "C"), 1));
        assertEquals("C", value(main.groupLiveData, l -> l.get(1).name.equals("C")).get(1).name);

        assertFalse(taken(advanced.memberNameTaken("Ann", a)));
        // InsertMemberTask returns the new row id from the executor.
        long ann = onExecutor(new InsertMemberTask(advanced, new MemberEntry(0, "Ann", a, null)));
        run(new MemberGroupTask(advanced, a, ann));
        // Setting the active group makes membersLiveData list that group's members.
        main.activeGroupId.setValue(a);
        MemberEntry member = value(main.membersLiveData, l -> l.size() == 1).get(0);
        assertEquals(ann, member.id);
        assertEquals(a, member.groupId);
        assertNull(member.shortNote);
        // a name is taken within its group only, and a taken name is not inserted
        assertTrue(taken(advanced.memberNameTaken("Ann", a)));
        assertFalse(taken(advanced.memberNameTaken("Ann", b)));
        // A second Ann in the same group gives −1 instead of a new id.
        assertEquals(-1L, (long) onExecutor(new InsertMemberTask(advanced, new MemberEntry(0, "Ann", a, null))));

        // updateShortNote returns at once; value then waits for the change to reach the member's
        // LiveData.
        advanced.updateShortNote(ann, "note");
        value(advanced.member(ann), m -> "note".equals(m.shortNote));
        // With 0 as its last argument and the member's id, DeleteSheetTask frees the name again.
        run(new DeleteSheetTask(advanced, ann, 0));
        assertFalse(taken(advanced.memberNameTaken("Ann", a)));
    }

    @Test
    public void runsASessionIntoASheetAndTheReport() throws Exception {
        // DAO inserts run directly on the executor, bypassing the view model tasks. Cy is added so
        // the group has a third member that stays unmarked.
        long group = onExecutor(() -> advanced.repository.groupDao.insert(new AttendGroup(0, "A")));
        long ann = onExecutor(() -> advanced.repository.memberDao.insert(new MemberEntry(0, "Ann", group, null)));
        long bob = onExecutor(() -> advanced.repository.memberDao.insert(new MemberEntry(0, "Bob", group, null)));
        onExecutor(() -> advanced.repository.memberDao.insert(new MemberEntry(0, "Cy", group, null)));
        main.activeGroupId.setValue(group);

        // A session made with true is listed in openSessions. One made with false counts as saved,
        // as the deletion test's report shows.
        run(new InsertAttendanceTask(advanced, new Attendance(0, group, new Date(1000), true)));
        long session = value(advanced.openSessions, l -> l.size() == 1).get(0).id;
        advanced.changeAttendanceTo(group, session);
        advanced.setAttendance(true, bob, session);
        // A scan whose text is Ann's id marks her present and sets scanColor to KNOWN_COLOR.
        main.onScannerResult(new Result(String.valueOf(ann), null, null, null));
        assertEquals(MainViewModel.KNOWN_COLOR, (int) value(main.scanColor, v -> true));
        // Waits until Ann, marked by scan, and Bob, marked by hand, both show as selected; Ann is
        // listed first.
        List<GroupItem> members = value(main.activeGroupMembers, l -> l.get(0).selected && l.get(1).selected);
        assertEquals(ann, members.get(0).memberId);
        assertFalse(members.get(2).selected);
        // Text that is no member's id resets scanColor to 0.
        main.onScannerResult(new Result("not a member", null, null, null));
        value(main.scanColor, v -> v == 0);

        // saved sheets and the report hold saved sessions only
        assertTrue(first(advanced.repository.reportRows(group), l -> true).isEmpty());
        // Unmarking Bob leaves Ann as the only member present, which the sheet's presentCount of 1
        // confirms.
        advanced.setAttendance(false, bob, session);
        value(main.activeGroupMembers, l -> !l.get(1).selected);
        // With 1 as its last argument, DeleteSheetTask on the session's id saves the session. Its
        // sheet and report rows appear afterwards.
        run(new DeleteSheetTask(advanced, session, 1));
        // total counts all three members of the group; presentCount counts only the members marked
        // present.
        AttendanceSummary sheet = first(advanced.observeSheets(group), l -> l.size() == 1 && l.get(0).total == 3).get(0);
        assertEquals(1, sheet.presentCount);
        // There is one report row per member for the single saved session. Ann is present, Bob is
        // absent, and the third row carries the session's date of 1000 ms.
        List<AttendanceDraft> report = first(advanced.repository.reportRows(group), l -> l.size() == 3);
        assertEquals("Ann", report.get(0).name);
        assertTrue(report.get(0).attended);
        assertFalse(report.get(1).attended);
        assertEquals(1000, report.get(2).date.getTime());
        // a session marks the group's members only
        long other = onExecutor(() -> advanced.repository.groupDao.insert(new AttendGroup(0, "B")));
        run(new InsertAttendanceTask(advanced, new Attendance(0, other, new Date(5), true)));
        // markPresent changes 0 rows because Ann is not a member of the other group.
        assertEquals(0, (int) onExecutor(() -> advanced.repository.recordDao.markPresent(ann, other)));

        // updateSheetDate changes the saved session's date, which the sheet Flow then emits.
        advanced.updateSheetDate(new Date(2000), session);
        first(advanced.observeSheets(group), l -> l.get(0).date.getTime() == 2000);
        // With 2 as its last argument, DeleteSheetTask removes the session's sheet, and the report
        // becomes empty.
        run(new DeleteSheetTask(advanced, session, 2));
        first(advanced.repository.reportRows(group), List::isEmpty);
    }

    @Test
    public void deletingAGroupDeletesItsMembersSessionsAndRecords() throws Exception {
        long group = onExecutor(() -> advanced.repository.groupDao.insert(new AttendGroup(0, "A")));
        long ann = onExecutor(() -> advanced.repository.memberDao.insert(new MemberEntry(0, "Ann", group, null)));
        // false makes a saved session, so its record appears in the report at once.
        long session = onExecutor(() -> advanced.repository.attendanceDao.insert(new Attendance(0, group, new Date(1000), false)));
        run(() -> advanced.repository.recordDao.setPresent(session, ann, true));
        first(advanced.repository.reportRows(group), l -> l.size() == 1);

        // One call removes the group along with its members, sessions and records, as the checks
        // below confirm.
        advanced.deleteGroup(group);
        value(main.groupLiveData, List::isEmpty);
        assertFalse(taken(advanced.memberNameTaken("Ann", group)));
        assertTrue(first(advanced.observeSheets(group), l -> true).isEmpty());
        long records = onExecutor(() -> {
            // A raw count over the whole record table, so zero means no record of any group
            // remains.
            try (Cursor c = AttendDatabase.instance.query("SELECT count(*) FROM record_table", null)) {
                c.moveToFirst();
                return c.getLong(0);
            }
        });
        assertEquals(0, records);
    }
}
