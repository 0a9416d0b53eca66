package com.calnorex.quickattendance.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import attendance.AttendanceDao;
import group.GroupDao;
import member.MemberDao;
import record.RecordDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AttendDatabase extends RoomDatabase {

    private static final int NUMBER_OF_THREADS = 4;
    public static final AttendDatabase companion = null;
    /**
     * Four fixed worker threads shared by every caller; nothing here ever shuts the pool down.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);
    /**
     * Volatile, so a thread reading instance without a lock sees a fully built database.
     */
    public static volatile AttendDatabase instance;

    public abstract MemberDao memberDao();

    public abstract GroupDao groupDao();

    public abstract AttendanceDao attendanceDao();

    public abstract RecordDao recordDao();

    public static AttendDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (AttendDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AttendDatabase.class, "attend_database")
                            .addMigrations(migration1to2)
                            .build();
                }
            }
        }
        return instance;
    }

    // Version 1 to 2: adds shortNote and moves sheet_table rows into attendance_table and record_table.
    public static final Migration migration1to2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'member_table' ADD COLUMN 'shortNote' TEXT");
            database.execSQL("CREATE TABLE IF NOT EXISTS attendance_table (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupId` INTEGER NOT NULL, `date` INTEGER NOT NULL, 'isTemp' INTEGER NOT NULL , FOREIGN KEY(`groupId`) REFERENCES `group_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE TABLE IF NOT EXISTS record_table (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attendId` INTEGER NOT NULL, `memberId` INTEGER NOT NULL, `isPresent` INTEGER NOT NULL, `inTime` INTEGER, `outTime` INTEGER, FOREIGN KEY(`attendId`) REFERENCES `attendance_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`memberId`) REFERENCES `member_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // The unique index exists before the copy into record_table. Two sheet_table rows for the same
            // member, group and date therefore make that insert fail.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_record_table_memberId_attendId` ON record_table (`memberId`, `attendId`)");
            database.execSQL("INSERT INTO attendance_table(groupId,date,isTemp)\n" +
                    "SELECT groupId, date, 0\n" +
                    "FROM sheet_table\n" +
                    "GROUP BY groupId, date"
            );
            // attendId briefly holds a text key: groupId, a space, then date. Group 3 on date 1700
            // gives '3 1700'.
            database.execSQL("INSERT INTO record_table(memberId,isPresent, attendId)\n" +
                    "SELECT memberId, isPresent, groupId || \" \" || date\n" +
                    "FROM sheet_table"
            );
            // Inside the subquery, attendId is the outer record_table row, while groupId and date
            // come from attendance_table. Each text key is swapped for the matching row id made by
            // the attendance_table insert, so this must run after both inserts.
            database.execSQL("UPDATE record_table\n" +
                    "SET attendId = (SELECT id FROM attendance_table WHERE attendId = groupId || \" \" || date)"
            );
            // Dropped only after its rows are copied into both new tables.
            database.execSQL("DROP TABLE sheet_table");
        }
    };
}
