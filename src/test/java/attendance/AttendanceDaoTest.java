/*
 * Tests the attendance DAO against the database that AttendDatabase.getDatabase returns. The test
 * seeds one group, two members and two temporary attendances through Await.onExecutor. It checks
 * that temporary attendances appear in observeTemp but not in observeSummaries. It then saves and
 * redates them and checks the summaries' order, their re-emission when records change, and
 * deletion. tearDown closes the database after each test.
 */
package attendance;

import static com.calnorex.quickattendance.data.Await.first;
import static com.calnorex.quickattendance.data.Await.onExecutor;
import static com.calnorex.quickattendance.data.Await.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnorex.quickattendance.data.AttendDatabase;
import com.calnorex.quickattendance.data.Await;

import group.AttendGroup;
import member.MemberEntry;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttendanceDaoTest {

    @After
    public void tearDown() {
        Await.closeDatabase();
    }

    @Test
    public void temporaryAttendancesBecomeSavedSheetsWithCounts() throws Exception {
        AttendDatabase db = AttendDatabase.getDatabase(RuntimeEnvironment.getApplication());
        AttendanceDao dao = db.attendanceDao();
        // Each insert runs on the database executor and returns the generated row id. Passing id 0
        // lets the database choose the id, and the member and attendance rows below reference this
        // group's id.
        long group = onExecutor(() -> db.groupDao().insert(new AttendGroup(0, "A")));
        long ann = onExecutor(() -> db.memberDao().insert(new MemberEntry(0, "Ann", group, null)));
        long bob = onExecutor(() -> db.memberDao().insert(new MemberEntry(0, "Bob", group, null)));
        // The final true marks the attendance as temporary, which is why observeTemp below holds
        // both rows. Dates are epoch milliseconds: older is 1000 and newer is 2000.
        long older = onExecutor(() -> dao.insert(new Attendance(0, group, new Date(1000), true)));
        long newer = onExecutor(() -> dao.insert(new Attendance(0, group, new Date(2000), true)));
        // Generated ids grow in insertion order, so newer's id is larger.
        assertTrue(older > 0 && newer > older);
        // an existing id is skipped
        assertEquals(-1L, (long) onExecutor(() -> dao.insert(new Attendance(older, group, new Date(5), true))));

        // temporary: open, not among the sheets
        assertEquals(2, value(dao.observeTemp(), l -> l.size() == 2).size());
        // first takes the flow's first emission, since the predicate accepts anything. It is empty
        // here because both attendances are still temporary.
        assertTrue(first(dao.observeSummaries(group), l -> true).isEmpty());

        // All three writes run in one executor task. The lambda returns null only because
        // onExecutor expects a value.
        onExecutor(() -> {
            dao.markNotTemp(older);
            dao.markNotTemp(newer);
            dao.updateDate(new Date(3000), older);
            return null;
        });
        // Waiting until observeTemp empties ensures the marks have landed before the summaries are
        // read.
        value(dao.observeTemp(), List::isEmpty);
        // older was redated to 3000 and newer is at 2000, so older is expected first, matching a
        // newest-date-first order.
        List<AttendanceSummary> sheets = first(dao.observeSummaries(group), l -> true);
        assertEquals(older, sheets.get(0).attendanceId);
        assertEquals(3000, sheets.get(0).date.getTime());
        assertEquals(newer, sheets.get(1).attendanceId);

        // the flow re-emits when records change
        int[] emissions = {0};
        sheets = first(dao.observeSummaries(group), l -> {
            // The records are written only on the first emission. Later emissions come from the
            // summaries flow reacting to the record writes, and the predicate stops once newer
            // counts both records.
            if (emissions[0]++ == 0) {
                AttendDatabase.executor.execute(() -> {
                    db.recordDao().setPresent(newer, ann, true);
                    db.recordDao().setPresent(newer, bob, false);
                });
            }
            return l.get(1).total == 2;
        });
        // Ann was marked present and Bob absent, so newer has 1 present out of 2.
        assertEquals(1, sheets.get(1).presentCount);
        // older has no records at all, so its total stays 0.
        assertEquals(0, sheets.get(0).total);

        onExecutor(() -> {
            dao.delete(older);
            return null;
        });
        // After the delete, only newer's sheet remains.
        sheets = first(dao.observeSummaries(group), l -> true);
        assertEquals(1, sheets.size());
        assertEquals(newer, sheets.get(0).attendanceId);
    }
}
