/*
 * Implements the abstract AttendDatabase: it describes the four tables member_table, group_table,
 * attendance_table and record_table, creates them on a fresh install, checks their shape after an
 * open or upgrade, and hands out one DAO object of each kind per database instance.
 * createOpenHelper wraps a RoomOpenHelper delegate into the SQLite open helper that the
 * configuration's factory builds. The helper then calls the delegate in its own order: create or
 * migrate, validate, then open. The DAO getters and clearAllTables all work on this one instance,
 * whose mDatabase is set when the file opens.
 */
package com.calnorex.quickattendance.data;

import android.content.Context;

import attendance.AttendanceDao;
import attendance.AttendanceDaoImpl;
import group.GroupDao;
import group.GroupDaoImpl;
import member.MemberDao;
import member.MemberDaoImpl;
import record.RecordDao;
import record.RecordDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "Convert2Diamond"})
public final class AttendDatabase_Impl extends AttendDatabase {
  // Each DAO field is volatile and starts null. Its getter fills it once under the instance lock,
  // and volatile lets the getter's unlocked first check see a fully built object.
  public volatile MemberDao memberDaoInstance;

  public static final int defaultValue;
  static {
    int intValue = 0;
    defaultValue = intValue;
  }

  public volatile GroupDao groupDaoInstance;

  public volatile AttendanceDao attendanceDaoInstance;

