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
import z0.a0_2;
import z0.j_2;
import z0.s_2;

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
  // Volatile, so the unlocked read in memberDao() never sees a half-built DAO. The three DAO
  // fields below follow the same rule.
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
  public s_2 c() {
    // Both maps are empty because the schema declares no shadow tables and no views.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new s_2(this, shadowTablesMap, viewTables, "member_table",
        "group_table", "attendance_table", "record_table");
  }

  @Override
  public c1.b_2 d(final j_2 configuration) {
    // Schema version 2, the same number migration1to2 upgrades to.
    final a0_2 _openHelper = new a0_2(configuration, new a0_2.a_2(2) {
      @Override
      public void a(final c1.a_2 db) {
        // group_table is created three statements later. SQLite only resolves a foreign key target
        // when rows are written, so this order is accepted.
        db.m("CREATE TABLE IF NOT EXISTS `member_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `groupId` INTEGER NOT NULL, `shortNote` TEXT, FOREIGN KEY(`groupId`) REFERENCES `group_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.m("CREATE INDEX IF NOT EXISTS `index_member_table_groupId` ON `member_table` (`groupId`)");
        db.m("CREATE UNIQUE INDEX IF NOT EXISTS `index_member_table_name_groupId` ON `member_table` (`name`, `groupId`)");
        db.m("CREATE TABLE IF NOT EXISTS `group_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
        db.m("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_table_name` ON `group_table` (`name`)");
        db.m("CREATE TABLE IF NOT EXISTS `attendance_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `isTemp` INTEGER NOT NULL, FOREIGN KEY(`groupId`) REFERENCES `group_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.m("CREATE TABLE IF NOT EXISTS `record_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attendId` INTEGER NOT NULL, `memberId` INTEGER NOT NULL, `isPresent` INTEGER NOT NULL, `inTime` INTEGER, `outTime` INTEGER, FOREIGN KEY(`attendId`) REFERENCES `attendance_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`memberId`) REFERENCES `member_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.m("CREATE UNIQUE INDEX IF NOT EXISTS `index_record_table_memberId_attendId` ON `record_table` (`memberId`, `attendId`)");
        db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored under id 42 is the same string passed first at the end of this
        // constructor. When the schema changes, both must change together.
        db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e119ecccee6abddeae32678c8932856')");
      }

      @Override
      public void b(final c1.a_2 db) {
        // Drops all four tables. The loop below only throws NullPointerException if some entry in
        // h is null.
        db.m("DROP TABLE IF EXISTS `member_table`");
        db.m("DROP TABLE IF EXISTS `group_table`");
        db.m("DROP TABLE IF EXISTS `attendance_table`");
        db.m("DROP TABLE IF EXISTS `record_table`");
        if (AttendDatabase_Impl.this.h != null) {
          for (int i = 0, size = AttendDatabase_Impl.this.h.size(); i < size; i++) {
            Objects.requireNonNull(AttendDatabase_Impl.this.h.get(i));
          }
        }
      }

      @Override
      public void c(final c1.a_2 db) {
        if (AttendDatabase_Impl.this.h != null) {
          for (int i = 0, size = AttendDatabase_Impl.this.h.size(); i < size; i++) {
            Objects.requireNonNull(AttendDatabase_Impl.this.h.get(i));
          }
        }
      }

      @Override
      public void d(final c1.a_2 db) {
        AttendDatabase_Impl.this.a = db;
        // SQLite leaves foreign key enforcement off for each new connection. Without this, none of
        // the ON DELETE CASCADE rules in these tables would fire.
        db.m("PRAGMA foreign_keys = ON");
        AttendDatabase_Impl.this.i(db);
        if (AttendDatabase_Impl.this.h != null) {
          for (int i = 0, size = AttendDatabase_Impl.this.h.size(); i < size; i++) {
            AttendDatabase_Impl.this.h.get(i).a(db);
          }
        }
      }

      @Override
      public void e(final c1.a_2 db) {

      }

      @Override
      public void f(final c1.a_2 db) {
        b1.c_2.a(db);
      }

      @Override
      public a0_2.b_2 g(final c1.a_2 db) {
        // Expected shape of member_table. It must match the CREATE statement in a() column for
        // column and index for index, including the nullable shortNote, or the check fails.
        final HashMap<String, b1.d_2.a_2> _columnsMember = new HashMap<String, b1.d_2.a_2>(4);
        _columnsMember.put("id", new b1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsMember.put("name", new b1.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsMember.put("groupId", new b1.d_2.a_2("groupId", "INTEGER", true, 0, null, 1));
        _columnsMember.put("shortNote", new b1.d_2.a_2("shortNote", "TEXT", false, 0, null, 1));
        final HashSet<b1.d_2.b_2> _foreignKeysMember = new HashSet<b1.d_2.b_2>(1);
        _foreignKeysMember.add(new b1.d_2.b_2("group_table", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("id")));
        final HashSet<b1.d_2.d_3> _indicesMember = new HashSet<b1.d_2.d_3>(2);
        _indicesMember.add(new b1.d_2.d_3("index_member_table_groupId", false, Arrays.asList("groupId")));
        _indicesMember.add(new b1.d_2.d_3("index_member_table_name_groupId", true, Arrays.asList("name", "groupId")));
        final b1.d_2 _infoMember = new b1.d_2("member_table", _columnsMember, _foreignKeysMember, _indicesMember);
        final b1.d_2 _existingMember = b1.d_2.a(db, "member_table");
        // The first table that differs ends the check, and the tables after it are not compared.
        // The message carries both the expected and the found description.
        if (!_infoMember.equals(_existingMember)) {
          return new a0_2.b_2(false, "member_table(com.calnorex.quickattendance.data.member.Member).\n"
                  + " Expected:\n" + _infoMember + "\n"
                  + " Found:\n" + _existingMember);
        }
        // Same comparison for group_table: one unique index on name and no foreign keys.
        final HashMap<String, b1.d_2.a_2> _columnsGroup = new HashMap<String, b1.d_2.a_2>(2);
        _columnsGroup.put("id", new b1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsGroup.put("name", new b1.d_2.a_2("name", "TEXT", true, 0, null, 1));
        final HashSet<b1.d_2.b_2> _foreignKeysGroup = new HashSet<b1.d_2.b_2>(0);
        final HashSet<b1.d_2.d_3> _indicesGroup = new HashSet<b1.d_2.d_3>(1);
        _indicesGroup.add(new b1.d_2.d_3("index_group_table_name", true, Arrays.asList("name")));
        final b1.d_2 _infoGroup = new b1.d_2("group_table", _columnsGroup, _foreignKeysGroup, _indicesGroup);
        final b1.d_2 _existingGroup = b1.d_2.a(db, "group_table");
        if (!_infoGroup.equals(_existingGroup)) {
          return new a0_2.b_2(false, "group_table(com.calnorex.quickattendance.data.group.Group).\n"
                  + " Expected:\n" + _infoGroup + "\n"
                  + " Found:\n" + _existingGroup);
        }
        final HashMap<String, b1.d_2.a_2> _columnsAttendance = new HashMap<String, b1.d_2.a_2>(4);
        _columnsAttendance.put("id", new b1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsAttendance.put("groupId", new b1.d_2.a_2("groupId", "INTEGER", true, 0, null, 1));
        _columnsAttendance.put("date", new b1.d_2.a_2("date", "INTEGER", true, 0, null, 1));
        _columnsAttendance.put("isTemp", new b1.d_2.a_2("isTemp", "INTEGER", true, 0, null, 1));
        final HashSet<b1.d_2.b_2> _foreignKeysAttendance = new HashSet<b1.d_2.b_2>(1);
        _foreignKeysAttendance.add(new b1.d_2.b_2("group_table", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("id")));
        final HashSet<b1.d_2.d_3> _indicesAttendance = new HashSet<b1.d_2.d_3>(0);
        final b1.d_2 _infoAttendance = new b1.d_2("attendance_table", _columnsAttendance, _foreignKeysAttendance, _indicesAttendance);
        final b1.d_2 _existingAttendance = b1.d_2.a(db, "attendance_table");
        if (!_infoAttendance.equals(_existingAttendance)) {
          return new a0_2.b_2(false, "attendance_table(com.calnorex.quickattendance.data.attendance.Attendance).\n"
                  + " Expected:\n" + _infoAttendance + "\n"
                  + " Found:\n" + _existingAttendance);
        }
        // record_table has two foreign keys and the unique memberId/attendId index. All three must
        // match the statements at 113 and 114.
        final HashMap<String, b1.d_2.a_2> _columnsRecord = new HashMap<String, b1.d_2.a_2>(6);
        _columnsRecord.put("id", new b1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsRecord.put("attendId", new b1.d_2.a_2("attendId", "INTEGER", true, 0, null, 1));
        _columnsRecord.put("memberId", new b1.d_2.a_2("memberId", "INTEGER", true, 0, null, 1));
        _columnsRecord.put("isPresent", new b1.d_2.a_2("isPresent", "INTEGER", true, 0, null, 1));
        _columnsRecord.put("inTime", new b1.d_2.a_2("inTime", "INTEGER", false, 0, null, 1));
        _columnsRecord.put("outTime", new b1.d_2.a_2("outTime", "INTEGER", false, 0, null, 1));
        final HashSet<b1.d_2.b_2> _foreignKeysRecord = new HashSet<b1.d_2.b_2>(2);
        _foreignKeysRecord.add(new b1.d_2.b_2("attendance_table", "CASCADE", "NO ACTION", Arrays.asList("attendId"), Arrays.asList("id")));
        _foreignKeysRecord.add(new b1.d_2.b_2("member_table", "CASCADE", "NO ACTION", Arrays.asList("memberId"), Arrays.asList("id")));
        final HashSet<b1.d_2.d_3> _indicesRecord = new HashSet<b1.d_2.d_3>(1);
        _indicesRecord.add(new b1.d_2.d_3("index_record_table_memberId_attendId", true, Arrays.asList("memberId", "attendId")));
        final b1.d_2 _infoRecord = new b1.d_2("record_table", _columnsRecord, _foreignKeysRecord, _indicesRecord);
        final b1.d_2 _existingRecord = b1.d_2.a(db, "record_table");
        if (!_infoRecord.equals(_existingRecord)) {
          return new a0_2.b_2(false, "record_table(com.calnorex.quickattendance.data.record.Record).\n"
                  + " Expected:\n" + _infoRecord + "\n"
                  + " Found:\n" + _existingRecord);
        }
        // Reached only when all four tables match their expected shape.
        return new a0_2.b_2(true, null);
      }
    }, "8e119ecccee6abddeae32678c8932856", "f7929d16475a6b3b6bbe925b0f91345d");
    final Context context = configuration.b;
    final String name = configuration.c;
    // A null context is rejected before any helper is built.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The configured factory has to be the framework helper factory.
    final d1.c_2 factory = (d1.c_2) configuration.a;
    return new d1.b_2(context, name, _openHelper, false);
  }

  @Override
  public Map<Class<?>, List<Class<?>>> e() {
    // Each of the four DAO interfaces maps to an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConverters = new HashMap<Class<?>, List<Class<?>>>();
    _typeConverters.put(AttendanceDao.class, Collections.<Class<?>>emptyList());
    _typeConverters.put(GroupDao.class, Collections.<Class<?>>emptyList());
    _typeConverters.put(MemberDao.class, Collections.<Class<?>>emptyList());
    _typeConverters.put(RecordDao.class, Collections.<Class<?>>emptyList());
    return _typeConverters;
  }

  // Double-checked creation. The unlocked check is the fast path once the DAO exists. The check
  // inside the lock stops two threads that both saw null from building two instances. groupDao,
  // attendanceDao and recordDao repeat this pattern.
  @Override
  public MemberDao memberDao() {
    if (memberDaoInstance != null) {
      return memberDaoInstance;
    } else {
      // Locks on the database object itself, so all four getters share one lock.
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
