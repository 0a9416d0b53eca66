/*
 * Checks the database on two paths. First, a fresh database from AttendDatabase.getDatabase, whose
 * schema, foreign-key enforcement and clearAllTables are tested through the raw open helper.
 * Second, an upgrade from a hand-built version-1 file, whose per-member sheet rows must come out
 * as attendances with present and total counts. tearDown closes the database so each test opens
 * the file anew.
 */
package com.calnorex.quickattendance.data;

import static com.calnorex.quickattendance.data.Await.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import attendance.AttendanceSummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttendDatabaseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Await.closeDatabase();
    }

    @Test
    public void freshDatabaseHasTheSchemaWithForeignKeysOn() throws Exception {
        AttendDatabase database = AttendDatabase.getDatabase(app);
        // This raw writable handle bypasses the DAOs, so the checks see the real tables.
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        List<String> names = new ArrayList<>();
        // sqlite_master lists tables and indexes together. Internal sqlite_ entries, such as
        // sqlite_sequence from AUTOINCREMENT, and android_metadata are left out, and the rest is
        // sorted by name.
        try (Cursor c = db.query("SELECT name FROM sqlite_master WHERE name NOT LIKE 'sqlite%' AND name NOT LIKE 'android%' ORDER BY name")) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        assertEquals(Arrays.asList("attendance_table", "group_table", "index_group_table_name",
                "index_member_table_groupId", "index_member_table_name_groupId",
                "index_record_table_memberId_attendId", "member_table", "record_table", "room_master_table"), names);
        // a member of a group that does not exist
        assertThrows(SQLiteConstraintException.class, () -> db.execSQL("INSERT INTO member_table (name, groupId) VALUES ('Ann', 7)"));

        // The group is written raw so that clearAllTables, and not a DAO delete, is what frees the
        // name A.
        db.execSQL("INSERT INTO group_table (name) VALUES ('A')");
        Await.run(database::clearAllTables);
        assertFalse(Await.onExecutor(() -> database.groupDao().isNameTaken("A")));
    }

    @Test
    public void migratesVersion1SheetsToAttendancesAndRecords() throws Exception {
        // Removing any earlier file makes the version-1 database start empty. The name must be the
        // one getDatabase opens.
        app.deleteDatabase("attend_database");
        SQLiteDatabase v1 = app.openOrCreateDatabase("attend_database", 0, null);
        v1.execSQL("CREATE TABLE group_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL)");
        v1.execSQL("CREATE UNIQUE INDEX index_group_table_name ON group_table (name)");
        v1.execSQL("CREATE TABLE member_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, groupId INTEGER NOT NULL, FOREIGN KEY(groupId) REFERENCES group_table(id) ON UPDATE NO ACTION ON DELETE CASCADE)");
        v1.execSQL("CREATE INDEX index_member_table_groupId ON member_table (groupId)");
        v1.execSQL("CREATE UNIQUE INDEX index_member_table_name_groupId ON member_table (name, groupId)");
        // Version 1 keeps one row per member per date, with isPresent as 0 or 1.
        v1.execSQL("CREATE TABLE sheet_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, groupId INTEGER NOT NULL, memberId INTEGER NOT NULL, date INTEGER NOT NULL, isPresent INTEGER NOT NULL)");
        v1.execSQL("INSERT INTO group_table VALUES (1, 'A')");
        v1.execSQL("INSERT INTO member_table VALUES (1, 'Ann', 1), (2, 'Bob', 1)");
        // These three rows must become two attendances. Date 100 has Ann present and Bob absent, 1
        // of 2. Date 200 has Ann absent, 0 of 1.
        v1.execSQL("INSERT INTO sheet_table (groupId, memberId, date, isPresent) VALUES (1, 1, 100, 1), (1, 2, 100, 0), (1, 1, 200, 0)");
        // With user_version 1, opening through getDatabase runs the migration from version 1.
        v1.setVersion(1);
        v1.close();

        List<AttendanceSummary> sheets = first(AttendDatabase.getDatabase(app).attendanceDao().observeSummaries(1), l -> true);

        // The summaries come newest first: date 200, then date 100.
        assertEquals(2, sheets.size());
        assertEquals(200, sheets.get(0).date.getTime());
        assertEquals(0, sheets.get(0).presentCount);
        assertEquals(1, sheets.get(0).total);
        assertEquals(100, sheets.get(1).date.getTime());
        assertEquals(1, sheets.get(1).presentCount);
        assertEquals(2, sheets.get(1).total);
    }
}