  public volatile RecordDao recordDaoInstance;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table has a shadow table or view. Only the four named tables
    // are watched, and a write to any of them notifies observers registered for that table.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "member_table",
        "group_table", "attendance_table", "record_table");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The 2 passed to Delegate is the schema version, equal to the target of migration1to2, so a
    // version 1 file is upgraded by that migration before onValidateSchema runs. The two strings
    // after the delegate are the identity hashes the helper compares with the one stored in
    // room_master_table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Runs only when the file is new. member_table and attendance_table reference group_table,
        // and record_table references both with ON DELETE CASCADE. Deleting a group therefore
        // removes its members and attendance rows, and through them their records, once foreign
        // keys are on.
        db.execSQL("CREATE TABLE IF NOT EXISTS `member_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `groupId` INTEGER NOT NULL, `shortNote` TEXT, FOREIGN KEY(`groupId`) REFERENCES `group_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_member_table_groupId` ON `member_table` (`groupId`)");
        // The unique name/groupId index allows one name in several groups but not twice in the
        // same group.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_member_table_name_groupId` ON `member_table` (`name`, `groupId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `group_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_table_name` ON `group_table` (`name`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `attendance_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `isTemp` INTEGER NOT NULL, FOREIGN KEY(`groupId`) REFERENCES `group_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `record_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attendId` INTEGER NOT NULL, `memberId` INTEGER NOT NULL, `isPresent` INTEGER NOT NULL, `inTime` INTEGER, `outTime` INTEGER, FOREIGN KEY(`attendId`) REFERENCES `attendance_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`memberId`) REFERENCES `member_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_record_table_memberId_attendId` ON `record_table` (`memberId`, `attendId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in room_master_table. The same string is passed to
        // RoomOpenHelper below, and a mismatch on a later open means the stored schema differs
        // from this code.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e119ecccee6abddeae32678c8932856')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Drops all four tables, then tells each callback of the destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `member_table`");
        db.execSQL("DROP TABLE IF EXISTS `group_table`");
        db.execSQL("DROP TABLE IF EXISTS `attendance_table`");
        db.execSQL("DROP TABLE IF EXISTS `record_table`");
        // mCallbacks holds the callbacks added to the builder; getDatabase adds none. The same
        // null guard appears in onCreate and onOpen.
        if (AttendDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, size = AttendDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
            AttendDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (AttendDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, size = AttendDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
            AttendDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set first so that later calls on this instance use this open connection.
        AttendDatabase_Impl.this.mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker on this connection, after foreign keys are on and
        // before any callback in mCallbacks sees the database.
        AttendDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (AttendDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, size = AttendDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
            AttendDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {

      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        // No table here is a full-text table, so this finds no sync triggers to remove.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Expected shape of member_table. It must match the CREATE statement in createAllTables() column for
        // column and index for index, including the nullable shortNote, or the check fails.
        final HashMap<String, TableInfo.Column> _columnsMember = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, SQL type, NOT NULL flag, position in the primary key (1 for
        // id, 0 for the rest), default value (none) and where the definition came from. For
        // example, shortNote is TEXT with the flag false because the migration adds it as a
        // nullable column.
        _columnsMember.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMember.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsMember.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, 1));
        _columnsMember.put("shortNote", new TableInfo.Column("shortNote", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMember = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns. CASCADE here is therefore the delete rule from groupId
        // to group_table.id.
        _foreignKeysMember.add(new TableInfo.ForeignKey("group_table", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMember = new HashSet<TableInfo.Index>(2);
        _indicesMember.add(new TableInfo.Index("index_member_table_groupId", false, Arrays.asList("groupId")));
        _indicesMember.add(new TableInfo.Index("index_member_table_name_groupId", true, Arrays.asList("name", "groupId")));
        final TableInfo _infoMember = new TableInfo("member_table", _columnsMember, _foreignKeysMember, _indicesMember);
        // TableInfo.read loads what the file actually holds, and equals compares it with the
        // expected shape. The first table that differs ends the check with a failure.
        final TableInfo _existingMember = TableInfo.read(db, "member_table");
        if (!_infoMember.equals(_existingMember)) {
          // The message names the table and its entity class and prints the expected and found
          // shapes, so a failed upgrade can be traced to one column, key or index.
          return new RoomOpenHelper.ValidationResult(false, "member_table(com.calnorex.quickattendance.data.member.Member).\n"
                  + " Expected:\n" + _infoMember + "\n"
                  + " Found:\n" + _existingMember);
        }
        final HashMap<String, TableInfo.Column> _columnsGroup = new HashMap<String, TableInfo.Column>(2);
        _columnsGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroup = new HashSet<TableInfo.Index>(1);
        _indicesGroup.add(new TableInfo.Index("index_group_table_name", true, Arrays.asList("name")));
        final TableInfo _infoGroup = new TableInfo("group_table", _columnsGroup, _foreignKeysGroup, _indicesGroup);
        final TableInfo _existingGroup = TableInfo.read(db, "group_table");
        if (!_infoGroup.equals(_existingGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "group_table(com.calnorex.quickattendance.data.group.Group).\n"
                  + " Expected:\n" + _infoGroup + "\n"
                  + " Found:\n" + _existingGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsAttendance = new HashMap<String, TableInfo.Column>(4);
        _columnsAttendance.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAttendance.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, 1));
        _columnsAttendance.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsAttendance.put("isTemp", new TableInfo.Column("isTemp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttendance = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAttendance.add(new TableInfo.ForeignKey("group_table", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("id")));
        // attendance_table has no index of its own, so the expected set is empty and any extra
        // index in the file would fail the check.
        final HashSet<TableInfo.Index> _indicesAttendance = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttendance = new TableInfo("attendance_table", _columnsAttendance, _foreignKeysAttendance, _indicesAttendance);
        final TableInfo _existingAttendance = TableInfo.read(db, "attendance_table");
        if (!_infoAttendance.equals(_existingAttendance)) {
          return new RoomOpenHelper.ValidationResult(false, "attendance_table(com.calnorex.quickattendance.data.attendance.Attendance).\n"
                  + " Expected:\n" + _infoAttendance + "\n"
                  + " Found:\n" + _existingAttendance);
        }
        // record_table has two foreign keys and the unique memberId/attendId index. All three must
        // match its CREATE TABLE and CREATE UNIQUE INDEX statements in createAllTables().
        final HashMap<String, TableInfo.Column> _columnsRecord = new HashMap<String, TableInfo.Column>(6);
        _columnsRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRecord.put("attendId", new TableInfo.Column("attendId", "INTEGER", true, 0, null, 1));
        _columnsRecord.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 0, null, 1));
        _columnsRecord.put("isPresent", new TableInfo.Column("isPresent", "INTEGER", true, 0, null, 1));
        // inTime and outTime are nullable. The migration copies only memberId, isPresent and
        // attendId, so migrated rows hold NULL in both.
        _columnsRecord.put("inTime", new TableInfo.Column("inTime", "INTEGER", false, 0, null, 1));
        _columnsRecord.put("outTime", new TableInfo.Column("outTime", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecord = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysRecord.add(new TableInfo.ForeignKey("attendance_table", "CASCADE", "NO ACTION", Arrays.asList("attendId"), Arrays.asList("id")));
        _foreignKeysRecord.add(new TableInfo.ForeignKey("member_table", "CASCADE", "NO ACTION", Arrays.asList("memberId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRecord = new HashSet<TableInfo.Index>(1);
        _indicesRecord.add(new TableInfo.Index("index_record_table_memberId_attendId", true, Arrays.asList("memberId", "attendId")));
        final TableInfo _infoRecord = new TableInfo("record_table", _columnsRecord, _foreignKeysRecord, _indicesRecord);
        final TableInfo _existingRecord = TableInfo.read(db, "record_table");
        if (!_infoRecord.equals(_existingRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "record_table(com.calnorex.quickattendance.data.record.Record).\n"
                  + " Expected:\n" + _infoRecord + "\n"
                  + " Found:\n" + _existingRecord);
        }
        // Reached only when all four tables match, after which the helper goes on to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8e119ecccee6abddeae32678c8932856", "f7929d16475a6b3b6bbe925b0f91345d");
    // configuration.name is the file name given to the builder in getDatabase. RoomOpenHelper is
    // set as the callback, so the delegate methods above run when the helper creates, upgrades or
    // opens that file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // The deletes and VACUUM block, so a call on the main thread fails here before touching the
    // database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is begun through the database rather than on _db directly. Its end in
      // finally rolls back every delete unless setTransactionSuccessful was reached.
      super.beginTransaction();
      // Foreign keys are checked at commit, so the order of the deletes does not matter.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `member_table`");
      _db.execSQL("DELETE FROM `group_table`");
      _db.execSQL("DELETE FROM `attendance_table`");
      _db.execSQL("DELETE FROM `record_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps sit in finally, so they run even when a delete throws. A full WAL checkpoint
      // writes the change into the main file, and the cursor is closed at once because only the
      // side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If clearAllTables was called within an outer
      // transaction, that transaction is still open here and the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO maps to an empty list because none of them needs a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConverters = new HashMap<Class<?>, List<Class<?>>>();
    _typeConverters.put(AttendanceDao.class, Collections.<Class<?>>emptyList());
    _typeConverters.put(GroupDao.class, Collections.<Class<?>>emptyList());
    _typeConverters.put(MemberDao.class, Collections.<Class<?>>emptyList());
    _typeConverters.put(RecordDao.class, Collections.<Class<?>>emptyList());
    return _typeConverters;
  }

  @Override
  public MemberDao memberDao() {
    // Double-checked locking: once the DAO exists, the unlocked read returns it without waiting.
    // Inside synchronized(this) the field is checked again, so two threads racing here still build
    // only one MemberDaoImpl.
    if (memberDaoInstance != null) {
      return memberDaoInstance;
    } else {
      synchronized(this) {
        if(memberDaoInstance == null) {
          memberDaoInstance = new MemberDaoImpl(AttendDatabase_Impl.this);
        }
        return memberDaoInstance;
      }
    }
  }

  @Override
  public GroupDao groupDao() {
    // Same pattern as memberDao. All four getters lock on this database instance, so building one
    // DAO briefly blocks the others.
    if (groupDaoInstance != null) {
      return groupDaoInstance;
    } else {
      synchronized(this) {
        if(groupDaoInstance == null) {
          groupDaoInstance = new GroupDaoImpl(AttendDatabase_Impl.this);
        }
        return groupDaoInstance;
      }
    }
  }

  @Override
  public AttendanceDao attendanceDao() {
    // Same double-checked pattern as memberDao, giving one AttendanceDaoImpl per database
    // instance.
    if (attendanceDaoInstance != null) {
      return attendanceDaoInstance;
    } else {
      synchronized(this) {
        if(attendanceDaoInstance == null) {
          attendanceDaoInstance = new AttendanceDaoImpl(AttendDatabase_Impl.this);
        }
        return attendanceDaoInstance;
      }
    }
  }

  @Override
  public RecordDao recordDao() {
    // Same double-checked pattern as memberDao, giving one RecordDaoImpl per database instance.
    if (recordDaoInstance != null) {
      return recordDaoInstance;
    } else {
      synchronized(this) {
        if(recordDaoInstance == null) {
          recordDaoInstance = new RecordDaoImpl(AttendDatabase_Impl.this);
        }
        return recordDaoInstance;
      }
    }
  }
}
